/*
 * Runs a loan application form: it fills fields from the app-wide data store, saved borrower JSON,
 * stored login data and intent extras, and lets the user pick job, loan purpose and term from one
 * shared ChooseDialog. On submit it validates input, computes repayments and builds an Apply. With
 * a stored token the SMS code row is hidden and the apply request goes out at once; otherwise the
 * next button logs in with the SMS code first and the login reply sends the apply. Server replies
 * come back through handleUiMessage, where arg1 tells which request they answer: 0 SMS code, 1
 * login, 2 apply, 3 borrower data. The apply reply opens the next step, a jump page or a list of
 * other products.
 */
package com.iot.glb.ui.loan;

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

import cn.jpush.android.api.JPushInterface;

import com.calvovo.jielema.R;
import com.google.gson.reflect.TypeToken;
import com.iot.glb.adapter.IntestListAdapter;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.big.LoanStep4Activity;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.IDCardUtils;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.GetMessageButton;
import com.iot.glb.widght.ProductNoticeDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 贷款申请
 */
public class TemplateFiveActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText phoneEditText;
    private EditText codeEditText;
    private GetMessageButton getMessageButton;
    private EditText nameEditText;
    private EditText idCardEditText;
    private EditText loanMoneyEditText;
    private TextView jobText;
    private TextView unitText;
    private TextView userTypeText;
    /**
     * Holds the SMS code row; its visibility decides whether a code is required on submit.
     */
    private LinearLayout messageLayout;
    private TextView limitTimeText;
    private Button nextButton;


    /**
     * Created lazily and shared by the three pickers; pickerKind records which one opened it so
     * onItemClick knows what the tapped row means.
     */
    private ChooseDialog chooseDialog;
    /**
     * Loaded from string-array resources in setUpDatas; the picked positions, not the texts, go
     * into the form.
     */
    private String[] loanUses, jobTypes;
    private ArrayAdapter spinnerAdapter;

    /**
     * Full term list from the app data store; filteredInterestList is what the term picker
     * displays.
     */
    private ArrayList<InterestList> interestList;
    private ArrayList<InterestList> filteredInterestList;
    /**
     * Term and rate used by the submit math: its type selects the interest formula and its
     * creditdate is the term in months.
     */
    private InterestList selectedInterest;
    private IntestListAdapter interestAdapter;
    /**
     * Built on submit and kept in a field so the login reply can send it without rebuilding.
     */
    private Apply apply;
    private Product product;

    /**
     * typeOne and typeTwo tag the job and purpose pickers; typeTwo is also the request id of the
     * apply call, so its reply lands in arg1 branch 2.
     */
    public final int typeOne = 1, typeTwo = 2;
    /**
     * -1 means nothing chosen yet; the indexes are sent as strings, e.g. the third job type
     * becomes "2".
     */
    private int pickerKind = -1, loanPurposeIndex = -1, jobTypeIndex = -1;
    /**
     * Reused between the phone-mismatch notice after an SMS send and the alternative-products
     * list.
     */
    private ProductNoticeDialog noticeDialog;
    /**
     * totalRepayment and monthlyRepayment are overwritten on each submit as one-decimal strings;
     * monthlyRepayment starts from an intent extra.
     */
    private String totalRepayment;
    private String monthlyRepayment;
    /**
     * Only set from the intent; the submit handler computes a local double of the same name that
     * shadows this field.
     */
    private String totalInterest;

    /**
     * Order matters: views must be bound before setUpDatas writes into them, and listeners are
     * attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_template5);

        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * Hides the loading dialog for any reply, then branches on what (1 carries a parsed result, 2
     * reports a load failure) and on arg1, the id the request was sent with.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        hideLoadingDialog();
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    // Reply to the SMS code request made by requestValidateCode.
                    case 0: {
                        BaseResult t = (BaseResult) msg.obj;
                        // 返回验证码失败,是否是因为用户存在未完成的贷款
                        if (t == null || t.getResponseCode() == null || !t.getResponseCode().equals("0000")) {
                            // Any failed send stops the countdown; a "hasuncompletloan" flag other
                            // than "0" says why.
                            if (t != null && t.getResult() != null && ((HashMap) t.getResult()).containsKey("hasuncompletloan")
                                    && !((String) ((HashMap) t.getResult()).get("hasuncompletloan")).equals("0")) {
                                getMessageButton.stopCountdown();
                                showToastLong("您有未完成的贷款，请完成后再申请");
                            } else {
                                getMessageButton.stopCountdown();
                                // Code 0001 carries a readable server message to show; anything
                                // else gets the generic load-failed text.
                                if (t != null && "0001".equals(t.getResponseCode()) && t.getResponseDesc() != null) {
                                    showToastShort(t.getResponseDesc());
                                } else {
                                    showToastShort("加载失败");
                                }
                            }
                        } else {
                            showToastShort("验证码已经发送到" + phoneEditText.getText().toString() + ",请注意查收!");
                            // A stored phone that differs from the typed one triggers the notice
                            // dialog; with no stored phone nothing more is shown.
                            if (!TextUtils.isEmpty(UserInfoPref.getInstance().getPhone()) && !UserInfoPref.getInstance().getPhone().equals(phoneEditText.getText().toString())) {
                                noticeDialog = new ProductNoticeDialog(context);
                                noticeDialog.show();
                            }
                        }
                        break;
                    }
                    // Login reply: only a successful result that contains a token continues;
                    // otherwise nothing further happens and the form stays as it is.
                    case 1: {
                        BaseResult t = (BaseResult) msg.obj;
                        if (isSuccess(t)) {
                            if (((HashMap) t.getResult()).containsKey("token")) {
                                String  loginToken =(String) ((HashMap) t.getResult()).get("token");
                                // Storing the token and phone means later opens hide the code row
                                // and lock the phone field.
                                UserInfoPref.getInstance().setToken(loginToken).setPhone(phoneEditText.getText().toString());
                                MobclickAgent.c(phoneEditText.getText().toString());
                                CreditApplication.getInstance().putData("mine_need_update", true);//设置我的专区需要刷新
                                //注册极光推送的别名和Tag
                                Set<String> tags = new LinkedHashSet<String>();
                                tags.add(phoneEditText.getText().toString());//phone
                                tags.add(loginToken);
                                // The phone is the push alias, and both phone and token are added
                                // as tags.
                                JPushInterface.setAliasAndTags(getApplicationContext(), phoneEditText.getText().toString(),tags, mTagsCallback);
                                showLoadingDialog();
                                // Sends the Apply built by the submit handler; its reply comes
                                // back under arg1 2.
                                HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, typeTwo);
                            }
                        }
                        break;
                    }
                    case 2: {
                        BaseResultList tList = (BaseResultList) msg.obj;
                        boolean success = isSuccessList(tList);
                        // Borrower data is refreshed after every apply reply, whatever the
                        // outcome; its answer is handled in branch 3.
                        HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 3);
                        if (success) {
                            showToastShort("申请成功");
                            startActivitywithnoBundle(LoanStep4Activity.class);
                        } else if (tList != null && tList.getResponseCode() != null && tList.getResponseCode().equals("0004") && product != null) {
                            HashMap<String, Object> result = (HashMap<String, Object>) tList.getResult();
                            if (result != null && result.containsKey("url") && result.get("url") != null) {
                                Bundle bundle = new Bundle();
                                product.setCompany((String) result.get("url"));
                                product.setName((String) result.get("name"));
                                product.setId(product.getId());
                                bundle.putParcelable("product", product);
                                bundle.putString("id", (String) result.get("id"));
                                startActivity(LittleLoanJumpActivity.class, bundle);
                            }
                        } else if (tList != null && tList.getResponseCode() != null && tList.getResponseCode().equals("0005")) {//机构未受理您的订单-->推荐您选择以下产品
                            if (tList.getResultList() != null && tList.getResultList().getRows() != null) {
                                // The rows fill the notice dialog's list; its button calls this
                                // activity's onClick and a row opens the jump page for that
                                // product.
                                List<ProductDialogBean> productDialogBeen = tList.getResultList().getRows();
                                if (noticeDialog == null)
                                    noticeDialog = new ProductNoticeDialog(context);
                                noticeDialog.show();
                                noticeDialog.setOnButtonClickListener(this);
                                noticeDialog.setMessage("机构未受理您的订单\n推荐您选择以下产品");
                                // Kept in a field so the row listener below reads the adapter of
                                // the latest reply.
                                productDialogAdapter = new ProductDialogAdapter(productDialogBeen, context, R.layout.item_product_dialog);
                                noticeDialog.setAdapter(productDialogAdapter);
                                noticeDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        if (noticeDialog != null) {
                                            noticeDialog.dismiss();
                                        }
                                        ProductDialogBean productDialogBean = (ProductDialogBean) productDialogAdapter.getItem(i);
                                        // Changes the product object taken from the data store to
                                        // the picked row's name and company.
                                        product.setName(productDialogBean.getName());
                                        product.setCompany(productDialogBean.getCompany());
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putParcelable("product", product);
                                        startActivity(LittleLoanJumpActivity.class, bundle2);
                                    }
                                });
                            }
                        }

                        break;
                    }
                    // Borrower data reply: the object is saved as JSON in preferences, which
                    // fillBorrowerInfo reads the next time the form opens.
                    case 3: {
                        BaseResult t = (BaseResult) msg.obj;
                        if (isSuccess(t)) {
                            if (t.getResult() != null) {
                                UserBorrower userBorrower = (UserBorrower) t.getResult();
                                if (userBorrower != null) {
                                    UserInfoPref.getInstance().setUserBorrower(GsonUtils.getInstance().getGson().toJson(userBorrower));
                                }
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                break;
            // Load failure: also stops the SMS countdown in case the failed request was the code
            // send.
            case 2:
                getMessageButton.stopCountdown();
                showToastShort("加载失败");
                break;
        }
    }


    @Override
    protected void setUpViews() {
        super.setUpViews();
        phoneEditText = (EditText) findViewById(R.id.loan_phone);
        codeEditText= (EditText) findViewById(R.id.loan_code);
        getMessageButton = (GetMessageButton) findViewById(R.id.loan_getMessage);
        nameEditText = (EditText) findViewById(R.id.loan_name);
        idCardEditText = (EditText) findViewById(R.id.loan_id);
        loanMoneyEditText = (EditText) findViewById(R.id.loan_money);
        jobText = (TextView) findViewById(R.id.loan_zhiye);
        unitText = (TextView) findViewById(R.id.loan_danwei);
        userTypeText = (TextView) findViewById(R.id.loan_userType);
        limitTimeText = (TextView) findViewById(R.id.loan_limitTime);
        nextButton = (Button) findViewById(R.id.loan_next);
        messageLayout = (LinearLayout) findViewById(R.id.message_linear);
    }

    @Override
    protected void setUpDatas() {
        // The resource arrays must be loaded before fillBorrowerInfo, which looks up the stored
        // job text in jobTypes.
        loanUses = getResources().getStringArray(R.array.loan_use);
        jobTypes = getResources().getStringArray(R.array.job_type);
        product=(Product) CreditApplication.getInstance().getData("product");
        // fillInitialValues runs after fillBorrowerInfo, so its job preset and stored phone win
        // over the saved borrower values.
        fillBorrowerInfo();
        fillInitialValues();

        //如果用户登录，减少用户输入的内容-不需要输入验证码
        if(!TextUtils.isEmpty(UserInfoPref.getInstance().getToken())){
            messageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListenner() {
        // Checks run in order and only the first failure is shown; the request is built only when
        // all of them pass.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneEditText.getText().toString().trim();
                String code = codeEditText.getText().toString().trim();
                String name = nameEditText.getText().toString().trim();
                String idCard = idCardEditText.getText().toString().trim();
                String job = jobText.getText().toString().trim();
                String userType = userTypeText.getText().toString().trim();
                String loanMoney = loanMoneyEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastShort("电话不能为空");
                } else if(phone.length()!=11){
                    showToastShort("电话号码应为11位");
                }else if (messageLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {
                    showToastShort("验证码不能为空");
                } else if (TextUtils.isEmpty(name)) {
                    showToastShort("姓名不能为空");
                } else if (name.length()<2) {
                    showToastShort("姓名长度不能小于2");
                }else if (TextUtils.isEmpty(idCard)) {
                    showToastShort("身份证不能为空");
                }else if (idCard.length() != 18) {
                    showToastShort("身份证长度为18");
                }else if (!IDCardUtils.isValidIdCard(idCard)) {
                    showToastShort("身份证无效,不是合法的身份证号码");
                }else if (TextUtils.isEmpty(job)) {
                    showToastShort("职业不能为空");
                } else if (TextUtils.isEmpty(userType)) {
                    showToastShort("贷款用途不能为空");
                } else if (TextUtils.isEmpty(loanMoney) || ".".equals(loanMoney)) {
                    showToastShort("贷款金额不能为空");
                }else if (FileUtil.getAge(idCard)<18) {
                    showToastShort("您年龄小于18岁，请移步小额贷款申请");
                }else if (!FileUtil.isAgeInRange(idCard)) {
                    showToastShort("身份证年龄应在18-65岁之间");
                }
                else {
                    //借款人信息
                    UserBorrower userBorrower = new UserBorrower();
                    userBorrower.setName(name);
                    userBorrower.setMobile(phone);
                    userBorrower.setIdcard(idCard);
                    // Both fields get the job picker position, not its text.
                    userBorrower.setUsertype("" + jobTypeIndex);
                    userBorrower.setZhiyePosition("" + jobTypeIndex);

                    double totalInterest;
                    // Type "1" uses calcTotalInterest, every other type the installment formula;
                    // both take the amount, the term in months from creditdate and the monthly
                    // rate.
                    if ("1".equals(selectedInterest.getType()))
                        totalInterest=FileUtil.calcTotalInterest(Double.parseDouble(loanMoney),Integer.parseInt(selectedInterest.getCreditdate()),selectedInterest.getMonthinterest());
                    else
                        totalInterest=FileUtil.calcInstallmentInterest(Double.parseDouble(loanMoney),Integer.parseInt(selectedInterest.getCreditdate()),selectedInterest.getMonthinterest());
                    // Adds interest to principal and rounds to one decimal, e.g. 5 plus 0.6 gives
                    // "5.6"; the amount stays in the unit shown beside the field.
                    totalRepayment=String.format("%.1f",Double.parseDouble(loanMoney)+totalInterest);
                    // For amounts in 万 (target "2"), both are multiplied by 10000 before the monthly
                    // split, e.g. 5 and 0.6 over 12 months become calcMonthlyRepayment(50000, 6000, 12).
                    double unitScale=(product!=null&&"2".equals(product.getTarget()))?10000:1;
                    monthlyRepayment=String.format("%.1f",FileUtil.calcMonthlyRepayment(Double.parseDouble(loanMoney)*unitScale,totalInterest*unitScale,Integer.parseInt(selectedInterest.getCreditdate())));

                    LoanForm form=new LoanForm();
                    // Purpose is sent as its picker position, e.g. the first entry as "0".
                    form.setLoanpurpose(""+loanPurposeIndex);
                    form.setLoanamount(loanMoney);
                    form.setLoanlong(selectedInterest.getCreditdate());
                    form.setRepaymentmonth(monthlyRepayment);
                    form.setRepaymentamount(totalRepayment);
                    // module stays empty unless something else put one in the app data store.
                    String module="";
                    if(CreditApplication.getInstance().hasData("module"))
                        module=(String)CreditApplication.getInstance().getData("module");
                    form.setModule(module);
                    form.setProducttypeId("5");
                    // Falls back to product id "39" when no product was stored.
                    form.setProductId(product==null?"39":product.getId());
                    apply = new Apply();
                    apply.setLoanForm(form);
                    apply.setUserBorrower(userBorrower);

                    //调接口，并展示结果
                    apply = new Apply();
                    apply.setLoanForm(form);
                    apply.setUserBorrower(userBorrower);
                    // Age and gender are reported only for users without a token.
                    if(TextUtils.isEmpty(UserInfoPref.getInstance().getToken()))
                        FileUtil.reportAgeAndGender(TemplateFiveActivity.this,FileUtil.getAge(idCard),FileUtil.getGender(idCard));
                    //如果用户已登录，不需要输入验证码
                    if (!TextUtils.isEmpty(UserInfoPref.getInstance().getToken())) {
                        showLoadingDialog();
                        HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, typeTwo);
                    } else
                        HttpRequestUtils.loadLogin(phone, code, context, mUiHandler, tag, 1);
                }
            }
        });
        // Warns as soon as the ID field loses focus, with the same length and age checks the
        // submit handler repeats.
        idCardEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    String idCard=idCardEditText.getText().toString().trim();
                    if(idCard.length()!=18)
                        showToastShort("身份证为18位");
                    else if(!FileUtil.isAgeInRange(idCard)){
                        showToastShort("身份证年龄应在18-65岁之间");
                    }
                }
            }
        });
        getMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = phoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber))
                    showToastShort("手机号不能为空");
                else if(phoneNumber.length()!=11){
                    showToastShort("手机号应为11位");
                } else {
                    // The countdown starts before the request; handleUiMessage stops it if the
                    // send fails.
                    getMessageButton.startCountdown();
                    // Reads the product again from the data store into a local that shadows the
                    // field, and sends its id with message kind "3".
                    Product product=(Product)CreditApplication.getInstance().getData("product");
                    requestValidateCode(phoneNumber, "3" ,product.getId());
                }
            }
        });

        jobText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One dialog serves all pickers; each open sets pickerKind and swaps in its own
                // adapter before clicks arrive.
                if (chooseDialog == null)
                    chooseDialog = new ChooseDialog(context);
                pickerKind = typeOne;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, jobTypes);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(TemplateFiveActivity.this);
            }
        });

        userTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseDialog == null)
                    chooseDialog = new ChooseDialog(context);
                pickerKind = typeTwo;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, loanUses);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(TemplateFiveActivity.this);
            }
        });

        limitTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 3 marks the term picker, which displays filteredInterestList.
                pickerKind = 3;//选择贷款期限的情况
                if (chooseDialog == null)
                    chooseDialog = new ChooseDialog(context);
                chooseDialog.show();
                interestAdapter = new IntestListAdapter(filteredInterestList, context, R.layout.simple_spinner_item);
                chooseDialog.setAdapter(interestAdapter);
                chooseDialog.setOnItemClickListener(TemplateFiveActivity.this);
                // Lists longer than five rows get the taller dialog.
                if(filteredInterestList!=null&&filteredInterestList.size()>5)
                    chooseDialog.setTallHeight();
            }
        });
    }

    /**
     * Shared click handler for the three pickers; pickerKind, set when a picker opened, decides
     * which field and index the tapped position i updates.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        chooseDialog.dismiss();
        switch (pickerKind) {
            case 1://职业
                jobText.setText(jobTypes[i]);
                jobTypeIndex = i;
                break;
            case typeTwo://贷款用途
                userTypeText.setText(loanUses[i]);
                loanPurposeIndex = i;
                break;
            case 3:
                // Takes entry i of interestList and shows its credit date with a months suffix;
                // that entry becomes the term used on submit.
                limitTimeText.setText(interestList.get(i).getCreditdate() + "个月");
                selectedInterest = interestList.get(i);
                break;
            default:
                break;
        }
    }

    /**
     * Applies presets from the data store and intent: a job from product_id, the title, amount,
     * term list and default term, the repayment extras and the unit label.
     */
    private void fillInitialValues() {
        String productId = (String) CreditApplication.getInstance().getData("product_id");
        if (!TextUtils.isEmpty(productId)) {
            switch (productId) {
                // Presets only job text and index: "0" picks position 0, "1" picks position 2;
                // other ids leave the job as fillBorrowerInfo set it.
                case "0"://上班族
                    jobText.setText("上班族");
                    jobTypeIndex = 0;
                    break;
                case "1"://企业主
                    jobText.setText("企业主");
                    jobTypeIndex = 2;
                    break;
            }
        }
        if (product != null && !TextUtils.isEmpty(product.getName()))
            mTitle.setText(product.getName());
        else
            mTitle.setText("极速贷款");
        String loanMoney = (String) CreditApplication.getInstance().getData("loan_money");
        loanMoneyEditText.setText(loanMoney);
        // A stored phone fills and locks the phone field, overriding the mobile from the saved
        // borrower.
        if (!TextUtils.isEmpty(UserInfoPref.getInstance().getPhone())) {
            phoneEditText.setText(UserInfoPref.getInstance().getPhone());
            phoneEditText.setSelection(phoneEditText.getText().toString().length());//移动光标到文字后面
            phoneEditText.requestFocus();
            phoneEditText.setEnabled(false);
        }
        interestList = (ArrayList<InterestList>) CreditApplication.getInstance().getData("interestList");
        filteredInterestList=FileUtil.filterInterestList(interestList);
        limitTimeText.setText((String) CreditApplication.getInstance().getData("loan_limit") + "个月");//默认显示前面选中的还款期限
        // The interest passed in the intent is the default for the submit math until the user
        // picks another term.
        selectedInterest = getIntent().getExtras().getParcelable("interest");
        monthlyRepayment = getIntent().getExtras().getString("loan_month_money");
        totalInterest = getIntent().getExtras().getString("total_interest");
        // Target "2" means amounts are in 万, matching the 10000 scaling in the submit handler.
        if (product != null && product.getTarget()!=null && product.getTarget().equals("2")) {//右侧单位显示
            unitText.setText("万");
        } else unitText.setText("元");

    }

    /**
     * Restores the last saved borrower JSON into the form; it runs before fillInitialValues, which
     * may overwrite phone and job.
     */
    private void fillBorrowerInfo() {
        String userBorrower = UserInfoPref.getInstance().getUserBorrower();
        if (!TextUtils.isEmpty(userBorrower)) {
            UserBorrower userBorrower1 = GsonUtils.getInstance().getGson().fromJson(userBorrower, UserBorrower.class);
            phoneEditText.setText(userBorrower1.getMobile());
            if (!TextUtils.isEmpty(phoneEditText.getText().toString()))
                phoneEditText.setSelection(phoneEditText.getText().toString().length());//移动光标到文字后面
            nameEditText.setText(userBorrower1.getName());
            idCardEditText.setText(userBorrower1.getIdcard());
            jobText.setText(userBorrower1.getUsertype());
            // The stored usertype must match an entry of jobTypes; if not, the index is -1 and the
            // job text is cleared so the user has to pick again.
            jobTypeIndex = FileUtil.indexOf(jobTypes, userBorrower1.getUsertype());
            if (jobTypeIndex == -1)
                jobText.setText("");
        }
    }

    //获取短信验证码
    private void requestValidateCode(String phoneNumber, String massageKind,String productid) {
        // Message kind and product id go into the payload, which is then wrapped with the
        // ValidateCode service number.
        String data = HttpDataMsgUtil.getPhoneMassageDataMasg(phoneNumber, massageKind,productid);
        HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.ValidateCode.getNo(), data, null, null);
        // The TypeToken makes the reply parse into a BaseResult holding a HashMap, which branch 0
        // of handleUiMessage casts and reads.
        Type type = new TypeToken<BaseResult<HashMap<String, String>>>() {
        }.getType();
        // Request id 0 routes the reply to arg1 branch 0.
        RequestController controller = new RequestController(context, type, mUiHandler, 0);
        controller.loadData(params, tag);
    }

    /**
     * Set as the notice dialog's button listener in the 0005 branch; opens the small-loan screen.
     */
    @Override
    public void onClick(View view) {
        startActivitywithnoBundle(LittleLoanActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Set in the 0005 branch and read by that branch's row click listener.
     */
    private ProductDialogAdapter productDialogAdapter;
}
