/*
 * Second step of a loan application: it collects either employed-income fields or business fields,
 * plus social security, provident fund and work city. It checks them, writes them into the Apply
 * passed in from the previous screen, and starts the next screen. onCreate binds the views.
 * setUpDatas then loads the option arrays, prefills the form from saved user info, reads the Apply
 * extra and picks the visible field group from the borrower's occupation code. Eight selector
 * texts share one ChooseDialog: pendingOptionType records which one opened it, and onItemClick
 * stores the picked position in the matching index field. The work city comes back from
 * CountryChooseActivity through onActivityResult.
 */
package com.iot.glb.ui.loan.big;

import android.content.Intent;
import android.os.Bundle;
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
import com.iot.glb.bean.Country;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.widght.ChooseDialog;

/**
 * The activity is the item listener of its own shared choose dialog, so all eight selectors end up
 * in onItemClick.
 */
public class LoanStep2Activity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    /**
     * The four employedXxx layouts are shown together while the four enterpriseXxx layouts are
     * hidden, or the reverse. Submit checks only employedIncomeLayout's visibility to tell which
     * group applies.
     */
    private LinearLayout employedIncomeLayout;
    private TextView incomeTypeView;
    private LinearLayout employedAmountLayout;
    private EditText monthlyIncomeInput;
    private LinearLayout employedWorkTimeLayout;
    private LinearLayout employedCompanyTypeLayout;
    private TextView workTimeView;
    private TextView companyTypeView;
    private LinearLayout enterpriseBusinessYearLayout;
    private TextView businessYearView;
    private LinearLayout enterpriseLicenseLayout;
    private TextView licenseTimeView;
    private LinearLayout enterpriseFlowLayout;
    private EditText monthlyFlowInput;
    private LinearLayout enterpriseRegisterLayout;
    private TextView registerPlaceView;
    private TextView socialSecurityView;
    private TextView providentFundView;
    private TextView workCityView;
    private Button nextButton;
    /**
     * Created on the first selector tap and then reused; each tap gives it a new adapter and the
     * listener before the user can pick.
     */
    private ChooseDialog chooseDialog;
    private ArrayAdapter optionAdapter;
    /**
     * Form data carried between steps. It arrives as the "apply" extra, is updated in place here
     * and is forwarded under the same key.
     */
    private Apply apply;
    /**
     * Option labels from string-array resources. A stored index is a position in the array of the
     * same field.
     */
    private String[] incomeTypeOptions;
    private String[] workTimeOptions;
    private String[] socialSecurityOptions;
    private String[] providentFundOptions;
    private String[] businessYearOptions;
    private String[] licenseTimeOptions;
    private String[] registerPlaceOptions;
    private String[] companyTypeOptions;
    /**
     * Last Country returned by CountryChooseActivity. Only its name is put into workCityView, and
     * that text is what submit saves.
     */
    private Country selectedCountry;
    /**
     * Read from the application-wide store in setUpDatas and used only to pick the title.
     */
    private String productId;

    /**
     * -1 means nothing chosen yet. Positions come from onItemClick or from the saved-info lookup,
     * and submit writes them as strings, so an untouched field is sent as "-1".
     */
    private int incomeTypeIndex = -1;
    private int workTimeIndex = -1;
    private int socialSecurityIndex = -1;
    private int providentFundIndex = -1;
    private int businessYearIndex = -1;
    private int licenseTimeIndex = -1;
    private int registerPlaceIndex = -1;
    private int companyTypeIndex = -1;

    // Which selector opened the shared choose dialog (1..8)
    private int pendingOptionType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setUpViews must run first because setUpDatas writes into the bound views; setListenner
        // then wires those same views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_step2);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("企业贷款");
        // The arrays must be loaded before loadSavedUserInfo, which looks up saved texts in them.
        incomeTypeOptions = getResources().getStringArray(R.array.souru_type);
        workTimeOptions = getResources().getStringArray(R.array.work_time);
        // Social security and provident fund load the same resource, so both selectors offer
        // identical choices.
        socialSecurityOptions = getResources().getStringArray(R.array.base_spinner_boolean);
        providentFundOptions = getResources().getStringArray(R.array.base_spinner_boolean);
        businessYearOptions = getResources().getStringArray(R.array.yinye_nianxian);
        licenseTimeOptions = getResources().getStringArray(R.array.yinye_time);
        registerPlaceOptions = getResources().getStringArray(R.array.yinye_place);
        companyTypeOptions = getResources().getStringArray(R.array.company_type);

        // Runs before the Apply is read. The visibility it sets is overridden by
        // updateSectionVisibility below, so the occupation in the Apply decides which group shows.
        loadSavedUserInfo();

        // The starting intent must carry extras holding a Serializable Apply under "apply"; a null
        // value ends in the exception below.
        apply = (Apply) getIntent().getExtras().getSerializable("apply");
        if (apply == null) {
            throw new IllegalArgumentException("apply 不能为空");
        }

        // The title follows product_id: "0" or an empty or absent value gives 极速贷款, "1" gives
        // 大额贷款, and any other value keeps 企业贷款 set above.
        productId = (String) CreditApplication.getInstance().getValue("product_id");

        if (!TextUtils.isEmpty(productId)) {
            switch (productId){
                case "0":
                    mTitle.setText("极速贷款");
                    break;
                case "1":
                    mTitle.setText("大额贷款");
                    break;
            }
        }else{
            mTitle.setText("极速贷款");
        }

        // Occupation codes "0" and "3" count as employed; any other code shows the enterprise
        // fields.
        updateSectionVisibility(apply.getUserBorrower().getZhiyePosition());

    }

    /**
     * Shows exactly one of the two four-layout groups. The occupation must be non-null, since
     * equals is called on it.
     */
    private void updateSectionVisibility(String occupation) {
        if (occupation.equals("0") || occupation.equals("3")) {
            employedIncomeLayout.setVisibility(View.VISIBLE);
            employedAmountLayout.setVisibility(View.VISIBLE);
            employedWorkTimeLayout.setVisibility(View.VISIBLE);
            employedCompanyTypeLayout.setVisibility(View.VISIBLE);
            enterpriseBusinessYearLayout.setVisibility(View.GONE);
            enterpriseLicenseLayout.setVisibility(View.GONE);
            enterpriseFlowLayout.setVisibility(View.GONE);
            enterpriseRegisterLayout.setVisibility(View.GONE);
        } else {
            employedIncomeLayout.setVisibility(View.GONE);
            employedAmountLayout.setVisibility(View.GONE);
            employedWorkTimeLayout.setVisibility(View.GONE);
            employedCompanyTypeLayout.setVisibility(View.GONE);
            enterpriseBusinessYearLayout.setVisibility(View.VISIBLE);
            enterpriseLicenseLayout.setVisibility(View.VISIBLE);
            enterpriseFlowLayout.setVisibility(View.VISIBLE);
            enterpriseRegisterLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListenner() {
        // Submit validates only the visible group, then the three common fields, in this order. It
        // stops at the first empty or too-small value with a toast.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Texts are read once up front; only the income type and the monthly income are
                // trimmed.
                String incomeType = incomeTypeView.getText().toString().trim();
                String monthlyIncome = monthlyIncomeInput.getText().toString().trim();
                String companyType = companyTypeView.getText().toString();
                String workTime = workTimeView.getText().toString();
                String businessYear = businessYearView.getText().toString();
                String licenseTime = licenseTimeView.getText().toString();
                String monthlyFlow = monthlyFlowInput.getText().toString();
                String registerPlace = registerPlaceView.getText().toString();
                String socialSecurity = socialSecurityView.getText().toString();
                String providentFund = providentFundView.getText().toString();
                String workCity = workCityView.getText().toString();
                // The employed group is judged by its first layout, which updateSectionVisibility
                // and loadSavedUserInfo always switch together with the other three.
                if (employedIncomeLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(incomeType)) {
                        showToastShort("收入形式不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(monthlyIncome)) {
                        showToastShort("收入不能为空");
                        return;
                    }
                    // Income is parsed as a whole number: "2500" passes, while "800" stops here
                    // with a toast.
                    if (Integer.parseInt(monthlyIncome)<1000){
                        showToastShort("收入不能为少于1000");
                        return;
                    }
                    if (TextUtils.isEmpty(companyType)) {
                        showToastShort("公司类型不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(workTime)) {
                        showToastShort("当前公司工作年限不能为空");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(businessYear)) {
                        showToastShort("经营年限不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(licenseTime)) {
                        showToastShort("营业执照时间不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(monthlyFlow)) {
                        showToastShort("每月流水不能为空");
                        return;
                    }
                    // Same floor for the monthly flow. The check is strictly less than, so "1000"
                    // passes and "999" is rejected.
                    if (Integer.parseInt(monthlyFlow) < 1000) {
                        showToastShort("每月流水不能少于1000");
                        return;
                    }
                    if (TextUtils.isEmpty(registerPlace)) {
                        showToastShort("注册经营地不能为空");
                        return;
                    }
                }
                // The common checks form one else-if chain, so the Apply is updated and a screen
                // started only when all three are filled. An empty city just shows its toast and
                // goes no further.
                if (TextUtils.isEmpty(socialSecurity)) {
                    showToastShort("社保选项不能为空");
                    return;
                } else if (TextUtils.isEmpty(providentFund)) {
                    showToastShort("公积金选项不能为空");
                    return;
                } else if (TextUtils.isEmpty(workCity)) {
                    showToastShort("工作城市不能为空");
                } else {
                    // The borrower inside the Apply is changed in place. Only the visible group's
                    // fields are written, so the other group's values stay as they arrived.
                    UserBorrower userBorrower = apply.getUserBorrower();
                    if (employedIncomeLayout.getVisibility() == View.VISIBLE) {
                        // Positions are stored, not labels: picking the second income type stores
                        // "1". Typed amounts are stored as entered.
                        userBorrower.setIncomepatton(incomeTypeIndex + "");
                        userBorrower.setIncome(monthlyIncome);
                        userBorrower.setCompanytype(companyTypeIndex + "");
                        userBorrower.setCurrentlong(workTimeIndex + "");
                    } else {
                        userBorrower.setBusinesslong(businessYearIndex + "");
                        userBorrower.setLicenselong(licenseTimeIndex + "");
                        userBorrower.setEnterjour(monthlyFlow);
                        userBorrower.setRegistaddress(registerPlaceIndex + "");
                    }
                    userBorrower.setHavareserfund(providentFundIndex + "");
                    userBorrower.setHavaresersecur(socialSecurityIndex + "");
                    // Stores the shown city text, which is either the chosen Country's name or the
                    // saved city code.
                    userBorrower.setCitycode(workCity);
                    // The LoanForm is fetched and changed in place; each branch below sets its
                    // product type id before the Apply goes into the bundle.
                    LoanForm loanForm = apply.getLoanForm();
                    apply.setUserBorrower(userBorrower);
                    Bundle bundle = new Bundle();
                    // The route depends on the value read under the exact key "templet " (with a
                    // trailing space).
                    String templet = (String) CreditApplication.getInstance().getValue("templet ");
                    // "3" goes to HouseLoanActivity and "4" to CarLoanActivity. "2" goes to
                    // PolicyLoanActivity only for occupation "0" or "3". Everything else goes to
                    // LoanStep3Activity with type "0" for those occupations and "1" otherwise, so
                    // templet "2" with occupation "1" lands there with type "1".
                    if (templet.equals("3")) {
                        loanForm.setProducttypeId("3");
                        apply.setLoanForm(loanForm);
                        bundle.putSerializable("apply", apply);
                        startActivity(HouseLoanActivity.class, bundle);
                    } else if (templet.equals("4")) {
                        loanForm.setProducttypeId("4");
                        apply.setLoanForm(loanForm);
                        bundle.putSerializable("apply", apply);
                        startActivity(CarLoanActivity.class, bundle);
                    } else if (templet.equals("2") && (userBorrower.getZhiyePosition().equals("0") || userBorrower.getZhiyePosition().equals("3"))) {
                        loanForm.setProducttypeId("2");
                        apply.setLoanForm(loanForm);
                        bundle.putSerializable("apply", apply);
                        startActivity(PolicyLoanActivity.class, bundle);
                    } else {
                        loanForm.setProducttypeId(
                                (userBorrower.getZhiyePosition().equals("0") || userBorrower.getZhiyePosition().equals("3")) ?
                                        "0" : "1");
                        apply.setLoanForm(loanForm);
                        bundle.putSerializable("apply", apply);
                        startActivity(LoanStep3Activity.class, bundle);
                    }
                }
            }
        });
        // Each selector repeats one pattern: create the dialog once, set pendingOptionType, show
        // it, then give it a new adapter over that field's options. The type number set here must
        // match its case in onItemClick.
        incomeTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pendingOptionType = 1;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item,
                        incomeTypeOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
            }
        });
        workTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pendingOptionType = 2;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item,
                        workTimeOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
            }
        });
        socialSecurityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pendingOptionType = 3;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item,
                        socialSecurityOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
            }
        });
        providentFundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pendingOptionType = 4;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item,
                        providentFundOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
            }
        });
        businessYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pendingOptionType = 5;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item,
                        businessYearOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
            }
        });
        licenseTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pendingOptionType = 6;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item,
                        licenseTimeOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
            }
        });
        registerPlaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pendingOptionType = 7;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item,
                        registerPlaceOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
            }
        });
        companyTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pendingOptionType = 8;
                chooseDialog.show();
                optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item,
                        companyTypeOptions);
                chooseDialog.setAdapter(optionAdapter);
                chooseDialog.setOnItemClickListener(LoanStep2Activity.this);
            }
        });
        // The city is chosen on a separate screen; request code 1 is the value onActivityResult
        // checks.
        workCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CountryChooseActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes first. position then indexes the option array of the field named by
        // pendingOptionType, which is the list the dialog was just showing.
        chooseDialog.dismiss();
        // A value outside 1..8 matches no case, so nothing is stored.
        switch (pendingOptionType) {
            case 1:
                incomeTypeIndex = position;
                incomeTypeView.setText(incomeTypeOptions[position]);
                break;
            case 2:
                workTimeIndex = position;
                workTimeView.setText(workTimeOptions[position]);
                break;
            case 3:
                socialSecurityIndex = position;
                // Social security and provident fund arrays come from the same resource, so the
                // label shown is the one at the picked position.
                socialSecurityView.setText(providentFundOptions[position]);
                break;
            case 4:
                providentFundIndex = position;
                providentFundView.setText(socialSecurityOptions[position]);
                break;
            case 5:
                businessYearView.setText(businessYearOptions[position]);
                businessYearIndex = position;
                break;
            case 6:
                licenseTimeView.setText(licenseTimeOptions[position]);
                licenseTimeIndex = position;
                break;
            case 7:
                registerPlaceView.setText(registerPlaceOptions[position]);
                registerPlaceIndex = position;
                break;
            case 8:
                companyTypeView.setText(companyTypeOptions[position]);
                companyTypeIndex = position;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and a result without a "country" extra leaves the field
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedCountry = (Country) data.getSerializableExtra("country");
            if (selectedCountry != null) {
                workCityView.setText(selectedCountry.getName());
            }
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Binds every view used by setUpDatas, setListenner and onItemClick; any of them missing
        // from activity_loan_step2 leaves its field null.
        employedIncomeLayout = (LinearLayout) findViewById(R.id.shangban_linear1);
        incomeTypeView = (TextView) findViewById(R.id.loan_souruxingshi);
        employedAmountLayout = (LinearLayout) findViewById(R.id.shangban_linear2);
        monthlyIncomeInput = (EditText) findViewById(R.id.loan_yuesouru);
        employedWorkTimeLayout = (LinearLayout) findViewById(R.id.shangban_linear3);
        employedCompanyTypeLayout = (LinearLayout) findViewById(R.id.shangban_linear4);
        workTimeView = (TextView) findViewById(R.id.loan_workTime);
        companyTypeView = (TextView) findViewById(R.id.loan_companyType);
        enterpriseBusinessYearLayout = (LinearLayout) findViewById(R.id.qiye_linear1);
        businessYearView = (TextView) findViewById(R.id.loan_jingyingTime);
        enterpriseLicenseLayout = (LinearLayout) findViewById(R.id.qiye_linear2);
        licenseTimeView = (TextView) findViewById(R.id.loan_zhizhaoTime);
        enterpriseFlowLayout = (LinearLayout) findViewById(R.id.qiye_linear3);
        monthlyFlowInput = (EditText) findViewById(R.id.loan_liushuiTime);
        enterpriseRegisterLayout = (LinearLayout) findViewById(R.id.qiye_linear4);
        registerPlaceView = (TextView) findViewById(R.id.loan_place);
        socialSecurityView = (TextView) findViewById(R.id.loan_jiola_shebao);
        providentFundView = (TextView) findViewById(R.id.loan_jiaolagongjijing);
        workCityView = (TextView) findViewById(R.id.loan_workCity);
        nextButton = (Button) findViewById(R.id.loan_next);
    }

    private void loadSavedUserInfo() {
        // Prefills the form from the saved person JSON. With nothing saved, all fields stay empty
        // and every index stays -1.
        String savedPerson = UserInfoPref.getInstance().getPersonMessage();
        if (!TextUtils.isEmpty(savedPerson)) {
            UserBorrower savedUserBorrower = GsonUtils.getInstance().getGson().fromJson(savedPerson, UserBorrower.class);
            // Each saved field holds a label that is shown as-is. Its index comes from
            // FileUtil.indexOf over the same label in that field's options array.
            incomeTypeView.setText(savedUserBorrower.getIncomepatton());
            incomeTypeIndex = FileUtil.indexOf(incomeTypeOptions, savedUserBorrower.getIncomepatton());
            monthlyIncomeInput.setText(savedUserBorrower.getIncome());
            if(!TextUtils.isEmpty(savedUserBorrower.getIncome())){
                // Puts the cursor after the restored income so typing continues at the end.
                monthlyIncomeInput.setSelection(monthlyIncomeInput.getText().toString().length());
            }
            // Picks the group from the saved user type text. The visibility set here is only
            // temporary while setUpDatas is still running.
            if (savedUserBorrower.getUsertype() != null && (savedUserBorrower.getUsertype().trim().equals("上班族") || savedUserBorrower.getUsertype().trim().equals("自由职业"))) {
                employedIncomeLayout.setVisibility(View.VISIBLE);
                employedAmountLayout.setVisibility(View.VISIBLE);
                employedWorkTimeLayout.setVisibility(View.VISIBLE);
                employedCompanyTypeLayout.setVisibility(View.VISIBLE);
                enterpriseBusinessYearLayout.setVisibility(View.GONE);
                enterpriseLicenseLayout.setVisibility(View.GONE);
                enterpriseFlowLayout.setVisibility(View.GONE);
                enterpriseRegisterLayout.setVisibility(View.GONE);
            } else {
                employedIncomeLayout.setVisibility(View.GONE);
                employedAmountLayout.setVisibility(View.GONE);
                employedWorkTimeLayout.setVisibility(View.GONE);
                employedCompanyTypeLayout.setVisibility(View.GONE);
                enterpriseBusinessYearLayout.setVisibility(View.VISIBLE);
                enterpriseLicenseLayout.setVisibility(View.VISIBLE);
                enterpriseFlowLayout.setVisibility(View.VISIBLE);
                enterpriseRegisterLayout.setVisibility(View.VISIBLE);
            }
            workTimeView.setText(savedUserBorrower.getCurrentlong());
            workTimeIndex = FileUtil.indexOf(workTimeOptions, savedUserBorrower.getCurrentlong());
            companyTypeView.setText(savedUserBorrower.getCompanytype());
            companyTypeIndex = FileUtil.indexOf(companyTypeOptions, savedUserBorrower.getCompanytype());
            businessYearView.setText(savedUserBorrower.getBusinesslong());
            businessYearIndex = FileUtil.indexOf(businessYearOptions, savedUserBorrower.getBusinesslong());
            licenseTimeView.setText(savedUserBorrower.getLicenselong());
            licenseTimeIndex = FileUtil.indexOf(licenseTimeOptions, savedUserBorrower.getLicenselong());
            monthlyFlowInput.setText(savedUserBorrower.getEnterjour());
            // The flow cursor is moved without the emptiness check used for income; with empty
            // text the length is 0 and the cursor sits at the start.
            monthlyFlowInput.setSelection(monthlyFlowInput.getText().toString().length());
            registerPlaceView.setText(savedUserBorrower.getRegistaddress());
            registerPlaceIndex = FileUtil.indexOf(registerPlaceOptions, savedUserBorrower.getRegistaddress());
            socialSecurityView.setText(savedUserBorrower.getHavaresersecur());
            socialSecurityIndex = FileUtil.indexOf(socialSecurityOptions, savedUserBorrower.getHavaresersecur());
            providentFundView.setText(savedUserBorrower.getHavareserfund());
            providentFundIndex = FileUtil.indexOf(providentFundOptions, savedUserBorrower.getHavareserfund());
            // The city is restored as text only, so selectedCountry stays null until a city is
            // picked on the country screen.
            workCityView.setText(savedUserBorrower.getCitycode());
        }
    }
}
