/*
 * Lets the user view and edit a borrower profile. setUpViews binds the form widgets. setUpDatas
 * loads every option array from resources and, when the launching intent carries a UserBorrower
 * under "usermessage", fills the form from it. Each choice field opens one shared ChooseDialog
 * after storing a numeric code in pendingField; onItemClick reads that code to know which option
 * array, label and index field the tapped position belongs to, and the user-type choice also
 * switches which work, company or school rows are visible. On save, the form's text and chosen
 * positions are copied into a new UserBorrower and sent by requestModifyUser; the reply reaches
 * handleUiMessage, which on success caches the profile and returns to MainActivity.
 */
package com.iot.glb.ui.mine.personmessage;

import android.content.Intent;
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
import com.google.gson.reflect.TypeToken;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.big.CountryChooseActivity;
import com.iot.glb.ui.main.MainActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.widght.ChooseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Acts as its own OnItemClickListener, so every selection made in the shared ChooseDialog arrives
 * at the single onItemClick switch, whichever field opened the dialog.
 */
public class MineMessagePersonActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Codes written into pendingField by the marital and education openers. They are final ints
	 * with constant initialisers, so they can serve as case labels in onItemClick; the other
	 * pickers use the literal codes 3 to 18.
	 */
	public final int marriedField = 1;
	public final int educationField = 2;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText idEdit;
	private TextView cityText;
	private TextView marriedText;
	private TextView educationText;
	private Button saveButton;
	/**
	 * The option arrays are loaded from string resources in setUpDatas. That must happen before
	 * any picker opens or fillFields looks up an index, or the lookups and the adapters would see
	 * null.
	 */
	private String[] marriedOptions = null;
	private String[] educationOptions = null;
	/**
	 * Each index field holds the position chosen in its matching option array, and -1 means
	 * nothing has been chosen on this screen yet. The save handler sends these positions as
	 * strings rather than the label text.
	 */
	private int marriedIndex = -1;
	private int educationIndex = -1;
	/**
	 * Created by whichever picker opens first and then reused by all the others. Because of that,
	 * each opener sets the adapter and the listener again on every open.
	 */
	private ChooseDialog chooseDialog;
	/**
	 * Holds the adapter of the most recent picker. The education opener builds a local adapter
	 * instead, so after it runs this field still points at the previous picker's adapter.
	 */
	private ArrayAdapter adapter;
	/**
	 * Set from the CountryChooseActivity result. Only its name is copied into cityText, and the
	 * save handler reads cityText rather than this object.
	 */
	private Country country;
	/**
	 * Names the open picker: 1 married, 2 education, 3 income pattern, 4 work time, 5 provident
	 * fund, 6 social insurance, 7 user type, 8 business years, 9 license time, 10 register place,
	 * 11 company type, 12 credit card, 13 house, 14 car, 15 loan record, 16 credit status, 17
	 * school education, 18 school time. It stays -1 until a picker opens.
	 */
	private int pendingField = -1;

	// 上班
	private TextView incomePatternText;
	private EditText incomeEdit;
	private String[] incomePatternOptions;
	private int incomePatternIndex = -1;
	private String[] workTimeOptions;
	private int workTimeIndex = -1;
	private String[] providentFundOptions;
	private String[] socialInsuranceOptions;
	private int providentFundIndex = -1;
	private int socialInsuranceIndex = -1;
	/**
	 * The four work rows are shown only for user-type positions 0 and 3. onItemClick and
	 * fillFields always switch them together with the company and school groups.
	 */
	private LinearLayout workLayout1;
	private LinearLayout workLayout2;
	private LinearLayout workLayout3;
	private LinearLayout workLayout4;
	private TextView workTimeText;
	private TextView providentFundText;
	private TextView socialInsuranceText;
	// 身份
	private TextView userTypeText;
	/**
	 * Loaded from job_type3. The chosen position, not the label, decides which row group
	 * onItemClick makes visible.
	 */
	private String[] userTypeOptions;
	private int userTypeIndex = -1;
	// 企业
	private String[] businessYearOptions;
	private TextView businessTimeText;
	private int businessYearIndex = -1;
	private String[] licenseTimeOptions;
	private TextView licenseTimeText;
	private int licenseTimeIndex = -1;
	private String[] registerPlaceOptions;
	private TextView registerPlaceText;
	private int registerPlaceIndex = -1;
	// 上班
	private String[] companyTypeOptions;
	private TextView companyTypeText;
	private int companyTypeIndex = -1;

	/**
	 * The four company rows are shown only for user-type positions 1 and 2.
	 */
	private LinearLayout companyLayout1;
	private LinearLayout companyLayout2;
	private LinearLayout companyLayout3;
	private LinearLayout companyLayout4;
	private EditText cashFlowTimeEdit;
	private TextView creditCardText;

	private String[] creditCardOptions;
	private int creditCardIndex = -1;

	private TextView houseText;
	private String[] houseOptions;
	private int houseIndex = -1;

	private TextView carText;
	private String[] carNumberOptions;
	private String[] carUseOptions;
	private String[] carTimeOptions;
	private String[] carOptions;
	private int carNumberIndex = -1;
	private int carUseIndex = -1;
	private int carTimeIndex = -1;
	private int carIndex = -1;

	private TextView loanRecordText;
	private String[] loanRecordOptions;
	private int loanRecordIndex = -1;

	private TextView creditStatusText;
	private String[] creditStatusOptions;
	private int creditStatusIndex = -1;

	// 学生
	private LinearLayout schoolLayout1;
	private LinearLayout schoolLayout2;
	private LinearLayout schoolLayout3;
	private LinearLayout schoolLayout4;
	private TextView schoolEducationText;
	private String[] schoolEducationOptions;
	private int schoolEducationIndex = -1;
	private TextView schoolTimeText;
	private String[] schoolTimeOptions;
	private int schoolTimeIndex = -1;
	private EditText schoolEdit;
	/**
	 * Starts as the profile passed in through the intent and is replaced by a fresh object on each
	 * save that passes validation. When the reply arrives, handleUiMessage serialises whatever
	 * this field holds at that moment.
	 */
	private UserBorrower borrower;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_messge_person);
		// setUpViews must run before setUpDatas, because fillFields and the phone lock write to
		// the views it binds. Listeners are attached last, once the views and option arrays exist.
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("我的资料");
		marriedOptions = getResources().getStringArray(R.array.married_status);
		educationOptions = getResources().getStringArray(R.array.wenhua_status);
		incomePatternOptions = getResources().getStringArray(
				R.array.souru_type);
		workTimeOptions = getResources().getStringArray(R.array.work_time);
		// Provident fund, social insurance, credit card and loan record all read the same boolean
		// option array, so position 0 or 1 means the same label in each of them.
		providentFundOptions = getResources().getStringArray(
				R.array.base_spinner_boolean);
		socialInsuranceOptions = getResources().getStringArray(
				R.array.base_spinner_boolean);
		userTypeOptions = getResources().getStringArray(R.array.job_type3);
		businessYearOptions = getResources().getStringArray(
				R.array.yinye_nianxian);
		licenseTimeOptions = getResources().getStringArray(R.array.yinye_time);
		registerPlaceOptions = getResources()
				.getStringArray(R.array.yinye_place);
		companyTypeOptions = getResources().getStringArray(
				R.array.company_type);		
		creditCardOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		carNumberOptions = getResources().getStringArray(R.array.car_no);
		carUseOptions = getResources().getStringArray(R.array.car_use);
		carTimeOptions = getResources().getStringArray(R.array.car_time);
		carOptions = getResources().getStringArray(R.array.car);
		houseOptions = getResources().getStringArray(R.array.house);
		loanRecordOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		creditStatusOptions = getResources().getStringArray(R.array.xingyong);
		// The school education picker reads the same wenhua_status array as the education picker.
		// onItemClick relies on this when it copies an education position straight into the school
		// education field.
		schoolEducationOptions = getResources().getStringArray(R.array.wenhua_status);
		schoolTimeOptions = getResources().getStringArray(R.array.school_time);
		
		// The profile extra is optional. Without it the form starts empty and every index stays
		// -1; in both cases the phone field is then disabled, so it can only show a loaded number.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("usermessage")) {
			borrower = (UserBorrower) extras.getSerializable("usermessage");
			// fillFields needs the option arrays loaded above, because it recovers each index by
			// looking the stored value up in them.
			fillFields(borrower);
		}
		//不能修改手机号
		phoneEdit.setEnabled(false);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// The loading dialog is hidden before the switch, so it closes on success, on failure, and
		// for codes nobody handles.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		// what 1 treats obj as the parsed BaseResult, and what 2 only shows a failure toast.
		// Inside what 1, only arg1 0 is acted on, which is the value requestModifyUser passes as
		// the last RequestController argument.
		switch (msg.what) {
		case 1:
			switch (msg.arg1) {
			case 0:
				// This cast matches the TypeToken built in requestModifyUser. If the two types
				// drift apart, the cast fails only when the result is used.
				BaseResult<HashMap<String, String>> result = (BaseResult<HashMap<String, String>>) msg.obj;
				// 请求数据成功
				if (isSuccess(result)) {
					showToastShort("修改成功");
					// With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is
					// brought forward and the activities above it are closed.
					Intent intent = new Intent(context, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// Marks the mine screen as needing a refresh, then stores the submitted
					// borrower as JSON in UserInfoPref, so the cached copy holds index strings for
					// the choice fields.
					CreditApplication.putValue("mine_need_update", true);
					UserInfoPref.getInstance().setPersonMessage(GsonUtils.getInstance().getGson().toJson(borrower));
					context.finish();
				}
				break;

			default:
				break;
			}
			break;
		// A failure message only shows a toast and leaves the form as it is, so the user can press
		// save again.
		case 2:
			showToastShort("加载失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void setListenner() {
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString();
				String phone = phoneEdit.getText().toString();
				String id = idEdit.getText().toString();

				// Each check skips an empty field, so blank values pass and are simply left out of
				// the request. For example, a name "A" fails, an empty name passes, and a
				// 10-character phone fails. Only the first failing check shows a toast.
				if (!TextUtils.isEmpty(name) && name.length() < 2) {
					showToastShort("姓名长度不能小于2位");
				} else if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
					showToastShort("手机号不正确");
				} else if (!TextUtils.isEmpty(id) && id.length() != 18) {
					showToastShort("身份证号不正确");
				} else {
					// A new object is built instead of editing the loaded profile. Any value whose
					// label or edit text is empty on screen is therefore absent from the request.
					borrower = new UserBorrower();
					if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
						borrower.setName(nameEdit.getText().toString());
					}
					if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
						borrower.setMobile(phoneEdit.getText().toString());
					}
					if (!TextUtils.isEmpty(idEdit.getText().toString())) {
						borrower.setIdcard(idEdit.getText().toString());
					}
					if (!TextUtils.isEmpty(cityText.getText().toString())) {
						// The city label's text is sent as the city code. After a country pick,
						// that text is the chosen country's name.
						borrower.setCitycode(cityText.getText().toString());
					}
					if (!TextUtils.isEmpty(marriedText.getText().toString())) {
						// Choice fields send their position as a string; for example, picking the
						// second married option sends "1". A label filled by fillFields but not
						// picked again sends whatever index FileUtil.getIndex produced for it.
						borrower.setIsmarry(marriedIndex+"");
					}
					if (!TextUtils.isEmpty(educationText.getText().toString())) {
						borrower.setEducation(educationIndex+"");
					}
					if (!TextUtils.isEmpty(userTypeText.getText().toString())) {
						// Only the user type is sent, not which row group was visible. Values
						// typed into hidden rows earlier in this screen still go out if their
						// fields are non-empty.
						borrower.setUsertype(userTypeIndex+"");
					}
					if (!TextUtils.isEmpty(incomePatternText.getText()
							.toString())) {
						borrower.setIncomepatton(incomePatternIndex+"");
					}
					if (!TextUtils.isEmpty(incomeEdit.getText().toString())) {
						borrower.setIncome(incomeEdit.getText().toString());
					}
					if (!TextUtils.isEmpty(companyTypeText.getText().toString())) {
						borrower.setCompanytype(companyTypeIndex+"");
					}
					if (!TextUtils.isEmpty(workTimeText.getText().toString())) {
						borrower.setCurrentlong(workTimeIndex + "");
					}
					if (!TextUtils.isEmpty(businessTimeText.getText()
							.toString())) {
						borrower.setBusinesslong(businessYearIndex+"");
					}
					if (!TextUtils.isEmpty(licenseTimeText.getText().toString())) {
						borrower.setLicenselong(licenseTimeIndex+"");
					}
					if (!TextUtils.isEmpty(cashFlowTimeEdit.getText()
							.toString())) {
						borrower.setEnterjour(cashFlowTimeEdit.getText()
								.toString());
					}
					if (!TextUtils.isEmpty(registerPlaceText.getText()
							.toString())) {
						borrower.setRegistaddress(registerPlaceIndex+"");
					}
					if (!TextUtils.isEmpty(providentFundText.getText()
							.toString())) {
						borrower.setHavareserfund(providentFundIndex+"");
					}
					if (!TextUtils.isEmpty(socialInsuranceText.getText()
							.toString())) {
						borrower.setHavaresersecur(socialInsuranceIndex+"");
					}
					if (!TextUtils.isEmpty(creditCardText.getText().toString())) {
						borrower.setHavacreditcard(creditCardIndex+"");
					}
					if (!TextUtils.isEmpty(houseText.getText().toString())) {
						borrower.setHavahouse(houseIndex+"");
					}
					if (!TextUtils.isEmpty(carText.getText().toString())) {
						borrower.setHavacar(carIndex+"");
					}
					if (!TextUtils.isEmpty(loanRecordText.getText().toString())) {
						borrower.setSuccessloan(loanRecordIndex+"");
					}
					if (!TextUtils.isEmpty(creditStatusText.getText().toString())) {
						borrower.setCreditsituation(creditStatusIndex+"");
					}
					if(!TextUtils.isEmpty(schoolEdit.getText().toString())){
						borrower.setSchool(schoolEdit.getText().toString());
					}
					if (!TextUtils.isEmpty(schoolEducationText.getText().toString())) {
						// This second setEducation call replaces the one above whenever the school
						// education label is non-empty. Picking education also sets the school
						// education position, so both usually carry the same number unless the
						// school picker was used afterwards.
						borrower.setEducation(schoolEducationIndex+"");
					}
					if (!TextUtils.isEmpty(schoolTimeText.getText().toString())) {
						borrower.setAdmissiontime(schoolTimeIndex + "");
					}
					// Reached only when every non-empty field passed the length checks above.
					requestModifyUser(borrower);
				}

			}
		});

		// Married and education use the marriedField and educationField constants. All later
		// openers follow the same pattern with literal codes.
		marriedText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pendingField is set before the dialog is shown, so the next onItemClick indexes
				// marriedOptions, the same array this adapter is built from.
				pendingField = marriedField;
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				// The adapter and listener are attached after show(). They are set again on each
				// open because another picker may have replaced them on the shared dialog.
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, marriedOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});

		educationText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pendingField = educationField;
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseDialog.show();
				ArrayAdapter adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, educationOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog
						.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});

		cityText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 ties this launch to the check in onActivityResult. Any other code
				// would leave the city label unchanged.
				Intent intent = new Intent(context, CountryChooseActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		incomePatternText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				// Code 3 sends the picked position to the income pattern case in onItemClick.
				pendingField = 3;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, incomePatternOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		workTimeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				// Code 4 sends the picked position to the work time case.
				pendingField = 4;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, workTimeOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		providentFundText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pendingField = 5;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, providentFundOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		socialInsuranceText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pendingField = 6;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, socialInsuranceOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		userTypeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				// Code 7 selects a user type and also drives the row-group switch in onItemClick.
				pendingField = 7;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, userTypeOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		businessTimeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				// Codes 8, 9 and 10 belong to the three company-row pickers, which are visible
				// only for user-type positions 1 and 2.
				pendingField = 8;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, businessYearOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		licenseTimeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pendingField = 9;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, licenseTimeOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		registerPlaceText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pendingField = 10;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, registerPlaceOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		companyTypeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				// Code 11 sends the picked position to the company type case, which sits in the
				// work row group.
				pendingField = 11;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, companyTypeOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		creditCardText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pendingField = 12;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, creditCardOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog
						.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		houseText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pendingField = 13;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, houseOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		carText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				// The car picker reads carOptions; its choice goes to case 14.
				pendingField = 14;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, carOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		loanRecordText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pendingField = 15;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, loanRecordOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		creditStatusText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pendingField = 16;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, creditStatusOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		schoolEducationText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				// Code 17 changes only the school education position and label, while the
				// education picker also overwrites this field.
				pendingField = 17;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, schoolEducationOptions);
				chooseDialog.setAdapter(adapter);
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
		schoolTimeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pendingField = 18;
				chooseDialog.show();
				adapter = new ArrayAdapter(context,
						R.layout.simple_spinner_item, schoolTimeOptions);
				chooseDialog.setAdapter(adapter);
				// Only the school time picker asks the shared dialog for the taller height. It is
				// not reset afterwards in this code, so what later pickers get depends on
				// ChooseDialog.
				chooseDialog.setTallHeight();
				chooseDialog.setOnItemClickListener(MineMessagePersonActivity.this);
			}
		});
	}

	/**
	 * position indexes the array belonging to the picker named by pendingField, which is the same
	 * array its adapter was built from, so it stays within that array's bounds. An unknown code
	 * only closes the dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog is dismissed before the switch, so it also closes when pendingField matches
		// no case.
		chooseDialog.dismiss();
		switch (pendingField) {
		case marriedField:
			marriedText.setText(marriedOptions[position]);
			this.marriedIndex = position;
			break;
		case educationField:
			educationText.setText(educationOptions[position]);
			this.educationIndex = position;
			// The education choice is mirrored into the school education field and position. This
			// works because both arrays come from wenhua_status, so the same position is valid and
			// means the same label.
			schoolEducationText.setText(schoolEducationOptions[position]);
			schoolEducationIndex = position;
			break;
		case 3:
			incomePatternIndex = position;
			incomePatternText.setText(incomePatternOptions[position]);
			break;
		case 4:
			workTimeIndex = position;
			workTimeText.setText(workTimeOptions[position]);
			break;
		case 5:
			providentFundIndex = position;
			providentFundText.setText(providentFundOptions[position]);
			break;
		case 6:
			socialInsuranceIndex = position;
			socialInsuranceText.setText(socialInsuranceOptions[position]);
			break;
		case 7:
			userTypeIndex = position;
			userTypeText.setText(userTypeOptions[position]);

			// Positions 0 and 3 show the work rows, 1 and 2 the company rows, and 4 the school
			// rows; any other position leaves visibility unchanged. For example, choosing position
			// 2 hides the work and school rows and shows all four company rows.
			if (position == 0 || position == 3) {
				workLayout1.setVisibility(View.VISIBLE);
				workLayout2.setVisibility(View.VISIBLE);
				workLayout3.setVisibility(View.VISIBLE);
				workLayout4.setVisibility(View.VISIBLE);
				companyLayout1.setVisibility(View.GONE);
				companyLayout2.setVisibility(View.GONE);
				companyLayout3.setVisibility(View.GONE);
				companyLayout4.setVisibility(View.GONE);
				schoolLayout1.setVisibility(View.GONE);
				schoolLayout2.setVisibility(View.GONE);
				schoolLayout3.setVisibility(View.GONE);
			} else if (position == 1 || position == 2) {
				workLayout1.setVisibility(View.GONE);
				workLayout2.setVisibility(View.GONE);
				workLayout3.setVisibility(View.GONE);
				workLayout4.setVisibility(View.GONE);
				companyLayout1.setVisibility(View.VISIBLE);
				companyLayout2.setVisibility(View.VISIBLE);
				companyLayout3.setVisibility(View.VISIBLE);
				companyLayout4.setVisibility(View.VISIBLE);
				schoolLayout1.setVisibility(View.GONE);
				schoolLayout2.setVisibility(View.GONE);
				schoolLayout3.setVisibility(View.GONE);
			} else if (position == 4) {
				workLayout1.setVisibility(View.GONE);
				workLayout2.setVisibility(View.GONE);
				workLayout3.setVisibility(View.GONE);
				workLayout4.setVisibility(View.GONE);
				companyLayout1.setVisibility(View.GONE);
				companyLayout2.setVisibility(View.GONE);
				companyLayout3.setVisibility(View.GONE);
				companyLayout4.setVisibility(View.GONE);
				schoolLayout1.setVisibility(View.VISIBLE);
				schoolLayout2.setVisibility(View.VISIBLE);
				schoolLayout3.setVisibility(View.VISIBLE);
			}
			break;
		case 8:
			businessTimeText.setText(businessYearOptions[position]);
			businessYearIndex = position;
			break;
		case 9:
			licenseTimeText.setText(licenseTimeOptions[position]);
			licenseTimeIndex = position;
			break;
		case 10:
			registerPlaceText.setText(registerPlaceOptions[position]);
			registerPlaceIndex = position;
			break;
		case 11:
			companyTypeText.setText(companyTypeOptions[position]);
			companyTypeIndex = position;
			break;
		case 12:
			creditCardText.setText(creditCardOptions[position]);
			creditCardIndex = position;
			break;
		case 13:
			houseText.setText(houseOptions[position]);
			houseIndex = position;
			break;
		case 14:
			carText.setText(carOptions[position]);
			carIndex = position;
			break;
		case 15:
			loanRecordText.setText(loanRecordOptions[position]);
			loanRecordIndex = position;
			break;
		case 16:
			creditStatusText.setText(creditStatusOptions[position]);
			creditStatusIndex = position;
			break;
		case 17:
			schoolEducationIndex = position;
			schoolEducationText.setText(schoolEducationOptions[position]);
			break;
		case 18:
			schoolTimeIndex = position;
			schoolTimeText.setText(schoolTimeOptions[position]);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result for request code 1 is used. A cancelled pick leaves the label
		// and the country field unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			country = (Country) data.getSerializableExtra("country");
			// A null extra leaves the previous city label in place.
			if (country != null) {
				cityText.setText(country.getName());
			}
		}
	}

	/**
	 * Stored values are copied straight into the labels. Each index is recovered by looking the
	 * stored value up in its option array with FileUtil.getIndex, so the label and the index agree
	 * only when the stored value matches one of the array's entries.
	 */
	private void fillFields(UserBorrower borrower) {
		nameEdit.setText(borrower.getName());
		phoneEdit.setText(borrower.getMobile());
		idEdit.setText(borrower.getIdcard());
		cityText.setText(borrower.getCitycode());
		marriedText.setText(borrower.getIsmarry());
		// The index is computed from the same stored value that was just written to the label. The
		// save handler later sends this index unless the user picks again.
		marriedIndex = FileUtil.getIndex(marriedOptions, borrower.getIsmarry());
		educationText.setText(borrower.getEducation());
		educationIndex = FileUtil.getIndex(educationOptions, borrower.getEducation());
		userTypeIndex = FileUtil.getIndex(userTypeOptions, borrower.getUsertype());
		userTypeText.setText(borrower.getUsertype());
		// The row group is chosen by comparing the trimmed user-type text with fixed labels rather
		// than by position. A null or unmatched type leaves the layouts in whatever state the
		// layout file gives them.
		if (borrower.getUsertype() != null
				&& (borrower.getUsertype().trim().equals("上班族") || borrower
						.getUsertype().trim().equals("自由职业"))) {
			workLayout1.setVisibility(View.VISIBLE);
			workLayout2.setVisibility(View.VISIBLE);
			workLayout3.setVisibility(View.VISIBLE);
			workLayout4.setVisibility(View.VISIBLE);
			companyLayout1.setVisibility(View.GONE);
			companyLayout2.setVisibility(View.GONE);
			companyLayout3.setVisibility(View.GONE);
			companyLayout4.setVisibility(View.GONE);
			schoolLayout1.setVisibility(View.GONE);
			schoolLayout2.setVisibility(View.GONE);
			schoolLayout3.setVisibility(View.GONE);
		} else if (borrower.getUsertype() != null
				&& (borrower.getUsertype().trim().equals("个体户") || borrower
						.getUsertype().trim().equals("企业主"))) {
			workLayout1.setVisibility(View.GONE);
			workLayout2.setVisibility(View.GONE);
			workLayout3.setVisibility(View.GONE);
			workLayout4.setVisibility(View.GONE);
			companyLayout1.setVisibility(View.VISIBLE);
			companyLayout2.setVisibility(View.VISIBLE);
			companyLayout3.setVisibility(View.VISIBLE);
			companyLayout4.setVisibility(View.VISIBLE);
			schoolLayout1.setVisibility(View.GONE);
			schoolLayout2.setVisibility(View.GONE);
			schoolLayout3.setVisibility(View.GONE);
		} else if (borrower.getUsertype() != null
				&& (borrower.getUsertype().trim().equals("学生"))) {
			workLayout1.setVisibility(View.GONE);
			workLayout2.setVisibility(View.GONE);
			workLayout3.setVisibility(View.GONE);
			workLayout4.setVisibility(View.GONE);
			companyLayout1.setVisibility(View.GONE);
			companyLayout2.setVisibility(View.GONE);
			companyLayout3.setVisibility(View.GONE);
			companyLayout4.setVisibility(View.GONE);
			schoolLayout1.setVisibility(View.VISIBLE);
			schoolLayout2.setVisibility(View.VISIBLE);
			schoolLayout3.setVisibility(View.VISIBLE);
		}
		// The fields from here on are filled regardless of which row group is visible, so hidden
		// rows still hold their stored values.
		incomePatternText.setText(borrower.getIncomepatton());
		incomePatternIndex = FileUtil.getIndex(incomePatternOptions,
				borrower.getIncomepatton());
		incomeEdit.setText(borrower.getIncome());
		companyTypeText.setText(borrower.getCompanytype());
		companyTypeIndex = FileUtil
				.getIndex(companyTypeOptions, borrower.getCompanytype());
		workTimeText.setText(borrower.getCurrentlong());
		workTimeIndex = FileUtil.getIndex(workTimeOptions, borrower.getCurrentlong());
		businessTimeText.setText(borrower.getBusinesslong());
		businessYearIndex = FileUtil.getIndex(businessYearOptions, borrower.getBusinesslong());
		licenseTimeText.setText(borrower.getLicenselong());
		licenseTimeIndex = FileUtil.getIndex(licenseTimeOptions, borrower.getLicenselong());
		cashFlowTimeEdit.setText(borrower.getEnterjour());
		registerPlaceText.setText(borrower.getRegistaddress());
		registerPlaceIndex = FileUtil.getIndex(registerPlaceOptions, borrower.getRegistaddress());
		providentFundText.setText(borrower.getHavareserfund());
		providentFundIndex = FileUtil.getIndex(providentFundOptions, borrower.getHavareserfund());
		socialInsuranceText.setText(borrower.getHavaresersecur());
		socialInsuranceIndex = FileUtil.getIndex(socialInsuranceOptions, borrower.getHavaresersecur());
		creditCardText.setText(borrower.getHavacreditcard());
		creditCardIndex = FileUtil.getIndex(creditCardOptions, borrower.getHavacreditcard());
		houseText.setText(borrower.getHavahouse());
		houseIndex = FileUtil.getIndex(houseOptions, borrower.getHavahouse());
		carText.setText(borrower.getHavacar());
		carIndex = FileUtil.getIndex(carOptions, borrower.getHavacar());
		loanRecordText.setText(borrower.getSuccessloan());
		loanRecordIndex = FileUtil.getIndex(loanRecordOptions, borrower.getSuccessloan());
		creditStatusText.setText(borrower.getCreditsituation());
		creditStatusIndex = FileUtil.getIndex(creditStatusOptions, borrower.getCreditsituation());
		schoolEdit.setText(borrower.getSchool());
		// School education is filled from the same education value as educationText, so both
		// labels and indices start out identical.
		schoolEducationText.setText(borrower.getEducation());
		schoolEducationIndex = FileUtil.getIndex(schoolEducationOptions, borrower.getEducation());
		schoolTimeText.setText(borrower.getAdmissiontime());
		schoolTimeIndex = FileUtil.getIndex(schoolTimeOptions, borrower.getAdmissiontime());
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		// Every widget used by the other methods is bound here from activity_mine_messge_person.
		// This is why setContentView must come before this method in onCreate.
		nameEdit = (EditText) findViewById(R.id.mine_message_name);
		phoneEdit = (EditText) findViewById(R.id.mine_message_phone);
		idEdit = (EditText) findViewById(R.id.mine_message_id);
		cityText = (TextView) findViewById(R.id.mine_message_city);
		marriedText = (TextView) findViewById(R.id.mine_message_married);
		educationText = (TextView) findViewById(R.id.mine_message_wenhua);
		saveButton = (Button) findViewById(R.id.mine_message_save);

		userTypeText = (TextView) findViewById(R.id.mine_message_shenfen);
		// 上班
		workLayout1 = (LinearLayout) findViewById(R.id.shangban_linear1);
		incomePatternText = (TextView) findViewById(R.id.loan_souruxingshi);
		workLayout2 = (LinearLayout) findViewById(R.id.shangban_linear2);
		incomeEdit = (EditText) findViewById(R.id.loan_yuesouru);
		workLayout4 = (LinearLayout) findViewById(R.id.shangban_linear4);
		companyTypeText = (TextView) findViewById(R.id.loan_companyType);
		workLayout3 = (LinearLayout) findViewById(R.id.shangban_linear3);
		workTimeText = (TextView) findViewById(R.id.loan_workTime);
		// 企业
		companyLayout1 = (LinearLayout) findViewById(R.id.qiye_linear1);
		businessTimeText = (TextView) findViewById(R.id.loan_jingyingTime);
		companyLayout2 = (LinearLayout) findViewById(R.id.qiye_linear2);
		licenseTimeText = (TextView) findViewById(R.id.loan_zhizhaoTime);
		companyLayout3 = (LinearLayout) findViewById(R.id.qiye_linear3);
		cashFlowTimeEdit = (EditText) findViewById(R.id.loan_liushuiTime);
		companyLayout4 = (LinearLayout) findViewById(R.id.qiye_linear4);
		registerPlaceText = (TextView) findViewById(R.id.loan_place);
		// 共有
		providentFundText = (TextView) findViewById(R.id.mine_message_gongjijing);
		socialInsuranceText = (TextView) findViewById(R.id.mine_message_shebao);
		creditCardText = (TextView) findViewById(R.id.loan_hasXinyogka);
		houseText = (TextView) findViewById(R.id.loan_house_type);
		carText = (TextView) findViewById(R.id.loan_car);
		loanRecordText = (TextView) findViewById(R.id.loan_hasLoanRecord);
		creditStatusText = (TextView) findViewById(R.id.loan_xingyong);

		// 学生
		schoolLayout1 = (LinearLayout) findViewById(R.id.school_linear1);
		schoolEdit = (EditText) findViewById(R.id.loan_school);
		schoolLayout2 = (LinearLayout) findViewById(R.id.school_linear2);
		schoolEducationText = (TextView) findViewById(R.id.loan_education);
		schoolLayout3 = (LinearLayout) findViewById(R.id.school_linear3);
		schoolTimeText = (TextView) findViewById(R.id.loan_schoolTime);
	}

	/**
	 * 修改用户信息
	 */
	private void requestModifyUser(UserBorrower borrower) {
		// Shows the loading dialog, which handleUiMessage hides once any reply or failure message
		// arrives.
		showLoadingDialog();
		// The borrower is encoded into the request data string, then wrapped with the
		// ModifyUserMessage service number into the parameter map.
		String dataMsg = HttpDataMsgUtil.getUserMessageModifyDataMasg(borrower);
		HashMap<String, String> map = HttpDataMsgUtil.getBasicRequestData(
				SerCodeAndNo.ModifyUserMessage.getNo(), dataMsg, null, null);
		// The TypeToken keeps the full generic type that erasure would otherwise drop, so the
		// reply can be parsed as a BaseResult of a string map.
		Type mType = new TypeToken<BaseResult<HashMap<String, String>>>() {
		}.getType();
		// The reply is posted to mUiHandler and handled in handleUiMessage. The 0 passed here is
		// the arg1 that method checks for.
		new RequestController<BaseResult<HashMap<String, String>>>(context,
				mType, mUiHandler, 0).loadData(map, tag);
	}

}
