/*
 * Collects a borrower's answers on credit cards, property, car, past loans and credit standing,
 * writes them into the Apply received from the previous screen, and submits it. onCreate binds the
 * views, loads the option arrays and the Apply, wires the listeners, and finally pre-fills the
 * form from cached personal data, which depends on the option arrays already being loaded. Each
 * picker text opens one shared ChooseDialog after setting selectedType, and onItemClick uses that
 * value to route the picked position into the matching index field, label and section visibility.
 * The next button validates the visible fields, copies the indexes into the UserBorrower, and
 * sends the request. handleUiMessage then routes the reply by request code, either moving on,
 * offering the small-loan flow, or refreshing the personal-data cache.
 */
package com.iot.glb.ui.loan.big;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.PhoneNoticeDialog;

import java.util.HashMap;

/**
 * 贷款申请：信用卡、房产、车产及信用信息填写
 */
public class CarLoanActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Application passed in through the intent extras. setUpDatas throws if it is missing, so
     * every later step can use it without a null check; the next button writes the answers into
     * its UserBorrower.
     */
    private Apply apply;
    private TextView creditCardText;//信用卡
    private TextView houseText;//房产
    private TextView carText;//车产
    private LinearLayout carLinear1;//车辆行驶证所在区域
    private TextView linear1Text;
    private TextView carNoText;//车辆行驶证所在区域
    private LinearLayout carLinear2;//车辆估值布局
    private TextView linear2Text;
    private EditText carMoneyEdit;//车辆估值
    private LinearLayout carLinear3;//车辆用途布局
    private TextView carUserText;//车辆用途
    private LinearLayout carLinear4;//车龄布局
    private TextView carTimeText;//车龄时间
    private TextView loanRecordText;//是否有成功贷款记录
    private TextView creditText;//信用情况
    private Button nextButton;//下一步
    private String[] creditCardOptions;//信用卡
    private String[] houseOptions;//房产
    private ChooseDialog chooseDialog;//选择弹框

    private String[] carNoOptions;//车辆行驶证
    private String[] carUseOptions;//车辆用途
    private String[] carTimeOptions;//车龄
    private String[] carOptions;//车辆
    private String[] loanRecordOptions;//是否有成功贷款记录
    private String[] creditOptions;//信用情况
    private ArrayAdapter adapter;//适配器
    /**
     * Set by each picker's click listener just before the shared dialog is shown. onItemClick
     * reads it to know which option array and index field the clicked position belongs to, so it
     * must always be set before the dialog can report a click.
     */
    private int selectedType;//记录哪个下拉被选中.1,信用卡,2,房产,3,行驶证所在地,4,车用途,5,车龄,6,汽车,7,成功贷款,8信用

    /**
     * Each index holds the position picked in its option array, or -1 while nothing has been
     * chosen. On submit they are sent as strings, so a choice at position 2 goes out as "2".
     * fillFromCache can also set them from cached option text.
     */
    private int creditCardIndex = -1;
    private int houseIndex = -1;
    private int carNoIndex = -1;
    private int carUseIndex = -1;
    private int carAgeIndex = -1;
    private int carIndex = -1;
    private int loanRecordIndex = -1;
    private int creditIndex = -1;
    private LinearLayout creditCardLinear;//信用卡号布局
    private EditText creditCardEdit;//信用卡号
    private PhoneNoticeDialog noticeDialog;

    /**
     * Passed as the request code to the network helpers and returned in msg.arg1, so
     * handleUiMessage can tell the apply reply from the personal-data reply.
     */
    public final int applyCode = 1;//第一接口
    public final int personCode = 2;//第二接口 只用来获取个人信息

    /**
     * Runs the setup steps in a fixed order: views first, because the others touch them; then
     * data, because the arrays and the title are needed; then listeners; then the cache fill,
     * which looks up cached text in the option arrays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_loan);
        setUpViews();
        setUpDatas();
        setListenner();
        fillFromCache();
    }

    /**
     * The loading dialog is hidden before any branch is taken, so it closes for success, failure
     * and unknown messages alike. what 1 carries a reply and what 2 is a load failure.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        hideLoadingDialog();
        switch (msg.what) {
            case 1:
                // For what == 1, arg1 tells which request replied: applyCode is the apply
                // submission and personCode is the personal-data fetch.
                switch (msg.arg1) {
                    case applyCode:
                        BaseResult result = (BaseResult) msg.obj;
                        if (isSuccess(result)) {
                            showToastShort("申请成功");
                            startActivitywithnoBundle(LoanStep4Activity.class);
                        } else {
                            // Response code "0002" opens a notice that cannot be cancelled. Its
                            // click listener is this activity, whose onClick closes it and moves
                            // to the small-loan form, so that is the only way forward from this
                            // notice.
                            if (result != null && "0002".equals(result.getResponseCode())) {
                                noticeDialog = new PhoneNoticeDialog(context);
                                noticeDialog.show();
                                noticeDialog.setCancelable(false);
                                noticeDialog.setMessage("您所填写的信息不适合当前产品，建议使用小额贷款");
                                noticeDialog.setOnClickListener(this);


                            } else {
                                if (result != null && result.getResponseCode() != null && result.getResponseCode().equals("0004")) {
                                    // On code 0004 the personal data is fetched again under
                                    // personCode, which only updates the cache. If the result map
                                    // carries a url, the jump page opens with it in the product's
                                    // company field.
                                    HttpRequestUtils.loadPersonData(context, mUiHandler, tag, personCode);
                                    HashMap<String, String> map = (HashMap) result.getResult();
                                    if (map != null && map.containsKey("url") && map.get("url") != null) {
                                        Bundle bundle = new Bundle();
                                        Product product = new Product();
                                        product.setCompany(map.get("url"));
                                        product.setName(map.get("name"));
                                        bundle.putParcelable("product", product);
                                        startActivity(LittleLoanJumpActivity.class, bundle);
                                    }
                                }
                            }
                        }
                        break;
                    // Saves the returned borrower as JSON in UserInfoPref. This is the same string
                    // fillFromCache reads, so the next time this screen opens it is pre-filled
                    // with the refreshed data.
                    case personCode://获取用户信息
                        BaseResult loansResult = (BaseResult) msg.obj;
                        if (isSuccess(loansResult)) {
                            if (loansResult.getResult() != null) {
                                UserBorrower userBorrower = (UserBorrower) loansResult.getResult();
                                if (userBorrower != null) {
                                    String result1 = GsonUtils.getInstance().getGson().
                                            toJson(userBorrower);
                                    UserInfoPref.getInstance().setPersonMessage(result1);
                                }
                            }
                        }
                        break;
                }
                break;
            case 2://加载失败
                showToastShort("加载失败");
                break;
            default:
                break;
        }
    }

    /**
     * Loads the option arrays that the pickers, onItemClick and fillFromCache index into. The
     * credit-card picker and the loan-record picker share the same yes/no array, so a position
     * means the same answer in both.
     */
    @Override
    protected void setUpDatas() {
        creditCardOptions = getResources().getStringArray(R.array.base_spinner_boolean);
        carNoOptions = getResources().getStringArray(R.array.car_no);
        carUseOptions = getResources().getStringArray(R.array.car_use);
        carTimeOptions = getResources().getStringArray(R.array.car_time);
        carOptions = getResources().getStringArray(R.array.car);
        houseOptions = getResources().getStringArray(R.array.house);
        loanRecordOptions = getResources().getStringArray(R.array.base_spinner_boolean);
        creditOptions = getResources().getStringArray(R.array.xingyong);
        // A missing Apply stops the screen at once with IllegalArgumentException, instead of
        // failing later when the next button reads its UserBorrower.
        apply = (Apply) getIntent().getExtras().getSerializable("apply");
        if (apply == null) {
            throw new IllegalArgumentException("apply 不能为空");
        }

        // Sets the title from the stored product_id: "1" or an empty value gives 大额贷款 and "0"
        // gives 极速贷款. Any other value leaves the title as the layout set it.
        String product_id1 = (String) CreditApplication.getInstance().getValue("product_id");
        if (!TextUtils.isEmpty(product_id1)){
            switch (product_id1) {
                case "1":
                    mTitle.setText("大额贷款");
                    break;
                case "0":
                    mTitle.setText("极速贷款");
                    break;
            }
        }else{
            mTitle.setText("大额贷款");
        }

    }

    /**
     * Attaches the submit handler and eight picker handlers. Every picker follows the same
     * pattern: create the dialog lazily and reuse it, set selectedType, show the dialog, then give
     * it a fresh adapter over its own array and this activity as the item listener.
     */
    @Override
    protected void setListenner() {
        nextButton.setOnClickListener(new View.OnClickListener() {//下一步
            @Override
            public void onClick(View v) {
                String creditCardString = creditCardText.getText().toString().trim();
                String houseText1 = houseText.getText().toString().trim();
                String carText1 = carText.getText().toString().trim();
                String carNoText1 = carNoText.getText().toString().trim();
                String carMoneyEdit1 = carMoneyEdit.getText().toString().trim();
                String carUserText1 = carUserText.getText().toString().trim();
                String carTimeText1 = carTimeText.getText().toString().trim();
                String loanRecordText1 = loanRecordText.getText().toString().trim();
                String creditText1 = creditText.getText().toString().trim();
                String creditCardEdit1 = creditCardEdit.getText().toString().trim();


                // Checks run top to bottom and stop at the first problem with one toast. The card
                // number may be left blank, but if one is entered while its section is visible it
                // must be 16 to 20 characters: 15 is rejected and 16 passes.
                if (TextUtils.isEmpty(creditCardString)) {
                    showToastShort("信用卡选项不能为空");
                    return;
                } else if (creditCardLinear.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(creditCardEdit1)) {
                    // 卡号可不填，填写时校验长度
                    if (creditCardEdit1.length() < 16 || creditCardEdit1.length() > 20) {
                        showToastLong("信用卡号长度应该在16-20位之间");
                        return;
                    }
                }


                // Car details are required only as far as their sections are visible. With all
                // four sections shown, plate area, valuation, use and age are all required. With
                // only the valuation section shown, valuation alone is required. With none shown,
                // nothing more is checked.
                if (TextUtils.isEmpty(houseText1)) {
                    showToastShort("名下房产选项不能为空");
                    return;
                } else if (TextUtils.isEmpty(carText1)) {
                    showToastShort("车产选项不能为空");
                    return;
                } else if (carLinear1.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(carNoText1)) {
                        showToastShort("车辆牌照选项不能为空");
                        return;
                    } else if (TextUtils.isEmpty(carMoneyEdit1)) {
                        showToastShort("车辆估值选项不能为空");
                        return;
                    } else if (TextUtils.isEmpty(carUserText1)) {
                        showToastShort("车辆用途选项不能为空");
                        return;
                    } else if (TextUtils.isEmpty(carTimeText1)) {
                        showToastShort("车龄时间选项不能为空");
                        return;
                    }
                } else if (carLinear1.getVisibility() == View.GONE && carLinear2.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(carMoneyEdit1)) {
                        showToastShort("车辆估值选项不能为空");
                        return;
                    }
                }


                if (TextUtils.isEmpty(loanRecordText1)) {
                    showToastShort("是否有成功贷款记录不能为空");
                    return;
                } else if (TextUtils.isEmpty(creditText1)) {
                    showToastShort("信用情况不能为空");
                    return;
                } else {
                    // Writes the answers into the Apply's own UserBorrower. House, car, card,
                    // loan-record and credit indexes are always written. Car and card-number
                    // fields are written only when their section is visible, so a hidden section
                    // leaves whatever value the UserBorrower already held.
                    UserBorrower userBorrower = apply.getUserBorrower();
                    userBorrower.setHavacreditcard(creditCardIndex + "");
                    userBorrower.setHavahouse(houseIndex + "");
                    userBorrower.setHavacar(carIndex + "");
                    if (carLinear1.getVisibility() == View.VISIBLE) {
                        userBorrower.setVehicleaddress(carNoIndex + "");
                    }
                    if (carLinear2.getVisibility() == View.VISIBLE) {
                        userBorrower.setCarvalue(carMoneyEdit1);
                    }
                    if (carLinear3.getVisibility() == View.VISIBLE) {
                        userBorrower.setCaruse(carUseIndex + "");
                    }
                    if (carLinear4.getVisibility() == View.VISIBLE) {
                        userBorrower.setCarage(carAgeIndex + "");
                    }

                    if (creditCardLinear.getVisibility() == View.VISIBLE) {
                        userBorrower.setCardno(creditCardEdit1);
                    }

                    userBorrower.setSuccessloan(loanRecordIndex + "");
                    userBorrower.setCreditsituation(creditIndex + "");

                    apply.setUserBorrower(userBorrower);


                    // Module defaults to "" when the application store has no "module" key, and it
                    // is set only when the Apply has a loan form.
                    String module = "";
                    if (CreditApplication.getInstance().containsKey("module")) {
                        module = (String) CreditApplication.getInstance().getValue("module");
                    }
                    if (apply.getLoanForm() != null) {
                        apply.getLoanForm().setModule(module);
                    }


                    // The loading dialog shown here is closed by handleUiMessage when the apply
                    // reply or a failure message arrives.
                    showLoadingDialog();
                    HttpRequestUtils.loadApply2(apply, context, mUiHandler, tag, applyCode);

                }
            }
        });


        // Credit-card picker, type 1. Picking position 1 in onItemClick reveals the card-number
        // field.
        creditCardText.setOnClickListener(new View.OnClickListener() {//信用卡弹框
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                selectedType = 1;
                chooseDialog.show();
                adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, creditCardOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(CarLoanActivity.this);
            }
        });
        // House picker, type 2. It only sets the index and the label.
        houseText.setOnClickListener(new View.OnClickListener() {//房产弹框
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                selectedType = 2;
                chooseDialog.show();
                adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, houseOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(CarLoanActivity.this);
            }
        });
        // Plate-area picker, type 3. It sits inside the first car section.
        carNoText.setOnClickListener(new View.OnClickListener() {//车辆行驶证弹框
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                selectedType = 3;
                chooseDialog.show();
                adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, carNoOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(CarLoanActivity.this);
            }
        });
        // Car-use picker, type 4. It sits inside the third car section.
        carUserText.setOnClickListener(new View.OnClickListener() {//车辆用途弹框
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                selectedType = 4;
                chooseDialog.show();
                adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, carUseOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(CarLoanActivity.this);
            }
        });

        // Car-age picker, type 5. It sits inside the fourth car section.
        carTimeText.setOnClickListener(new View.OnClickListener() {//车龄弹框
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                selectedType = 5;
                chooseDialog.show();
                adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, carTimeOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(CarLoanActivity.this);
            }
        });
        // Car picker, type 6. The position chosen here decides which car sections onItemClick
        // shows.
        carText.setOnClickListener(new View.OnClickListener() {//汽车弹框
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                selectedType = 6;
                chooseDialog.show();
                adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, carOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(CarLoanActivity.this);
            }
        });
        // Loan-record picker, type 7. It uses the same yes/no array as the credit-card picker.
        loanRecordText.setOnClickListener(new View.OnClickListener() {//是否有成功贷款记录
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                selectedType = 7;
                chooseDialog.show();
                adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, loanRecordOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(CarLoanActivity.this);
            }
        });
        // Credit-situation picker, type 8. It only sets the index and the label.
        creditText.setOnClickListener(new View.OnClickListener() {//信用情况
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                selectedType = 8;
                chooseDialog.show();
                adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, creditOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(CarLoanActivity.this);
            }
        });
    }

    /**
     * Binds every view that the listeners and the cache fill use. It calls super first, and
     * setUpDatas runs after it and sets mTitle.
     */
    @Override
    protected void setUpViews() {
        super.setUpViews();
        creditCardText = (TextView) findViewById(R.id.loan_hasXinyogka);
        houseText = (TextView) findViewById(R.id.loan_house_type);
        carText = (TextView) findViewById(R.id.loan_car);
        carLinear1 = (LinearLayout) findViewById(R.id.car_linear1);
        linear1Text = (TextView) findViewById(R.id.linear1_text);
        carNoText = (TextView) findViewById(R.id.loan_carNo);
        carLinear2 = (LinearLayout) findViewById(R.id.car_linear2);
        linear2Text = (TextView) findViewById(R.id.linear2_text);
        carMoneyEdit = (EditText) findViewById(R.id.loan_carMoney);
        carLinear3 = (LinearLayout) findViewById(R.id.car_linear3);
        carUserText = (TextView) findViewById(R.id.loan_carUser);
        carLinear4 = (LinearLayout) findViewById(R.id.car_linear4);
        carTimeText = (TextView) findViewById(R.id.loan_carTime);
        loanRecordText = (TextView) findViewById(R.id.loan_hasLoanRecord);
        creditText = (TextView) findViewById(R.id.loan_xingyong);
        nextButton = (Button) findViewById(R.id.loan_next);
        creditCardLinear = (LinearLayout) findViewById(R.id.creditCard_linear);
        creditCardEdit = (EditText) findViewById(R.id.loan_creditCardNo);
    }

    /**
     * Closes the dialog first, then stores the position and shows the matching option text for the
     * picker named by selectedType. A type outside 1 to 8 does nothing beyond closing the dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击dialog中的选项后的回调
        chooseDialog.dismiss();
        switch (selectedType) {
            case 1:
                creditCardIndex = position;
                creditCardText.setText(creditCardOptions[position]);
                // Position 1 in the yes/no array shows the card-number section. Any other position
                // hides it, and the submit step then skips both the length check and the card
                // number.
                if (position == 1) {
                    creditCardLinear.setVisibility(View.VISIBLE);
                } else {
                    creditCardLinear.setVisibility(View.GONE);
                }
                return;
            case 2:
                houseIndex = position;
                houseText.setText(houseOptions[position]);
                return;
            case 3:
                carNoIndex = position;
                carNoText.setText(carNoOptions[position]);
                return;
            case 4:
                carUseIndex = position;
                carUserText.setText(carUseOptions[position]);
                return;
            case 5:
                carAgeIndex = position;
                carTimeText.setText(carTimeOptions[position]);
                return;
            case 6:
                carIndex = position;
                carText.setText(carOptions[position]);
                // Car position 1 shows all four car sections, position 2 shows only the valuation
                // section, and any other position hides all four. For example, picking position 2
                // after position 1 hides the plate, use and age rows, and submit then checks only
                // the valuation.
                if (position == 1) {
                    carLinear1.setVisibility(View.VISIBLE);
                    carLinear2.setVisibility(View.VISIBLE);
                    carLinear3.setVisibility(View.VISIBLE);
                    carLinear4.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    carLinear1.setVisibility(View.GONE);
                    carLinear2.setVisibility(View.VISIBLE);
                    carLinear3.setVisibility(View.GONE);
                    carLinear4.setVisibility(View.GONE);
                } else {
                    carLinear1.setVisibility(View.GONE);
                    carLinear2.setVisibility(View.GONE);
                    carLinear3.setVisibility(View.GONE);
                    carLinear4.setVisibility(View.GONE);
                }
                return;
            case 7:
                loanRecordIndex = position;
                loanRecordText.setText(loanRecordOptions[position]);
                return;
            case 8:
                creditIndex = position;
                creditText.setText(creditOptions[position]);
                return;
        }
    }

    /**
     * Rebuilds the form from the borrower JSON saved by the personCode reply; an empty cache
     * leaves the form blank. Cached fields hold option text, so each label is set from that text
     * and its index is found by looking the text up in the matching option array.
     */
    private void fillFromCache() {
        String string = UserInfoPref.getInstance().getPersonMessage();
        if (!TextUtils.isEmpty(string)) {
            UserBorrower userBorrower = GsonUtils.getInstance().getGson().fromJson(string, UserBorrower.class);

            // The card-number section opens only when the cached card answer matches position 1 of
            // the yes/no array, the same rule onItemClick uses. The cursor is then moved to the
            // end of the restored number.
            creditCardText.setText(userBorrower.getHavacreditcard());
            creditCardIndex = FileUtil.indexOf(creditCardOptions, userBorrower.getHavacreditcard());
            if (creditCardIndex == 1) {
                creditCardLinear.setVisibility(View.VISIBLE);
                creditCardEdit.setText(userBorrower.getCardno());
                creditCardEdit.setSelection(creditCardEdit.getText().toString().length());
            }

            houseText.setText(userBorrower.getHavahouse());
            houseIndex = FileUtil.indexOf(houseOptions, userBorrower.getHavahouse());

            carNoText.setText(userBorrower.getVehicleaddress());
            carNoIndex = FileUtil.indexOf(carNoOptions, userBorrower.getVehicleaddress());

            carUseIndex = FileUtil.indexOf(carUseOptions, userBorrower.getCaruse());
            carAgeIndex = FileUtil.indexOf(carTimeOptions, userBorrower.getCarage());
            carIndex = FileUtil.indexOf(carOptions, userBorrower.getHavacar());
            loanRecordIndex = FileUtil.indexOf(loanRecordOptions, userBorrower.getSuccessloan());
            creditIndex = FileUtil.indexOf(creditOptions, userBorrower.getCreditsituation());

            carMoneyEdit.setText(userBorrower.getCarvalue());
            carUserText.setText(userBorrower.getCaruse());
            carTimeText.setText(userBorrower.getCarage());
            carText.setText(userBorrower.getHavacar());
            // Matches the car text against two fixed labels to set the section visibility. "名下有车"
            // shows all four sections, "有车但车已被抵押" shows only valuation, and any other non-empty
            // text hides all four. This mirrors positions 1 and 2 in onItemClick. An empty value
            // leaves the sections as the layout had them.
            if (!TextUtils.isEmpty(userBorrower.getHavacar())) {
                if (userBorrower.getHavacar().trim().equals("名下有车")) {
                    carLinear1.setVisibility(View.VISIBLE);
                    carLinear2.setVisibility(View.VISIBLE);
                    carLinear3.setVisibility(View.VISIBLE);
                    carLinear4.setVisibility(View.VISIBLE);
                } else if (userBorrower.getHavacar().trim().equals("有车但车已被抵押")) {
                    carLinear1.setVisibility(View.GONE);
                    carLinear2.setVisibility(View.VISIBLE);
                    carLinear3.setVisibility(View.GONE);
                    carLinear4.setVisibility(View.GONE);
                } else {
                    carLinear1.setVisibility(View.GONE);
                    carLinear2.setVisibility(View.GONE);
                    carLinear3.setVisibility(View.GONE);
                    carLinear4.setVisibility(View.GONE);
                }
            }
            loanRecordText.setText(userBorrower.getSuccessloan());
            creditText.setText(userBorrower.getCreditsituation());

        }
    }

    /**
     * Click handler for the "0002" notice dialog registered in handleUiMessage. It closes the
     * notice if one exists and opens the small-loan form without extras.
     */
    @Override
    public void onClick(View v) {

        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }

        /*
         * 跳转到小额贷款的第一步填写状况
         */
        startActivitywithnoBundle(LittleLoanActivity.class);

    }
}
