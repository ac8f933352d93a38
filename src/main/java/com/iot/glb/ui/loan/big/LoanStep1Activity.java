/*
 * Collects the first step of a loan application (phone, SMS code, name, ID number, occupation,
 * purpose, amount and term) and passes it on to LoanStep2Activity as a serialized Apply. onCreate
 * fills the form from the saved borrower JSON and the stored product defaults, then requests the
 * amount and term lists; their reply replaces the choice lists shown in ChooseDialog. The next
 * button checks every field in order and stops at the first failure. A logged-in user goes
 * straight to step two; otherwise the login reply stores the token and then opens step two. All
 * network replies come back through handleUiMessage, keyed on what and arg1.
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

import cn.jpush.android.api.JPushInterface;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.DateAdapter;
import com.iot.glb.adapter.MoneyAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.DefaultDate;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Money;
import com.iot.glb.bean.MoneyResult;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.IDCardUtils;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.GetMessageButton;
import com.iot.glb.widght.PhoneNoticeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoanStep1Activity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
	public final int firstMode = 1;
	public final int secondMode = 2;
	private EditText phoneInput;
	private EditText codeInput;
	private GetMessageButton getMessageButton;
	private EditText nameInput;
	private EditText idCardInput;
	private TextView moneyView;
	private TextView occupationView;
	private TextView userTypeView;
	private LinearLayout messageLayout;
	private TextView limitTimeView;
	private Button nextButton;

	/**
	 * Both indexes stay -1 until set from saved data, product defaults or a dialog pick;
	 * submitApplication sends them as strings.
	 */
	private int loanPurposeIndex = -1;
	private int userTypeIndex = -1;
	// 1 职业，2 贷款用途，3 期限，4 金额
	private int chooseTarget = -1;

	private String savedPhone;
	private String savedName;
	private String savedToken;
	private PhoneNoticeDialog phoneNoticeDialog;

	private Apply apply;
	private Product product;
	/**
	 * productMoneys and creditDates hold the raw lists from the server; moneyChoices and
	 * dateChoices are the lists built from them for the dialogs.
	 */
	private ArrayList<Money> productMoneys = new ArrayList<Money>();
	private ArrayList<Money> moneyChoices = new ArrayList<>();
	private ArrayList<DefaultDate> creditDates = new ArrayList<>();
	private ArrayList<DefaultDate> dateChoices = new ArrayList<>();
	private ArrayAdapter spinnerAdapter;
	private MoneyAdapter moneyAdapter;
	private DateAdapter dateAdapter;

	private String[] loanUses;
	private String[] jobTypes;

	private ChooseDialog chooseDialog;
	/**
	 * Both start at 0, which matches the first server entry that handleUiMessage shows by default.
	 */
	private int moneyIndex = 0;
	private int dateIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_step1);
		setUpViews();
		// setUpDatas needs the views from setUpViews, and the click listeners read the arrays it
		// loads.
		setUpDatas();
		setListenner();
		showLoadingDialog();
		//获取额度信息
		HttpRequestUtils.loadLoanMoneyAndTimeData("3", context, mUiHandler, tag, 2);
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		phoneInput = (EditText) findViewById(R.id.loan_phone);
		codeInput = (EditText) findViewById(R.id.loan_code);
		getMessageButton = (GetMessageButton) findViewById(R.id.loan_getMessage);
		nameInput = (EditText) findViewById(R.id.loan_name);
		idCardInput = (EditText) findViewById(R.id.loan_id);
		moneyView = (TextView) findViewById(R.id.loan_money);
		occupationView = (TextView) findViewById(R.id.loan_zhiye);
		userTypeView = (TextView) findViewById(R.id.loan_userType);
		limitTimeView = (TextView) findViewById(R.id.loan_limitTime);
		nextButton = (Button) findViewById(R.id.loan_next);
		messageLayout = (LinearLayout) findViewById(R.id.message_linear);
	}

	@Override
	protected void setUpDatas() {
		// The arrays must be loaded before fillSavedBorrower, because it looks up the saved
		// occupation in jobTypes.
		loanUses = getResources().getStringArray(R.array.loan_use);
		jobTypes = getResources().getStringArray(R.array.job_type);
		fillSavedBorrower();
		// Runs after fillSavedBorrower, so product defaults overwrite a saved occupation for
		// products "0" and "1".
		applyProductDefaults();
		if (!TextUtils.isEmpty(UserInfoPref.getInstance().getToken())) {
			// With a token present the code row is hidden; the next-button check then skips the
			// code, and submitApplication skips login.
			messageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListenner() {
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pattern is anchored, so find() passes only if the whole name is ideographs
				// in U+4E00–U+9FA5 or dots: "张三" passes, "张3" fails.
				Pattern p = Pattern.compile("^[\u4E00-\u9FA5.]*$");
				String phone = phoneInput.getText().toString().trim();
				String code = codeInput.getText().toString().trim();
				String name = nameInput.getText().toString().trim();
				String id = idCardInput.getText().toString().trim();
				String zhiye = occupationView.getText().toString().trim();
				String usetype = userTypeView.getText().toString().trim();
				String loadMoney = moneyView.getText().toString().trim();
				Matcher isNum = p.matcher(name);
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
				} else if (!isNum.find()) {
					showToastShort("请输入正确的中文姓名");
				} else if (TextUtils.isEmpty(id)) {
					showToastShort("身份证不能为空");
				} else if (id.length() != 18) {
					showToastShort("身份证长度为18");
				} else if (!IDCardUtils.isValid(id)) {
					showToastShort("身份证无效,不是合法的身份证号码");
				} else if (TextUtils.isEmpty(zhiye)) {
					showToastShort("职业不能为空");
				} else if (TextUtils.isEmpty(usetype)) {
					showToastShort("贷款用途不能为空");
				} else if (TextUtils.isEmpty(loadMoney)) {
					showToastShort("贷款金额不能为空");
				} else if (FileUtil.getAge(id) < 18) {
					showToastShort("您年龄小于18岁，请移步小额贷款申请");
				} else if (!FileUtil.isAgeValid(id)) {
					showToastShort("身份证年龄应在18-65岁之间");
				} else {
					// With no amount entry, the amount sent is the fixed "2" instead of an indexed
					// entry; the index is used whenever productMoneys has at least one entry.
					submitApplication(phone, code, name, id, productMoneys != null && productMoneys.size() > 0 ?
							productMoneys.get(moneyIndex).getMoney() + "" : "2");
				}
			}
		});

		idCardInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checks only when focus leaves the field, and only shows a toast; the next button
				// repeats the full checks.
				if (!hasFocus) {
					String s = idCardInput.getText().toString().trim();
					if (s.length() != 18) {
						showToastShort("身份证为18位");
					} else {
						if (!FileUtil.isAgeValid(s)) {
							showToastShort("身份证年龄应在18-65岁之间");
						}
					}
				}
			}
		});

		getMessageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					showToastShort("手机号不能为空");
				} else if (phone.length() != 11) {
					showToastShort("手机号应为11位");
				} else {
					// The countdown starts before the reply arrives. handleUiMessage stops it on a
					// failed code reply or on a what 2 message.
					getMessageButton.startCountDown();
					// product must already be set by applyProductDefaults.
					HttpRequestUtils.loadGetMessage(phone, "3", product.getId(), context, mUiHandler, tag);
				}

			}
		});

		// 选择职业
		occupationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseTarget = 1;
				chooseDialog.show();
				spinnerAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, jobTypes);
				chooseDialog.setAdapter(spinnerAdapter);
				chooseDialog.setOnItemClickListener(LoanStep1Activity.this);
				// A list shorter than five items gets a wrap-content dialog; the other pickers
				// instead switch to the tall height above five items.
				if (jobTypes.length < 5) {
					chooseDialog.setWrapHeight();
				}
			}
		});

		userTypeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseTarget = 2;
				chooseDialog.show();
				spinnerAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, loanUses);
				chooseDialog.setAdapter(spinnerAdapter);
				chooseDialog.setOnItemClickListener(LoanStep1Activity.this);
				if (loanUses.length > 5) {
					chooseDialog.setTallHeight();
				}
			}
		});

		// 选择期限
		limitTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choices are empty until the term reply in handleUiMessage arrives, so an
				// early tap only shows the failure toast.
				if (dateChoices == null || dateChoices.size() == 0) {
					showToastShort("加载失败");
					return;
				}

				// 自定义 选择期限
				{
					chooseTarget = 3;
					if (chooseDialog == null) {
						chooseDialog = new ChooseDialog(context);
					}
					chooseDialog.show();
					chooseDialog.show();
					dateAdapter = new DateAdapter(dateChoices, context, R.layout.simple_spinner_item);
					if (dateChoices != null && dateChoices.size() > 5) {
						chooseDialog.setTallHeight();
					}
					chooseDialog.setAdapter(dateAdapter);
					chooseDialog.setOnItemClickListener(LoanStep1Activity.this);
				}
			}
		});
		// 贷款金额
		moneyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moneyChoices == null || moneyChoices.size() == 0) {
					showToastShort("加载失败");
				} else {
					chooseTarget = 4;

					if (chooseDialog == null) {
						chooseDialog = new ChooseDialog(context);
					}
					chooseDialog.show();

					moneyAdapter = new MoneyAdapter(moneyChoices, context, R.layout.simple_spinner_item);
					if (moneyChoices != null && moneyChoices.size() > 5) {
						chooseDialog.setTallHeight();
					}

					chooseDialog.setAdapter(moneyAdapter);
					chooseDialog.setOnItemClickListener(LoanStep1Activity.this);
				}
			}
		});
	}

	/**
	 * 提交申请
	 *
	 * @param phone
	 * @param code
	 * @param name
	 * @param id
	 * @param money
	 */
	private void submitApplication(String phone, String code, String name, String id, String money) {
		// Both the user type and the occupation position get the occupation index chosen in the
		// first dialog.
		UserBorrower userBorrower = new UserBorrower();
		userBorrower.setName(name);
		userBorrower.setMobile(phone);
		userBorrower.setIdcard(id);
		userBorrower.setUsertype(userTypeIndex + "");
		userBorrower.setZhiyePosition(userTypeIndex + "");

		LoanForm loanForm = new LoanForm();
		// The purpose index is set by the time this runs: the purpose text is filled only by the
		// dialog, and the next button requires that text.
		loanForm.setLoanpurpose(loanPurposeIndex + "");
		loanForm.setLoanamount(money);
		// Same rule for the term: with no date entry the fixed "6" is sent, otherwise
		// creditDates at dateIndex.
		loanForm.setLoanlong(creditDates != null &&
				creditDates.size() > 0 ? creditDates.get(dateIndex).getCreditdate() + "" : "6");
		// Sends the index of the chosen entry, not the text.
		loanForm.setProductId(product.getId());
		// apply is kept in a field because the login reply in handleUiMessage passes this same
		// object to step two.
		apply = new Apply();
		apply.setLoanForm(loanForm);
		apply.setUserBorrower(userBorrower);
		// 未登录时保存身份证中的用户信息
		if (TextUtils.isEmpty(UserInfoPref.getInstance().getToken())) {
			// Age and birthday come from the ID number.
			FileUtil.saveUserInfo(this, FileUtil.getAge(id), FileUtil.getBirthday(id));
		}
		// 已登录 直接传递数据到下一页
		if (!TextUtils.isEmpty(UserInfoPref.getInstance().getToken())) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("apply", apply);
			startActivity(LoanStep2Activity.class, bundle);

		} else {
			showLoadingDialog();
			HttpRequestUtils.loadLogin(phone, code, context, mUiHandler, tag, 1);
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Every reply, success or failure, closes the loading dialog opened in onCreate or
		// submitApplication.
		hideLoadingDialog();
		switch (msg.what) {
		case 1:
			switch (msg.arg1) {
			case 0: {
				BaseResult result = (BaseResult) msg.obj;
				if (isSuccess(result)) {
					// If a phone is stored and differs from the one entered, a notice dialog is
					// also shown.
					showToastShort("验证码已经发送到" + phoneInput.getText().toString() + ",请注意查收!");
					if (!TextUtils.isEmpty(UserInfoPref.getInstance().getPhone()) &&
								!UserInfoPref.getInstance().getPhone().equals(phoneInput.getText().toString())) {
						phoneNoticeDialog = new PhoneNoticeDialog(context);
						phoneNoticeDialog.show();
					}
				} else if (result != null && result.getResult() != null &&
						((HashMap)result.getResult()).containsKey("hasuncompletloan") &&
							!"0".equals((String) ((HashMap)result.getResult()).get("hasuncompletloan"))) {
					// The reply carries hasuncompletloan with a value other than "0"; other failed
					// code replies stop the countdown in the branch below.
					getMessageButton.stopCountDown();
					showToastLong("您有未完成的贷款，请完成后再申请");
				} else {
					getMessageButton.stopCountDown();
					// The toast is skipped only when the code is "0001" and a description is
					// present.
					if (result == null || !"0001".equals(result.getResponseCode()) || result.getResponseDesc() == null) {
						showToastShort("加载失败");
					}
				}
			}
			break;
			case 1:
				BaseResult loginresult = (BaseResult) msg.obj;
				// Needs both a successful result and a "token" key in the result map; otherwise
				// nothing happens and the user stays on this page.
				if (isSuccess(loginresult) && ((HashMap) loginresult.getResult()).containsKey("token")) {
					String token = (String) ((HashMap) loginresult.getResult()).get("token");
					// Stores the token and phone, so later steps of this screen see the user as
					// logged in.
					UserInfoPref.getInstance().setToken(token).setPhone(phoneInput.getText().toString());
					MobclickAgent.c(phoneInput.getText().toString());
					// Marks the mine page for refresh.
					CreditApplication.getInstance().putValue("mine_need_update", true);
					Set<String> tags = new LinkedHashSet<String>();
					tags.add(phoneInput.getText().toString());
					tags.add(token);
					// The alias is the phone number; the tags argument is passed as null.
					JPushInterface.setAliasAndTags(getApplicationContext(),
							phoneInput.getText().toString(), null, mTagsCallback);
					// 登录成功，进入下一步
					Bundle bundle = new Bundle();
					bundle.putSerializable("apply", apply);
					startActivity(LoanStep2Activity.class, bundle);
				}
				break;
			case 2:
				// 额度和最长时间
				MoneyResult moneyResult = (MoneyResult) msg.obj;
				// Only the code "0000" with a non-null result replaces the lists; any other reply
				// keeps the current lists and texts.
				if (moneyResult !=null && moneyResult.getResponseCode() != null
						&& moneyResult.getResponseCode().equals("0000")) {
					if (moneyResult.getResult()!= null) {
						productMoneys = moneyResult.getResult().getProductmoney();
						moneyChoices = FileUtil.buildMoneyList(productMoneys, 1);
						creditDates = moneyResult.getResult().getProductcreditdate();
						dateChoices = FileUtil.buildDateList(creditDates);
						if (productMoneys != null && productMoneys.size() > 0) {
							// Shows the first entry as the default, e.g. money 5 becomes "5万" and
							// credit date 12 becomes "12个月", matching moneyIndex and dateIndex of
							// 0.
							moneyView.setText(productMoneys.get(0).getMoney() + "万");
						}
						if (creditDates != null && creditDates.size() > 0) {
							limitTimeView.setText(creditDates.get(0).getCreditdate() + "个月");
						}
					}
				}
				break;
			}

			break;
		case 2:
			// Treated as a request failure: stops any running code countdown and shows the failure
			// toast.
			getMessageButton.stopCountDown();
			showToastShort("加载失败");
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// chooseTarget was set by the listener that opened the dialog, and it decides which field
		// the position fills.
		chooseDialog.dismiss();
		switch (chooseTarget) {
		case 1:
			occupationView.setText(jobTypes[position]);
			userTypeIndex = position;
			break;
		case 2:
			userTypeView.setText(loanUses[position]);
			loanPurposeIndex = position;
			break;
		case 3:
			// The text changes only when position is within the list, but the index is stored
			// either way.
			if (dateChoices != null && dateChoices.size() > position)
				limitTimeView.setText(dateChoices.get(position).getCreditdate());
			dateIndex = position;
			break;
		case 4:
			if (moneyChoices != null && moneyChoices.size() > position)
				moneyView.setText(moneyChoices.get(position).getMoney());
			moneyIndex = position;
			break;
		}
	}

	/**
	 * 产品设定默认值
	 */
	private void applyProductDefaults() {
		// product_id must be non-null, because a switch on a null String throws
		// NullPointerException. Values other than "0", "1" and "3" leave the title and occupation
		// unchanged.
		switch ((String) CreditApplication.getInstance().getValue("product_id")) {
			case "0":
				mTitle.setText("极速贷款");
				occupationView.setText("上班族");
				userTypeIndex = 0;
				break;
			case "1":
				mTitle.setText("大额贷款");
				occupationView.setText("企业主");
				// The index must match the position of the occupation text in jobTypes, because
				// the index is submitted.
				userTypeIndex = 2;
				break;
			case "3":
				mTitle.setText("车贷房贷");
				break;
		}
		String money = (String) CreditApplication.getInstance().getValue("loan_money");
		moneyView.setText(money);

		// A stored phone overrides the saved borrower's mobile and locks the field against edits.
		if (!TextUtils.isEmpty(UserInfoPref.getInstance().getPhone())) {
			phoneInput.setText(UserInfoPref.getInstance().getPhone());
            phoneInput.setSelection(phoneInput.getText().toString().length());
			phoneInput.requestFocus();
			phoneInput.setEnabled(false);
		}
		limitTimeView.setText((String) CreditApplication.getInstance().getValue("loan_limit") + "个月");
		product = (Product) CreditApplication.getInstance().getValue("product");
	}

	/**
	 * 自动填充上一次填写的信息
	 */
	private void fillSavedBorrower() {
		String borrowerStr = UserInfoPref.getInstance().getBorrowerJson();
		if (!TextUtils.isEmpty(borrowerStr)) {
			// The JSON is written elsewhere; here it only prefills the form. The purpose and
			// amount are not restored.
			UserBorrower userBorrower = GsonUtils.getInstance().getGson().fromJson(borrowerStr, UserBorrower.class);
			phoneInput.setText(userBorrower.getMobile());
            if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
                phoneInput.setSelection(phoneInput.getText().toString().length());
            }
			nameInput.setText(userBorrower.getName());
			idCardInput.setText(userBorrower.getIdcard());
			occupationView.setText(userBorrower.getUsertype());
			// A saved occupation missing from jobTypes gives -1, and the text is then cleared, so
			// the user has to pick again.
			userTypeIndex = FileUtil.indexOf(jobTypes, userBorrower.getUsertype());
			if (userTypeIndex == -1) {
				occupationView.setText("");
			}
		}
	}

}
