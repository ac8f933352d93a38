/*
 * Collects a borrower's loan request (amount, term, name, ID card, job, city, credit card, phone
 * usage time) and asks the server for matching loan products, opening a result screen when any
 * come back. setUpDatas sends the amount/term request and, when a token is stored, the saved-form
 * request. Every reply arrives in handleUiMessage, split by msg.what (modeOne for success, modeTwo
 * for failure) and by msg.arg1 for which request answered. The field pickers share one
 * ChooseDialog and one onItemClick, which reads chooseKind to know which field is being chosen.
 * Users without a token verify their phone first: the next button logs in (reply 3), stores the
 * token, and then sends the product request (reply 4).
 */
package com.iot.glb.ui.loan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.calvovo.jielema.R;
import com.iot.glb.adapter.DateAdapter;
import com.iot.glb.adapter.MoneyAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.DefaultDate;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.bean.FilterBean;
import com.iot.glb.bean.Money;
import com.iot.glb.bean.MoneyResult;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.big.CountryChooseActivity;
import com.iot.glb.ui.loan.suggest.LoanSearchResultActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.IDCardUtils;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.GetMessageButton;
import com.iot.glb.widght.LocationfailDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 首页贷款产品推荐页面
 *
 */
public class LoanHomeSuggestActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView cityView; // 城市
	private TextView loanTimeView; // 借款周期选择
	private EditText realNameEdit;// 真实姓名
	private EditText idCardEdit;// 身份证
	private TextView jobView;// 职业身份
	private TextView creditCardView;// 是否有信用卡
	private TextView phoneTimeView;// 手机使用时常
	private LinearLayout phoneLayout;// 未登录时验证手机号布局
	private LinearLayout timeLayout;// 借款周期
	private EditText phoneEdit;// 手机号
	private LinearLayout messageLayout;// 未登录时获取验证码布局
	private ScrollView scrollView;// 最外层的滑动插件
	private EditText codeEdit;// 验证码
	private GetMessageButton getMessageButton;// 获取验证码
	private Button nextButton;// 下一步button
	private ChooseDialog chooseDialog;// 选项框
	private String[] jobTypes;// 职业
	private String[] jobTypesFive;// 职业
	private String[] studentJobTypes;// 学生职业
	private String[] creditCardOptions;// 是否拥有信用卡选项
	private String[] booleanOptions;// 布尔值选项
	private String[] phoneTimeOptions;// 手机使用时长选择
	private LocationfailDialog locationFailDialog;// 本地查询失败对话框(修改地址的对话框)
	private ArrayAdapter spinnerAdapter;// 二级联动的父级的adapter
	/**
	 * Used as msg.what in handleUiMessage: modeOne marks successful replies and modeTwo failed
	 * ones. The amount/term request is also given modeOne, which matches the arg1 branch 1 that
	 * parses MoneyResult.
	 */
	public final int modeOne = 1;
	public final int modeTwo = 2;
	/**
	 * Code sent as usertype. onItemClick sets it from the dialog position, with some positions
	 * remapped. Saved data sets it to the index in jobTypes, which is -1 when the text is not
	 * found.
	 */
	private int userTypeIndex = 0;// 用户职业类型对应的索引
	/**
	 * Sent as havacreditcard. onItemClick sets it to 1 for the first option and 0 otherwise. Saved
	 * data sets it to the text's index in booleanOptions.
	 */
	private int creditCardIndex = 0;// 是否有信用卡对应的索引
	private int phoneTimeIndex = 0;// 手机使用时常对应的索引
	private int chooseKind = -1;// 弹窗选择类型 ：0 借款周期选择 1 借款金额选择 2 职业选择 3 是否有信用卡 4 手机使用时长
	private ArrayList<Money> moneyList = new ArrayList<Money>();// 原始金额列表
	/**
	 * Built from moneyList by FileUtil.buildMoneyOptions. This is the list the amount dialog
	 * shows, and it stays empty until reply 1 succeeds.
	 */
	private ArrayList<Money> moneyOptions = new ArrayList<Money>();// 调试后的总的金额列表
	private ArrayList<DefaultDate> dateList = new ArrayList<DefaultDate>();
	// 原始借款周期列表
	private ArrayList<DefaultDate> dateOptions = new ArrayList<DefaultDate>();
	// 调试后总的借款周期列表
	private String loanTerm = "";// 借款期限
	private String loanAmount = "";// 借款金额
	private int moneyIndex = -1;// 金额滚轮的选择
	private int dateIndex = -1;// 借款周期的选择
	private DateAdapter dateAdapter;// 借款周期的adapter
	private MoneyAdapter moneyAdapter;// 借款金额adp
	private FilterBean filterBean;// 过滤对象
	private TextView loanMoneyView;// 贷款金额的
	private boolean filterFlag;// 是否有过滤过
	/**
	 * Set when the saved-form reply succeeds. onResume reads it so the form request is repeated on
	 * each resume only until one reply has been applied.
	 */
	private boolean filterLoaded;// 过滤的字段是否已经加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setUpViews must run before setUpDatas and setListenner, because both of them write to or
		// attach listeners on the views found there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_loan_home);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	/**
	 * 处理Ui消息
	 * 
	 * @param msg
	 */
	@Override
	protected void handleUiMessage(Message msg) {
		// Runs before the switch, so every reply, whether success or failure and whatever arg1 it
		// carries, dismisses the loading dialog shown before the request.
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case modeOne:// 成功请求的
			switch (msg.arg1) {
			case 0:// 获取验证码
				BaseResult base = (BaseResult) msg.obj;
				if (isSuccess(base)) {
					// The toast echoes whatever is in the phone field now, which may differ from
					// the number the code was sent to.
					showToastShort("验证码已经发送到" + phoneEdit.getText().toString() + ",请注意查收!");
				}
				break;
			case 1:// 借款数据
				MoneyResult obj = (MoneyResult) msg.obj;
				// The lists and defaults are replaced only when the code is "0000" and a result is
				// present. Otherwise they keep their previous values, which start empty, so the
				// amount and term pickers toast "加载失败".
				if (obj != null && obj.getResponseCode() != null && obj.getResponseCode().equals("0000") && obj.getResult() != null) {
					moneyList = obj.getResult().getProductmoney();
					moneyOptions = FileUtil.buildMoneyOptions(moneyList, 2);
					dateList = obj.getResult().getProductcreditdate();
					dateOptions = FileUtil.buildDateOptions(dateList);
					//默认金额
					if (obj.getResult().getDefaultmoney() != null) {
						// An empty default falls back to "3000". A null default skips this block
						// and leaves loanAmount as "".
						loanAmount = TextUtils.isEmpty(obj.getResult().getDefaultmoney()) ? "3000" : obj.getResult().getDefaultmoney();
						loanMoneyView.setText(loanAmount);
					}
					//默认周期
					if (obj.getResult().getDefaultcreditdate() != null) {
						// An empty default term falls back to "12", which is shown as "12个月". A
						// null default skips the block.
						loanTerm = TextUtils.isEmpty(obj.getResult().getDefaultcreditdate()) ? "12" : obj.getResult()
								.getDefaultcreditdate();
						loanTimeView.setText(loanTerm + "个月");
					}
				}
				break;
			case 2:// 过滤填写数据
				BaseResult baseResult = (BaseResult) msg.obj;
				if (isSuccess(baseResult)) {
					// Marked before filling the form, so onResume will not ask for the form again
					// after this reply.
					filterLoaded = true;
					FilterBean loadedFilter = (FilterBean) baseResult.getResult();
					fillFormFromFilter(loadedFilter);
				}
				break;
			case 3:// 登录后返回token数据
				BaseResult result = (BaseResult) msg.obj;
				// The result is cast to a HashMap, and login continues only when it holds a
				// "token" key.
				if (isSuccess(result) && ((HashMap<String, String>) result.getResult()).containsKey("token")) {
					String token = ((HashMap<String, String>) result.getResult()).get("token");
					// Once the token is stored, getToken is non-empty, so onResume hides the phone
					// and code rows from then on.
					UserInfoPref.getInstance().setToken(token).setPhoneNumber(phoneEdit.getText().toString());
					// 设置统计用户
					MobclickAgent.c(phoneEdit.getText().toString());
					// 登录成功标记更新我的界面数据
					CreditApplication.putData("mine_need_update", Boolean.valueOf(true));
					// 设置极光账户
					Set<String> mTags = new LinkedHashSet<String>();
					mTags.add(phoneEdit.getText().toString());
					mTags.add(token);
					// The push alias is the phone number, and null is passed for the tag set.
					JPushInterface.setAliasAndTags(context.getApplicationContext(), phoneEdit.getText().toString(), null, null);
					// 推荐借款产品
					showLoadingDialog();
					// Sends the filterBean built in the next button handler. Its reply comes back
					// as arg1 4, just like the direct path for users who are already logged in.
					HttpRequestUtils.loadFilterProductParamsData(filterBean, context, mUiHandler, tag, 4);
				}
				break;
			case 4:// 借款产品的列表
				BaseResultList baseResultList = (BaseResultList) msg.obj;
				if (isSuccessList(baseResultList)) {
					CreditApplication.putData("module", StatisticsCode.FilterLoan.getNo());
					ResultList resultList = baseResultList.getResultList();
					// The result screen opens only when the list has at least one row. An empty or
					// missing list shows "没有查询到产品" instead.
					if (resultList != null && resultList.getRows() != null && resultList.getRows().size() > 0) {
						Bundle b = new Bundle();
						// The product list goes into the Bundle as a JSON string, along with
						// category "6" and the current amount and term.
						b.putString("product", GsonUtils.getInstance().getGson().toJson(resultList));
						b.putString("category", "6");
						b.putString("loan_money", loanAmount);
						b.putString("loan_limit", loanTerm);
						startActivity(LoanSearchResultActivity.class, b);
					} else {
						showToastShort("没有查询到产品");
					}

				}

				break;
			default:
				break;
			}
			break;
		case modeTwo:// 失败请求
			// Any failed request shows the same message, whatever arg1 it had.
			showToastShort("加载失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("贷款推荐");
		// 加载保存的用户数据
		loadSavedUserInfo();
		back.setVisibility(View.VISIBLE);
		// 请求金额和时间
		showLoadingDialog();
		// The loading dialog shown just before this call is closed by whichever reply comes first.
		HttpRequestUtils.loadLoanMoneyAndTimeData("2", context, mUiHandler, tag, modeOne);
		// 获取过滤数据
		if (!TextUtils.isEmpty(UserInfoPref.getInstance().getToken())) {
			HttpRequestUtils.loadFilterShowParamsData(context, mUiHandler, tag, 2);
		}
		// 从application中拿到定位城市信息
		if (CreditApplication.hasData("BAI_DU_LOCATION")) {
			BDLocation location = (BDLocation) CreditApplication.getData("BAI_DU_LOCATION");
			if (location == null) {// 获取定位城市失败
				if (locationFailDialog == null) {
					locationFailDialog = new LocationfailDialog(context);
				}
				locationFailDialog.show();
				locationFailDialog.setOnConfirmClickListener(this);
			} else {// 获取定位城市成功
				cityView.setText(location.getCity());
			}
		} else {// 获取定位城市失败
			if (locationFailDialog == null) {
				locationFailDialog = new LocationfailDialog(context);
			}
			locationFailDialog.show();
			locationFailDialog.setOnConfirmClickListener(this);
		}
		// 加载文字动态更新
		// Runs after the default title is set, so server text for "title" and "button" overrides
		// the built-in labels.
		if (CreditApplication.hasData("dynamic")) {
			Dynamic dynamic = (Dynamic) CreditApplication.getData("dynamic");
			// If the server gives no recommends map, the built-in title "贷款推荐" and the button text
			// from the layout stay in place.
			if (dynamic != null && dynamic.getRecommends() != null) {
				HashMap<String, String> recommends = dynamic.getRecommends();
				if (recommends != null) {
					if (recommends.containsKey("title")) {
						mTitle.setText(recommends.get("title"));
					}
					if (recommends.containsKey("button")) {
						nextButton.setText(recommends.get("button"));
					}
				}
			}
		}
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		loanMoneyView = (TextView) findViewById(R.id.loan_money);// 贷款金额的
		loanTimeView = (TextView) findViewById(R.id.loan_time);
		realNameEdit = (EditText) findViewById(R.id.loan_realname);
		idCardEdit = (EditText) findViewById(R.id.loan_idcard);
		jobView = (TextView) findViewById(R.id.loan_zhiye);
		cityView = (TextView) findViewById(R.id.loan_city);
		scrollView = (ScrollView) findViewById(R.id.loan_scrollview);
		// The term picker opens from this whole row, not from loanTimeView itself.
		timeLayout = (LinearLayout) findViewById(R.id.timeLinear);
		creditCardView = (TextView) findViewById(R.id.loan_creditcard);
		phoneTimeView = (TextView) findViewById(R.id.loan_phoneTime);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_linear);
		phoneEdit = (EditText) findViewById(R.id.loan_phone);
		messageLayout = (LinearLayout) findViewById(R.id.message_linear);
		codeEdit = (EditText) findViewById(R.id.loan_code);
		getMessageButton = (GetMessageButton) findViewById(R.id.loan_getMessage);
		nextButton = (Button) findViewById(R.id.loan_next);
	}

	@Override
	protected void setListenner() {
		cityView.setOnClickListener(new View.OnClickListener() {
			// 城市更改
			@Override
			public void onClick(View v) {
				// Request code 1 is the one onActivityResult checks before reading the chosen
				// country.
				Intent i2 = new Intent(context, CountryChooseActivity.class);
				startActivityForResult(i2, 1);
			}
		});
		jobView.setOnClickListener(new View.OnClickListener() {
			// 职业选择
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				// chooseKind is set before the dialog shows, so onItemClick treats the tap as a
				// job choice.
				chooseKind = 2;
				chooseDialog.show();
				// 显示适配器
				// The "student" flag in the application data picks the student job list; otherwise
				// the five-entry list is used.
				if (CreditApplication.hasData("student") && (Boolean) CreditApplication.getData("student")) {
					spinnerAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, studentJobTypes);
				} else {
					spinnerAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, jobTypesFive);
				}

				chooseDialog.setAdapter(spinnerAdapter);
				chooseDialog.setOnItemClickListener(LoanHomeSuggestActivity.this);
				// 设置个性化弹窗
				if (spinnerAdapter.getCount() < 6) {
					chooseDialog.setWrapHeight();
				}

			}
		});
		creditCardView.setOnClickListener(new View.OnClickListener() {
			// 信用卡选择
			@Override
			public void onClick(View v) {
				// 弹出父级对话框
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseKind = 3;
				chooseDialog.show();
				// A new adapter is built on every click, replacing whatever the shared dialog
				// showed last.
				spinnerAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, creditCardOptions);
				chooseDialog.setAdapter(spinnerAdapter);
				chooseDialog.setOnItemClickListener(LoanHomeSuggestActivity.this);

				// 设置个性化弹窗
				if (creditCardOptions.length < 6) {
					chooseDialog.setWrapHeight();
				}
			}
		});
		phoneTimeView.setOnClickListener(new View.OnClickListener() {
			// 手机使用时常的选择
			@Override
			public void onClick(View v) {
				// 弹出父级对话框
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseKind = 4;
				chooseDialog.show();
				spinnerAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, phoneTimeOptions);
				chooseDialog.setAdapter(spinnerAdapter);
				chooseDialog.setOnItemClickListener(LoanHomeSuggestActivity.this);

				// 设置个性化弹窗
				if (phoneTimeOptions.length < 6) {
					chooseDialog.setWrapHeight();
				}
			}
		});
		loanMoneyView.setOnClickListener(new View.OnClickListener() {
			// 借款金额选择
			@Override
			public void onClick(View v) {
				// 弹出借款金额选择
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseKind = 1;
				// moneyOptions is empty until reply 1 succeeds, so before then the tap only toasts
				// a failure.
				if (moneyOptions != null && moneyOptions.size() != 0) {
					chooseDialog.show();
					// 显示adapter
					moneyAdapter = new MoneyAdapter(moneyOptions, context, R.layout.simple_spinner_item);
					// More than 5 amounts switch the dialog to its tall height. Five or fewer keep
					// the height the dialog already had.
					if (moneyOptions != null && moneyOptions.size() > 5) {
						chooseDialog.setTallHeight();
					}
					chooseDialog.setAdapter(moneyAdapter);
					chooseDialog.setOnItemClickListener(LoanHomeSuggestActivity.this);
				} else {
					showToastShort("加载失败");
				}
			}
		});
		timeLayout.setOnClickListener(new View.OnClickListener() {
			// 借款周期的选择
			@Override
			public void onClick(View v) {
				// 弹出借款周期选择
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				chooseKind = 0;
				// As with amounts, the term picker opens only after reply 1 has filled
				// dateOptions.
				if (dateOptions != null && dateOptions.size() != 0) {
					chooseDialog.show();

					// 显示adapter
					dateAdapter = new DateAdapter(dateOptions, context, R.layout.simple_spinner_item);
					if (dateOptions != null && dateOptions.size() > 5) {
						chooseDialog.setTallHeight();
					}
					chooseDialog.setAdapter(dateAdapter);
					chooseDialog.setOnItemClickListener(LoanHomeSuggestActivity.this);
				} else {
					showToastShort("加载失败");
				}
			}
		});
		getMessageButton.setOnClickListener(new View.OnClickListener() {
			// 获取验证码
			@Override
			public void onClick(View v) {
				// Only emptiness and an exact length of 11 characters are checked here, so 11
				// characters of any kind pass.
				String phoneStr = phoneEdit.getText().toString().trim();
				if (TextUtils.isEmpty(phoneStr)) {
					showToastShort("手机号不能为空");
				} else if (phoneStr.length() != 11) {
					showToastShort("手机号应为11位");
				} else {// 请求发送短息验证码
					// The countdown starts before the request goes out, whatever the reply turns
					// out to be. The success toast comes from the arg1 0 branch.
					getMessageButton.startCountdown();
					HttpRequestUtils.loadGetMessage(phoneStr, "4", "", context, mUiHandler, tag);
				}
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole name must consist of characters in the CJK Unified Ideographs range or
				// a literal dot. Together with the length check, two Chinese characters pass and
				// Latin letters fail.
				String regex = "^[\u4e00-\u9fa5.]*$";
				// 产品推荐请求
				Pattern p = Pattern.compile(regex);
				String name = realNameEdit.getText().toString().trim();
				String idCard = idCardEdit.getText().toString().trim();
				String job = jobView.getText().toString().trim();
				String city = cityView.getText().toString().trim();
				String creditCard = creditCardView.getText().toString().trim();
				String phoneTime = phoneTimeView.getText().toString().trim();
				String phoneNum = phoneEdit.getText().toString().trim();
				String code = codeEdit.getText().toString().trim();
				Matcher m = p.matcher(name);
				// The checks run in order, and only the first one that fails shows its toast.
				// Nothing is sent until every check passes.
				if (TextUtils.isEmpty(name)) {
					showToastShort("姓名不能为空");
				} else if (name.length() < 2) {
					showToastShort("姓名长度不能小于2");
				} else if (!m.find()) {
					showToastShort("请输入正确的中文姓名");
				} else if (TextUtils.isEmpty(idCard)) {
					showToastShort("身份证不能为空");
				} else if (idCard.length() != 18) {
					// The length is checked first, and only an 18-character value goes on to
					// IDCardUtils for the content check.
					showToastShort("身份证长度为18");
				} else if (!IDCardUtils.isValidIdCard(idCard)) {
					showToastShort("身份证无效,不是合法的身份证号码");
				} else if (TextUtils.isEmpty(job)) {
					showToastShort("请选择职业身份");
				} else if (TextUtils.isEmpty(city)) {
					showToastShort("请选择城市");
				} else if (TextUtils.isEmpty(creditCard)) {
					showToastShort("请选择是否有信用卡");
				} else if (TextUtils.isEmpty(phoneTime)) {
					showToastShort("请选择手机使用时长");
				} else if (phoneLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phoneNum)) {
					showToastShort("请输入手机号");
				} else if (phoneLayout.getVisibility() == View.VISIBLE && phoneNum.length() != 11) {
					showToastShort("手机号长度应为11位");
				} else if (phoneLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {
					showToastShort("请输入验证码");
				} else {
					// 调用服务器接口请求精准推荐
					filterBean = new FilterBean();
					filterBean.setName(name);
					filterBean.setIdcard(idCard);
					filterBean.setUsertype(userTypeIndex + "");
					filterBean.setCity(city);
					filterBean.setHavacreditcard(creditCardIndex + "");
					filterBean.setMobilelong(phoneTimeIndex + "");
					filterBean.setLoanamount(loanAmount);
					filterBean.setLoanlong(loanTerm);
					filterBean.setMobilelong(phoneTimeIndex + "");
					UserInfoPref.getInstance().setFilterLoan(false);
					// A visible phone row means the user must log in with the SMS code first.
					// Reply 3 then sends this same filterBean.
					if (phoneLayout.getVisibility() == View.VISIBLE) {
						// 判断验证码是否正确
						showLoadingDialog();
						HttpRequestUtils.loadLogin(phoneNum, code, context, mUiHandler, tag, 3);
					} else {
						// 推荐借款产品
						showLoadingDialog();
						HttpRequestUtils.loadFilterProductParamsData(filterBean, context, mUiHandler, tag, 4);
					}
				}
			}
		});

	}

	private void loadSavedUserInfo() {
		// The option arrays are loaded here, inside setUpDatas. onItemClick and fillFormFromFilter
		// index into them, so they must be in place before any picker is used.
		jobTypes = getResources().getStringArray(R.array.job_type3);
		jobTypesFive = getResources().getStringArray(R.array.job_type5);
		studentJobTypes = getResources().getStringArray(R.array.job_type6);
		creditCardOptions = getResources().getStringArray(R.array.base_spinner_boolean2);
		booleanOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		phoneTimeOptions = getResources().getStringArray(R.array.phone_time);
		String userInfo = UserInfoPref.getInstance().getBorrowerInfo();
		if (!TextUtils.isEmpty(userInfo)) {// 有保存的用户信息
			// The saved borrower is stored as JSON and parsed with Gson into UserBorrower.
			UserBorrower borrower = GsonUtils.getInstance().getGson().fromJson(userInfo, UserBorrower.class);
			realNameEdit.setText(borrower.getName());
			idCardEdit.setText(borrower.getIdcard());
			jobView.setText(borrower.getUsertype());
			// The saved job text is looked up in jobTypes (job_type3), not in the lists the job
			// dialog shows. When it is missing, the index is -1 and the label is cleared.
			userTypeIndex = FileUtil.indexOf(jobTypes, borrower.getUsertype());
			if (userTypeIndex == -1) {
				jobView.setText("");
			}
			creditCardView.setText(borrower.getHavacreditcard());
			// Unlike the job field, the credit card text stays on screen even when it is not found
			// in booleanOptions.
			creditCardIndex = FileUtil.indexOf(booleanOptions, borrower.getHavacreditcard());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the location dialog's confirm button is routed here. It closes the dialog and opens
		// the system location settings.
		case R.id.dialog_confirm_btn:// 弹窗的确定按钮
			if (locationFailDialog != null) {
				locationFailDialog.dismiss();
			}
			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// -1 is Activity.RESULT_OK, so a cancelled city choice leaves the city unchanged.
		if (requestCode == 1 && resultCode == -1) {
			Country country = (Country) i.getSerializableExtra("country");
			if (country != null) {
				cityView.setText(country.getName());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 弹窗确定监听

		chooseDialog.dismiss();
		// chooseKind tells which picker produced this position, because every picker shares this
		// listener.
		switch (chooseKind) {
		case 0:// 借款周期
			// The label comes from the built dateOptions, while loanTerm comes from dateList at
			// the same position.
			if (dateOptions != null && dateOptions.size() > position) {
				loanTimeView.setText(dateOptions.get(position).getCreditdate());
			}
			if (dateList != null && dateList.size() >= 0 && dateList.size() >= position) {
				loanTerm = dateList.get(position).getCreditdate();
				dateIndex = position;
			}
			break;
		case 1:// 借款金额
			if (moneyOptions != null && moneyOptions.size() > position) {
				loanMoneyView.setText(moneyList.get(position).getMoney());
			}
			if (moneyList != null && moneyList.size() >= 0 && moneyList.size() >= position) {
				loanAmount = moneyList.get(position).getMoney();
				moneyIndex = position;
			}
			break;
		case 2:// 职业选择
			// The student flag is checked again here, so the position is read against the same
			// list the dialog was built from.
			if (CreditApplication.hasData("student") && (Boolean) CreditApplication.getData("student")) {
				jobView.setText(studentJobTypes[position]);// 二级选择框
				// In the student list, position 1 is sent as code 2 and every other position is
				// sent unchanged. For example, position 0 gives 0.
				if (position == 1) {
					userTypeIndex = 2;
				} else {
					userTypeIndex = position;
				}
			} else {
				jobView.setText(jobTypesFive[position]);// 二级选择框
				// In the five-entry list, position 1 is sent as code 4. Every other position keeps
				// its own value, so position 3 gives 3.
				if (position == 1) {
					userTypeIndex = 4;
				} else {
					userTypeIndex = position;
				}
			}
			break;
		case 3:// 信用卡的选择
			this.creditCardView.setText(creditCardOptions[position]);
			// The first option means the user has a card and maps to 1. Any other option, such as
			// position 1, maps to 0.
			if (position == 0) {// 有信用卡
				creditCardIndex = 1;
			} else {
				creditCardIndex = 0;
			}

			// Posting to the handler runs the scroll as a later message, after this click has been
			// handled.
			mUiHandler.post(new Runnable() {// 滚动到底部
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
			break;
		case 4:// 手机使用时长
			// The phone time code is the raw dialog position, with no remapping.
			phoneTimeIndex = position;
			phoneTimeView.setText(phoneTimeOptions[position]);
			String token = UserInfoPref.getInstance().getToken();
			// Without a token, picking the phone time is what reveals the phone and code rows.
			if (TextUtils.isEmpty(token)) {
				// 显示验证码验证码
				phoneLayout.setVisibility(View.VISIBLE);
				messageLayout.setVisibility(View.VISIBLE);
				mUiHandler.post(new Runnable() {// 滚动到底部
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// 判断是否登录
		String token = UserInfoPref.getInstance().getToken();
		if (!TextUtils.isEmpty(token)) {
			// 已登录时隐藏验证码布局
			phoneLayout.setVisibility(View.GONE);
			messageLayout.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(phoneTimeView.getText().toString())) {
			phoneLayout.setVisibility(View.VISIBLE);
			messageLayout.setVisibility(View.VISIBLE);
		}
		// 获取过滤数据
		if (!filterLoaded && !TextUtils.isEmpty(UserInfoPref.getInstance().getToken())) {
			HttpRequestUtils.loadFilterShowParamsData(context, mUiHandler, tag, 2);
		}

	}

	/**
	 * 填充表单信息
	 * 
	 * @param filterBean
	 */
	private void fillFormFromFilter(FilterBean filterBean) {
		// A null filter leaves the form untouched.
		if (filterBean != null) {
			realNameEdit.setText(filterBean.getName());
			// 光标定位在文字末尾
			realNameEdit.setSelection(realNameEdit.getText().toString().length());
			idCardEdit.setText(filterBean.getIdcard());
			idCardEdit.setSelection(idCardEdit.getText().toString().length());
			// 职业
			jobView.setText(filterBean.getUsertype());// 二级选择框
			// The same jobTypes lookup as in loadSavedUserInfo is used, and an unknown job clears
			// the label.
			userTypeIndex = FileUtil.indexOf(jobTypes, filterBean.getUsertype());
			if (userTypeIndex == -1) {
				jobView.setText("");
			}
			// 信用卡
			creditCardView.setText(filterBean.getHavacreditcard());
			creditCardIndex = FileUtil.indexOf(booleanOptions, filterBean.getHavacreditcard());
			// 城市
			cityView.setText(filterBean.getCity());
			// The amount and term are overwritten only when the saved values are non-empty.
			// Otherwise the defaults from reply 1 stay.
			if (!TextUtils.isEmpty(filterBean.getLoanamount())) {
				loanMoneyView.setText(filterBean.getLoanamount());
				loanAmount = filterBean.getLoanamount();
			}
			if (!TextUtils.isEmpty(filterBean.getLoanlong())) {
				loanTerm = filterBean.getLoanlong();
				loanTimeView.setText(filterBean.getLoanlong() + "个月");
			}
			phoneTimeView.setText(filterBean.getMobilelong());
			// When the saved phone time is not among phoneTimeOptions, the index becomes -1 and
			// the text is cleared.
			phoneTimeIndex = FileUtil.indexOf(phoneTimeOptions, filterBean.getMobilelong());
			if (phoneTimeIndex == -1) {
				phoneTimeView.setText("");
			}
		}
	}
}
