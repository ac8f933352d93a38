/*
 * Drives a loan application form: on creation it fills the fields from locally saved borrower data
 * and from product values held in CreditApplication, then requests amount and term options, whose
 * reply arrives in handleUiMessage. The job, loan-use, term and amount fields share one
 * ChooseDialog, and dialogType records which field opened it so onItemClick knows where the chosen
 * row belongs. The next button checks every input in a fixed order and then calls submitApply,
 * which builds an Apply. If a member token is saved, the Apply goes straight to LoanStep2Activity;
 * otherwise a login request runs first, and its success reply opens that screen.
 */
package com.iot.glb.ui.loan.speed;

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
import com.iot.glb.adapter.DateAdapter;
import com.iot.glb.adapter.IntestListAdapter;
import com.iot.glb.adapter.MoneyAdapter;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.DefaultDate;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.LoanDetail;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Money;
import com.iot.glb.bean.MoneyResult;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.big.LoanStep2Activity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.IDCardUtils;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.GetMessageButton;
import com.iot.glb.widght.ProductNoticeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the item listener for the shared picker dialog and as the button listener for the
 * product notice dialog.
 */
public class TemplateSixActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText phoneEdit, codeEdit, nameEdit, idCardEdit;
    private GetMessageButton messageButton;
    private TextView moneyText, jobText, userTypeText, limitTimeText;
    private Button nextButton;
    private LinearLayout messageLayout;
    private ChooseDialog chooseDialog;
    private ArrayAdapter spinnerAdapter;
    private String[] loanUses;
    private String[] jobTypes;

    private ArrayList<InterestList> interestList, processedInterests;
    private InterestList selectedInterest;
    private IntestListAdapter interestAdapter;

    private LoanDetail loanDetail;
    private Apply apply;
    private ProductDialogAdapter productDialogAdapter;
    private ProductNoticeDialog noticeDialog;
    private MoneyAdapter moneyAdapter;
    private DateAdapter dateAdapter;
    /**
     * These values match the msg.arg1 cases 1 and 2 in handleUiMessage. The verification-code
     * reply is handled under case 0.
     */
    public final int typeLogin = 1, typeLoanMoney = 2;
    private String repaymentMonth, repaymentAmount, repaymentTerm;
    /**
     * -1 means nothing has been picked. fillBorrowerInfo and initProductInfo may preset
     * jobTypeIndex. Both indices are sent to the server as strings in submitApply, so a value of 2
     * is sent as "2".
     */
    private int loanUseIndex = -1, jobTypeIndex = -1;
    /**
     * 1 is the job picker, 2 loan use, 3 term and 4 amount. It is -1 until a picker is first
     * opened.
     */
    private int dialogType = -1;
    
    /**
     * The raw lists come from the server. The options lists derived from them by FileUtil are what
     * the amount and term pickers show. All four are replaced together when the options reply
     * arrives.
     */
    private ArrayList<Money> moneyList = new ArrayList<Money>();
    private ArrayList<Money> moneyOptions = new ArrayList<Money>();
    private ArrayList<DefaultDate> dateList = new ArrayList<DefaultDate>();
    private ArrayList<DefaultDate> dateOptions = new ArrayList<DefaultDate>();
    /**
     * Both default to 0, so the first raw entry is used if the user never opens a picker. That
     * matches the text set on load from entry 0.
     */
    private int selectedMoneyIndex = 0, selectedDateIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_template6);
        setUpViews();
        setUpDatas();
        setListenner();
        // The loading dialog shown here is hidden by handleUiMessage on the next message, whatever
        // its outcome.
        showLoadingDialog();
        HttpRequestUtils.loadLoanMoneyAndTimeData("3", context, mUiHandler, tag, typeLoanMoney);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Hiding happens before the switch, so the dialog closes on failures and on unmatched
        // messages too.
        hideLoadingDialog();
        // what 2 is treated as failure and what 1 as a reply, with arg1 picking which request it
        // answers.
        switch (msg.what) {
            case 2:
                // The SMS countdown is stopped for any failure, not only for a failed code
                // request, so the button becomes usable again.
                messageButton.stopCountdown();
                showToastShort("加载失败");
                break;
            case 1:
                switch (msg.arg1) {
                    case 0://验证码
                        BaseResult result = (BaseResult) msg.obj;
                        // "0000" marks success. The toast repeats the phone number currently in
                        // the field.
                        if (result != null && result.getResponseCode() != null && result.getResponseCode().equals("0000")) {
                            showToastShort("验证码已经发送到" + phoneEdit.getText().toString() + ",请注意查收!");
                            // The notice dialog appears only when a user name is already saved and
                            // it differs from the entered phone. Its button is routed to this
                            // activity's onClick.
                            if (!TextUtils.isEmpty(UserInfoPref.getInstance().getUserName()) && !UserInfoPref.getInstance().getUserName().equals(phoneEdit.getText().toString())) {
                                noticeDialog = new ProductNoticeDialog(context);
                                noticeDialog.show();
                                noticeDialog.setOnButtonClickListener(this);
                            }
                        } else if(result!=null && result.getResult() != null && ((HashMap) result.getResult()).containsKey("hasuncompletloan") && !"0".equals((String) ((HashMap) result.getResult()).get("hasuncompletloan"))){
                            messageButton.stopCountdown();
                            showToastLong("您有未完成的贷款，请完成后再申请");
                        } else {
                            messageButton.stopCountdown();
                            // A "0001" reply with a description shows the server's own text. Every
                            // other outcome falls back to a generic failure toast.
                            if (result != null && "0001".equals(result.getResponseCode()) && result.getResponseDesc() != null) {
                                showToastShort(result.getResponseDesc());
                            } else {
                                showToastShort("加载失败");
                            }
                        }
                        break;
                    case 1://登录
                        BaseResult handleResult = (BaseResult) msg.obj;
                        // Both a successful result and a token entry are required. Otherwise
                        // nothing happens beyond hiding the loading dialog.
                        if (isSuccess(handleResult) && ((HashMap) handleResult.getResult()).containsKey("token")) {
                            String token = (String) ((HashMap) handleResult.getResult()).get("token");
                            //保存登录后得到的用户姓名
                            UserInfoPref.getInstance().setMemberToken(token).setUserName(phoneEdit.getText().toString());
                            MobclickAgent.c(phoneEdit.getText().toString());
                            CreditApplication.putData("mine_need_update", true);
                            Set<String> set = new LinkedHashSet<String>();
                            set.add(phoneEdit.getText().toString());
                            set.add(token);
                            // Registers the entered phone as the push alias with no tags. The
                            // outcome is reported to mTagsCallback.
                            JPushInterface.setAliasAndTags(getApplicationContext(), phoneEdit.getText().toString(), null, mTagsCallback);
                            Bundle bundle = new Bundle();
                            // apply was built by submitApply just before the login request, so it
                            // holds the form that was validated.
                            bundle.putSerializable("apply", apply);
                            startActivity(LoanStep2Activity.class, bundle);
                        }
                        break;
                    case 2://金额
                        MoneyResult loanData = (MoneyResult) msg.obj;
                        // Any missing part leaves the lists as they were. The pickers then show
                        // the failure toast if their options are still empty.
                        if (loanData == null || loanData.getResponseCode() == null || !loanData.getResponseCode().equals("0000") || loanData.getResult() == null) {
                            break;
                        }
                        moneyList = loanData.getResult().getProductmoney();
                        moneyOptions = FileUtil.getMoneyOptions(moneyList, 1);
                        dateList = loanData.getResult().getProductcreditdate();
                        dateOptions = FileUtil.getDateOptions(dateList);
                        // A null or empty list leaves the default field text in place. For
                        // example, a first entry with money 5 shows "5万".
                        if(moneyList!=null && moneyList.size()>0) {
                            moneyText.setText(moneyList.get(0).getMoney()+"万");
                        }
                        if(dateList!=null && dateList.size()>0) {
                            limitTimeText.setText(dateList.get(0).getCreditdate()+"个月");
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void setUpViews() {
        // The views must be found before setUpDatas, because it writes into them right away.
        super.setUpViews();
        phoneEdit = (EditText) findViewById(R.id.loan_phone);
        codeEdit = (EditText) findViewById(R.id.loan_code);
        messageButton = (GetMessageButton) findViewById(R.id.loan_getMessage);
        nameEdit = (EditText) findViewById(R.id.loan_name);
        idCardEdit = (EditText) findViewById(R.id.loan_id);
        moneyText = (TextView) findViewById(R.id.loan_money);
        jobText = (TextView) findViewById(R.id.loan_zhiye);
        userTypeText = (TextView) findViewById(R.id.loan_userType);
        limitTimeText = (TextView) findViewById(R.id.loan_limitTime);
        nextButton = (Button) findViewById(R.id.loan_next);
        messageLayout = (LinearLayout) findViewById(R.id.message_linear);
    }

    @Override
    protected void setUpDatas() {
        // The string arrays are loaded before fillBorrowerInfo, which looks up the saved user type
        // in jobTypes.
        loanUses = getResources().getStringArray(R.array.loan_use);
        jobTypes = getResources().getStringArray(R.array.job_type4);
        fillBorrowerInfo();
        // This runs after fillBorrowerInfo. A product code therefore overrides the saved job, and
        // a saved user name overrides the saved mobile.
        initProductInfo();
        // Logged-in users skip the SMS step. Validation ignores an empty code because it checks
        // whether this layout is visible.
        if(!TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())){
            messageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListenner() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ^ and $ anchors make find() cover the whole name, so only characters in
                // U+4E00–U+9FA5 and ASCII dots pass. "张三" passes; "Zhang" fails.
                Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5.]*$");
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                String name = nameEdit.getText().toString().trim();
                String idCard = idCardEdit.getText().toString().trim();
                String job = jobText.getText().toString().trim();
                String userType = userTypeText.getText().toString().trim();
                String loanMoney = moneyText.getText().toString().trim();
                Matcher matcher = pattern.matcher(name);
                // The checks run in order, and the first failure shows its toast and stops. The
                // amount text is only tested for emptiness; the value sent comes from moneyList.
                if (TextUtils.isEmpty(phone)) {
                    showToastShort("电话不能为空");
                } else if (phone.length() != 11) {
                    showToastShort("电话号码应为11位");
                } else if (messageLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {
                    showToastShort("验证码不能为空");
                } else if (TextUtils.isEmpty(name)) {
                    showToastShort("姓名不能为空");
                } else if (name.length() < 2) {
                    showToastShort("姓名长度不能小于2");
                } else if (!matcher.find()) {
                    showToastShort("请输入正确的中文姓名");
                } else if (TextUtils.isEmpty(idCard)) {
                    showToastShort("身份证不能为空");
                } else if (idCard.length() != 18) {
                    showToastShort("身份证长度为18");
                } else if (!IDCardUtils.isValidIdCard(idCard)) {
                    showToastShort("身份证无效,不是合法的身份证号码");
                } else if (TextUtils.isEmpty(job)) {
                    showToastShort("职业不能为空");
                } else if (TextUtils.isEmpty(userType)) {
                    showToastShort("贷款用途不能为空");
                } else if (TextUtils.isEmpty(loanMoney)) {
                    showToastShort("贷款金额不能为空");
                } else if (FileUtil.getAgeByIdCard(idCard) < 18) {
                    showToastShort("您年龄小于18岁，请移步小额贷款申请");
                } else if (!FileUtil.isAgeValid(idCard)) {
                    showToastShort("身份证年龄应在18-65岁之间");
                } else {
                    // With no money entry, "2" is sent instead of a list value.
                    submitApply(
                            phone,code,name,idCard,
                            (moneyList!=null && moneyList.size()>0) ? ""+moneyList.get(selectedMoneyIndex).getMoney() : "2");
                }
            }
        });
        // When the ID field loses focus, this only shows a warning. It blocks nothing; the next
        // button repeats the checks.
        idCardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String idcard = idCardEdit.getText().toString().trim();
                    if (idcard.length() != 18) {
                        showToastShort("身份证为18位");
                    } else if (!FileUtil.isAgeValid(idcard)) {
                        showToastShort("身份证年龄应在18-65岁之间");
                    }
                }
            }
        });
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(str_phone)) {
                    showToastShort("手机号不能为空");
                } else if (str_phone.length() != 11) {
                    showToastShort("手机号应为11位");
                } else {
                    // The countdown starts before the request. handleUiMessage stops it on failure
                    // or on a rejected reply.
                    messageButton.startCountdown();
                    // This expects a Product stored under "product" in CreditApplication, whose id
                    // goes with the phone.
                    HttpRequestUtils.loadGetMessage(str_phone, "3", ((Product) CreditApplication.getData("product")).getId(), context, mUiHandler, tag);
                }
            }
        });
        jobText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dialog is created lazily and reused by all four pickers. Each opener sets
                // dialogType and a new adapter before use.
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                dialogType = 1;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, jobTypes);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(TemplateSixActivity.this);
                // Fewer than five job types wraps the dialog height. More than five loan uses,
                // terms or amounts switches it to the tall height.
                if (jobTypes.length < 5) {
                    chooseDialog.setWrapHeight();
                }
            }
        });
        userTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                dialogType = 2;
                chooseDialog.show();
                spinnerAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, loanUses);
                chooseDialog.setAdapter(spinnerAdapter);
                chooseDialog.setOnItemClickListener(TemplateSixActivity.this);
                if (loanUses.length > 5) {
                    chooseDialog.setTallHeight();
                }
            }
        });
        limitTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or null options mean the amount and term reply failed or has not arrived,
                // so no picker opens.
                if (dateOptions == null || dateOptions.size() == 0) {
                    showToastShort("加载失败");
                    return;
                }
                dialogType = 3;
                if(chooseDialog==null){
                    chooseDialog = new ChooseDialog(context);
                }
                chooseDialog.show();
                chooseDialog.show();
                dateAdapter = new DateAdapter(dateOptions, context, R.layout.simple_spinner_item);
                if (dateOptions!=null && dateOptions.size() > 5) {
                    chooseDialog.setTallHeight();
                }
                chooseDialog.setAdapter(dateAdapter);
                chooseDialog.setOnItemClickListener(TemplateSixActivity.this);
            }
        });
        moneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guard as the term picker, applied to the amount options derived from
                // the server list.
                if (moneyOptions == null || moneyOptions.size() == 0) {
                    showToastShort("加载失败");
                    return;
                }
                dialogType = 4;
                if(chooseDialog==null){
                    chooseDialog = new ChooseDialog(context);
                }
                chooseDialog.show();
                moneyAdapter = new MoneyAdapter(moneyOptions, context, R.layout.simple_spinner_item);
                if (moneyOptions!=null && moneyOptions.size() > 5) {
                    chooseDialog.setTallHeight();
                }
                chooseDialog.setAdapter(moneyAdapter);
                chooseDialog.setOnItemClickListener(TemplateSixActivity.this);
            }
        });
    }

    /**
     * Builds the borrower and the loan form from the validated inputs and the stored indices. It
     * then either goes straight to step 2 or logs in first.
     */
    private void submitApply(String phone,String code,String name,String idCard,
                             String money){
        UserBorrower userBorrower = new UserBorrower();
        userBorrower.setName(name);
        userBorrower.setMobile(phone);
        userBorrower.setIdcard(idCard);
        // The job index goes into both user type and position. For example, the third job type is
        // sent as "2".
        userBorrower.setUsertype(jobTypeIndex+"");
        userBorrower.setZhiyePosition(jobTypeIndex+"");
        LoanForm loanForm = new LoanForm();
        loanForm.setLoanpurpose(loanUseIndex+"");
        loanForm.setLoanamount(money);
        // With no date entry, "12" is sent.
        loanForm.setLoanlong((dateList!=null && dateList.size()>0) ? ""+dateList.get(selectedDateIndex).getCreditdate() : "12");
        loanForm.setRepaymentmonth(repaymentMonth);
        loanForm.setRepaymentamount(repaymentAmount);
        // loanDetail must have arrived as the "detail" intent extra for this call to succeed.
        loanForm.setProductId(loanDetail.getRefproductid());
        apply = new Apply();
        apply.setLoanForm(loanForm);
        apply.setUserBorrower(userBorrower);
        // Age and gender derived from the ID number are saved only for users who are not logged
        // in, before the login request.
        if(TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {
            FileUtil.saveUserInfo(this, FileUtil.getAgeByIdCard(idCard), FileUtil.getGenderByIdCard(idCard));
        }
        if (!TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("apply", apply);
            startActivity(LoanStep2Activity.class, bundle);
        } else {
            // The login reply comes back with arg1 typeLogin and is handled in case 1, which opens
            // step 2 with this apply.
            showLoadingDialog();
            HttpRequestUtils.loadLogin(phone, code, context, mUiHandler, tag, typeLogin);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed first, and then dialogType decides which field and index take
        // the chosen row.
        chooseDialog.dismiss();
        switch (dialogType) {
            case 1://job
                jobText.setText(jobTypes[position]);
                jobTypeIndex = position;
                break;
            case 2://loan use
                userTypeText.setText(loanUses[position]);
                loanUseIndex = position;
                break;
            case 3://loan limit time
                // The text changes only when the position lies inside the options list, but the
                // index is recorded in every case.
                if (dateOptions != null && dateOptions.size() > position) {
                    limitTimeText.setText(dateOptions.get(position).getCreditdate());
                }
                selectedDateIndex = position;
                break;
            case 4://loan money
                if (moneyOptions != null && moneyOptions.size() > position) {
                    moneyText.setText(moneyOptions.get(position).getMoney());
                }
                selectedMoneyIndex = position;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the notice dialog registers this activity as its button listener, so this leads to
        // LittleLoanActivity.
        startActivitywithnoBundle(LittleLoanActivity.class);
    }

    /**
     * 提取本地保存用户信息
     */
    private void fillBorrowerInfo() {
        // The saved person message is JSON for a UserBorrower. It is parsed with the shared Gson
        // instance.
        String per = UserInfoPref.getInstance().getPersonMessage();
        if (!TextUtils.isEmpty(per)) {
            UserBorrower userBorrower = GsonUtils.getInstance().getGson().fromJson(per,UserBorrower.class);
            phoneEdit.setText(userBorrower.getMobile());
            if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                phoneEdit.setSelection(phoneEdit.getText().toString().length());
            }
            nameEdit.setText(userBorrower.getName());
            idCardEdit.setText(userBorrower.getIdcard());
            jobText.setText(userBorrower.getUsertype());
            // When the saved user type is not in jobTypes, FileUtil.indexOf gives -1. The field is
            // then cleared so no unmatched text stays.
            jobTypeIndex = FileUtil.indexOf(jobTypes, userBorrower.getUsertype());
            if (jobTypeIndex == -1) {
                jobText.setText("");
            }
        }
    }

    private void initProductInfo(){
        // "1" sets the big-loan title with job index 2, and "0" the speed title with index 0.
        // Other non-empty codes change nothing, and an empty code sets only the big-loan title.
        String productCode = (String) CreditApplication.getData("product_id");
        if(!TextUtils.isEmpty(productCode)){
            switch(productCode){
                case "1":
                    mTitle.setText("大额贷款");
                    jobText.setText("企业主");
                    jobTypeIndex = 2;
                    break;
                case "0":
                    mTitle.setText("极速贷款");
                    jobText.setText("上班族");
                    jobTypeIndex = 0;
                    break;
            }
        }else{
            mTitle.setText("大额贷款");
        }
        // A saved user name fills the phone and disables editing, so a logged-in user applies with
        // that number.
        if (!TextUtils.isEmpty(UserInfoPref.getInstance().getUserName())) {
            phoneEdit.setText(UserInfoPref.getInstance().getUserName());
            phoneEdit.setSelection(phoneEdit.getText().toString().length());
            phoneEdit.requestFocus();
            phoneEdit.setEnabled(false);
        }
        interestList = (ArrayList<InterestList>)CreditApplication.getData("interestList");
        processedInterests = FileUtil.processInterestList(interestList);
        // The extras may be absent, in which case loanDetail stays null.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            loanDetail = (LoanDetail) bundle.getSerializable("detail");
        }
    }
}
