/*
 * Collects a loan applicant's phone, SMS code, name, ID number, job type and credit-card status,
 * then submits an apply request for the product passed in the launching Intent. setUpDatas uses
 * the stored member token to decide whether the login rows show, and the next button either logs
 * in first (request code 1) or applies directly (request code 2). Every network reply arrives in
 * handleUiMessage, keyed by msg.arg1. There a login chains into an apply, and an apply leads to a
 * personal-data fetch (code 3) and a notice dialog, or to other navigation. onClick and onJump
 * then route to a URL, an in-app page or a later loan step, reading the apply, product and applyId
 * fields written earlier.
 */
package com.iot.glb.ui.loan.speed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.calvovo.jielema.R;
import com.iot.glb.adapter.ProductDialogAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.big.LoanStep4Activity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.IDCardUtils;
import com.iot.glb.widght.GetMessageButton;
import com.iot.glb.widght.LocationfailDialog;
import com.iot.glb.widght.ProductNoticeDialog;
import com.iot.glb.widght.RealProductNoticeDialog;
import com.iot.glb.widght.RealProductNoticeDialog.OnJumpListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RealProductActivity extends BaseTitleActivity implements OnClickListener,
		OnItemClickListener,OnJumpListener {

	private EditText phoneEdit, codeEdit, nameEdit,idCardEdit;
	private GetMessageButton getMessageButton;
	private LocationfailDialog locationFailDialog;
	private ProductNoticeDialog productNoticeDialog;
	private ProductDialogAdapter productDialogAdapter;
	private RealProductNoticeDialog realNoticeDialog;
	private TextView studentText, workText, hasCreditText, noCreditText,
			num2Text, num3Text, num4Text;
	private LinearLayout loginLayout;
	private Button nextButton;
	private LinearLayout messageLayout;
	/**
	 * Built by the next button and kept so that, after a successful login, the same form is
	 * submitted without the user pressing again.
	 */
	private Apply apply;
	private Country country;
	private Product product;
	private String loanMoney, loanLimit;
	/**
	 * Passed as request codes to HttpRequestUtils; replies come back with the same value in
	 * msg.arg1.
	 */
	public final int loginRequestCode = 1;
	public final int applyRequestCode = 2;
	private String[] jobTypes;
	/**
	 * 0 means the work option; the student option sets 1 or 4. Sent as a string in UserBorrower.
	 */
	private int userType =0;
	/**
	 * 1 or 0. The default of 1 matches hasCreditText being preselected in setUpDatas.
	 */
	private int hasCreditCard = 1;
	/**
	 * Set from the apply reply and passed as "id" to the jump page; it stays null if no reply
	 * carried an id.
	 */
	private String applyId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speed_message);
		setUpViews();
		setUpDatas();
		setListenner();
		// Must run after setUpDatas, because it reads jobTypes loaded there and overrides the
		// default job selection.
		restoreBorrower();
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Hidden for every message, including reply codes that no branch below handles.
		hideLoadingDialog();
		switch (msg.what) {
		// Failure message: stops the SMS countdown so the button can be used again.
		case 2:
			getMessageButton.stopCountdown();
			showToastShort("加载失败");
			break;
		case 1:
			// arg1 carries the request code the call was made with.
			switch (msg.arg1) {
			case 0:
				BaseResult baseResult = (BaseResult) msg.obj;
				if (baseResult != null
						&& baseResult.getResponseCode() != null
						&& baseResult.getResponseCode().equals("0000")) {
					showToastShort("验证码已经发送到" + phoneEdit.getText().toString()
							+ ",请注意查收!");
				} else if (baseResult != null
						&& "0001".equals(baseResult.getResponseCode())) {
					getMessageButton.stopCountdown();
					if (baseResult.getResponseDesc() != null) {
						showToastShort(baseResult.getResponseDesc());
					}
				} else if (baseResult != null && baseResult.getResult() != null && ((HashMap<String, String>) baseResult.getResult())
						.containsKey("hasuncompletloan") && !"0".equals(((HashMap<String, String>) baseResult.getResult()).get("hasuncompletloan"))) {
					getMessageButton.stopCountdown();
					showToastLong("您有未完成的贷款，请完成后再申请");
				} else {
					getMessageButton.stopCountdown();
					showToastShort("加载失败");
				}
				break;
			case 1:
				BaseResult result = (BaseResult) msg.obj;
				// Login counts as successful only when the result map holds a token, which is
				// stored together with the phone as user name.
				if (isSuccess(result) && ((HashMap<String, String>) result.getResult()).containsKey("token")) {//登录成功
					String token = ((HashMap<String, String>) result.getResult()).get("token");
					UserInfoPref.getInstance().setMemberToken(token).setUserName(phoneEdit.getText().toString());
					MobclickAgent.c(phoneEdit.getText().toString());
					CreditApplication.getInstance().putData("mine_need_update", true);
					Set<String> tags = new LinkedHashSet<>();
					tags.add(phoneEdit.getText().toString());
					tags.add(token);
					JPushInterface.setAliasAndTags(getApplicationContext(), phoneEdit.getText().toString(), null,
							mTagsCallback);
					// The code row is only visible when the user logged in on this screen, so the
					// apply built by the next button is sent right after login.
					if (messageLayout.getVisibility() == View.VISIBLE) {
						showLoadingDialog();
						HttpRequestUtils.loadApply(apply, context, mUiHandler,
								tag, applyRequestCode);
					}
				}
				break;
			case 2:
				BaseResultList result_2 = (BaseResultList) msg.obj;
				if (isSuccessList(result_2)) {
					HashMap<String, String> map = (HashMap<String, String>) result_2.getResult();
					// A reply without an id leaves applyId unchanged.
					if(map!= null && map.containsKey("id"))
						applyId = map.get("id");
					// Request code 3 fetches the borrower profile, which case 3 saves as JSON for
					// restoreBorrower to refill the form next time.
					HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 3);
					// Not cancelable, so the user must leave through its confirm button (onClick)
					// or its jump callback (onJump).
					realNoticeDialog = new RealProductNoticeDialog(context);
					realNoticeDialog.show();
					realNoticeDialog.setProductName(Html.fromHtml("<font color='#fc974a'>" + product.getName() + "</font>"));
					realNoticeDialog.setCancelable(false);
					realNoticeDialog.setOnConfirmListener(this);
					realNoticeDialog.setOnJumpListener(this);
				} else if(result_2 != null && result_2.getResponseCode() != null && result_2.getResponseCode().equals("0004")){
					HashMap<String, String> map = (HashMap<String, String>) result_2.getResult();
					if(map != null && map.containsKey("url") && map.get("url") != null){
						Bundle bundle = new Bundle();
						product.setCompany(map.get("url"));
						bundle.putParcelable("product", product);
						if(map != null && map.containsKey("id")){
							bundle.putString("id", map.get("id"));
							applyId = map.get("id");
						}
						// An androidtarget of "1" opens the address with ACTION_VIEW. A launch
						// failure, such as no app to handle it, is only printed, and the activity
						// is finished either way.
						if ("1".equals(product.getAndroidtarget())) {
							Uri uri = Uri.parse(product.getCompany());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							try {
								startActivity(it);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							startActivity(LittleLoanJumpActivity.class, bundle);
						}
						context.finish();
					}
				} else if(result_2 != null && result_2.getResponseCode() != null && result_2.getResponseCode().equals("0005")){
					if(result_2.getResultList() != null && result_2.getResultList().getRows() != null){
						List rowsList = result_2.getResultList().getRows();
						if(productNoticeDialog == null){
							productNoticeDialog = new ProductNoticeDialog(context);
						}
						
						productNoticeDialog.show();
						productNoticeDialog.setOnMoreClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								startActivitywithnoBundle(LittleLoanActivity.class);
							}
						});
						productDialogAdapter = new ProductDialogAdapter(rowsList, context, R.layout.item_product_dialog);
						productNoticeDialog.setAdapter(productDialogAdapter);
						productNoticeDialog.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(
									AdapterView<?> parent,
									View view,
									int position, long id) {
								if(productNoticeDialog != null){
									productNoticeDialog.dismiss();
								}
								// The chosen row overwrites name, company, id and phone on
								// product. This path always opens LittleLoanJumpActivity, whatever
								// androidtarget says.
								ProductDialogBean curProduct = (ProductDialogBean) productDialogAdapter.getItem(position);
								product.setName(curProduct.getName());
								product.setCompany(curProduct.getCompany());
								product.setId(curProduct.getId());
								product.setPhone(curProduct.getPhone());
							
								Bundle bundle = new Bundle();
								bundle.putParcelable("product", product);
								
								startActivity(LittleLoanJumpActivity.class, bundle);
								context.finish();
							}
						});
					}
				}
				break;
			case 3:
				BaseResult result3 = (BaseResult) msg.obj;
				// Saved only on success with a non-null result. Any other reply leaves the stored
				// profile as it was.
				if(isSuccess(result3)  && result3.getResult() != null){
					UserBorrower borrower = (UserBorrower) result3.getResult();
					if(borrower != null){
						UserInfoPref.getInstance().setPersonMessage(GsonUtils.getInstance().getGson().toJson(borrower));					
					}
				}
				break;
			}
			break;
		}
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("完善信息");
		
		// Preselected options match the field defaults userType 0 and hasCreditCard 1.
		workText.setSelected(true);
		hasCreditText.setSelected(true);
		jobTypes = getResources().getStringArray(R.array.job_type3);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			product = bundle.getParcelable("product");
			loanMoney = bundle.getString("loan_money");//借款金额	
			loanLimit = bundle.getString("loan_limit");//借款期
		}
		// A non-empty token counts as logged in: the phone and code rows are hidden and the phone
		// is locked. The remaining steps are renumbered 1–3 instead of 2–4 because the phone step
		// disappears.
		if (!TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())) {// 已登录
			messageLayout.setVisibility(View.GONE);
			phoneEdit.setText(UserInfoPref.getInstance().getUserName());
			phoneEdit.setEnabled(false);
			loginLayout.setVisibility(View.GONE);
			num2Text.setText("1");
			num3Text.setText("2");
			num4Text.setText("3");
		} else {
			phoneEdit.requestFocus();
			nameEdit.clearFocus();
			loginLayout.setVisibility(View.VISIBLE);
			num2Text.setText("2");
			num3Text.setText("3");
			num4Text.setText("4");
		}
		//判断是否有百度定位
		if(!CreditApplication.getInstance().containsData("BAI_DU_LOCATION") || (BDLocation) CreditApplication.getInstance().getData("BAI_DU_LOCATION")  == null){
			if (locationFailDialog == null)
				locationFailDialog = new LocationfailDialog(context);
			locationFailDialog.show();
			locationFailDialog.setOnConfirmListener(this);
		}
	}

	@Override
	protected void setListenner() {
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Accepts only characters in the U+4E00–U+9FA5 range and dots. Because the pattern
				// is anchored at both ends, find() succeeds only when the whole name matches, so
				// "Li Si" fails on its Latin letters and space.
				Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5.]*$");
				String phone = phoneEdit.getText().toString().trim();
				String code = codeEdit.getText().toString().trim();
				String name = nameEdit.getText().toString().trim();
				String idCard = idCardEdit.getText().toString().trim();
				Matcher matcher = pattern.matcher(name);
				// Checks run in order and only the first failing one shows a toast. Phone checks
				// apply only while the login rows show, and the code check only while the code row
				// shows.
				if (loginLayout.getVisibility() == View.VISIBLE
						&& TextUtils.isEmpty(phone)) {
					showToastShort("电话不能为空");
				} else if (loginLayout.getVisibility() == View.VISIBLE
						&& phone.length() != 11) {
					showToastShort("电话号码应为11位");
				} else if (messageLayout.getVisibility() == View.VISIBLE
						&& TextUtils.isEmpty(code)) {
					showToastShort("验证码不能为空");
				} else if (TextUtils.isEmpty(name)) {
					showToastShort("姓名不能为空");
				} else if (name.length() < 2) {
					showToastShort("姓名长度不能小于2");
				} else if(!matcher.find()){
					showToastShort("请输入正确的中文姓名");
				}
				else if (TextUtils.isEmpty(idCard)) {
					showToastShort("身份证不能为空");
				} else if (idCard.length() != 18) {
					showToastShort("身份证长度为18");
				} else if (!IDCardUtils.isValidIdCard(idCard)) {
					showToastShort("身份证无效,不是合法的身份证号码");
				} else {
					UserBorrower borrower = new UserBorrower();
					borrower.setName(name);
					borrower.setMobile(phone);
					borrower.setUsertype(userType + "");//用户类型
					borrower.setHavacreditcard(hasCreditCard+"");//是否有信用卡
					borrower.setIdcard(idCard);
					LoanForm loanform =  new LoanForm();
					loanform.setLoanamount(loanMoney);//借款金额
					loanform.setLoanlong(loanLimit);//借款期限
					loanform.setProducttypeId("0");//产品类型
					loanform.setProductId(product.getId());
					// Taken from application data when present, otherwise sent as an empty string.
					String module = "";
					if(CreditApplication.getInstance().containsData("module")){
						module = (String) CreditApplication.getInstance().getData("module");
					}
					loanform.setModule(module);
					 apply = new Apply();
					 apply.setLoanForm(loanform);
					 apply.setUserBorrower(borrower);
					// If the code row is visible, log in first; handleUiMessage case 1 then sends
					// the apply. Otherwise apply at once.
					if (messageLayout.getVisibility() == View.VISIBLE) {
						showLoadingDialog();
						HttpRequestUtils.loadLogin(phone, code, context, mUiHandler, tag,loginRequestCode);
					} else {
						showLoadingDialog();
						HttpRequestUtils.loadApply(apply, context, mUiHandler, tag, applyRequestCode);
					}
				}
			}
		});

		getMessageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneEdit.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					showToastShort("手机号不能为空");
				} else if (phone.length() != 11) {
					showToastShort("手机号应为11位");
				} else {
					// The countdown starts before the reply arrives and is stopped in
					// handleUiMessage on failure or on any reply other than "0000". A missing
					// product sends an empty product id.
					getMessageButton.startCountdown();
					HttpRequestUtils.loadGetMessage(phone,"3",product == null?"":product.getId(), context, mUiHandler, tag);				
				}
			}
		});

		studentText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Becomes 1 when the application flag "student" is true, otherwise 4.
				if(CreditApplication.getInstance().containsData("student") && (Boolean) CreditApplication.getInstance().getData("student"))
					userType = 1;
				else
					userType = 4;
				studentText.setSelected(true);
				workText.setSelected(false);

			}
		});

		workText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				studentText.setSelected(false);
				workText.setSelected(true);
				userType = 0;
			}
		});

		hasCreditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hasCreditText.setSelected(true);
				noCreditText.setSelected(false);
				hasCreditCard = 1;

			}
		});

		noCreditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hasCreditText.setSelected(false);
				noCreditText.setSelected(true);
				hasCreditCard = 0;
			}
		});

	}

	/**
	 * Refills the form from the borrower JSON saved after an earlier successful apply. Nothing
	 * changes when no JSON is stored.
	 */
	private void restoreBorrower(){
		String personMessage = UserInfoPref.getInstance().getPersonMessage();
		if(!TextUtils.isEmpty(personMessage)){
			UserBorrower borrower = GsonUtils.getInstance().getGson().fromJson(personMessage, UserBorrower.class);
			phoneEdit.setText(borrower.getMobile());
			phoneEdit.setSelection(phoneEdit.getText().toString().length());
			idCardEdit.setText(borrower.getIdcard());
			nameEdit.setText(borrower.getName());
			nameEdit.setSelection(nameEdit.getText().toString().length());
			// The position of the saved type in jobTypes is a first guess. -1, 1, 2 or 3 select
			// work with userType 0. Any other position selects work only when the saved text is
			// 上班族, otherwise student with userType 4; for example position 5 with another label
			// gives student.
			userType = FileUtil.indexOf(jobTypes, borrower.getUsertype());
			if (userType == -1 || userType == 1 || userType == 2 || userType == 3) {
				workText.setSelected(true);
				userType = 0;
			} else {
				if (borrower.getUsertype() != null &&borrower.getUsertype().trim().equals("上班族")) {
					workText.setSelected(true);
					studentText.setSelected(false);
					userType = 0;
				} else if(borrower.getUsertype() != null){
					workText.setSelected(false);
					studentText.setSelected(true);
					userType = 4;
				}
			}
		}

	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		phoneEdit = (EditText) findViewById(R.id.loan_phone);
		codeEdit = (EditText) findViewById(R.id.loan_code);
		getMessageButton = (GetMessageButton) findViewById(R.id.loan_getMessage);
		nameEdit = (EditText) findViewById(R.id.loan_name);
		studentText = (TextView) findViewById(R.id.loan_student);
		workText = (TextView) findViewById(R.id.loan_work);
		messageLayout = (LinearLayout) findViewById(R.id.message_linear);
		nextButton = (Button) findViewById(R.id.loan_next);
		loginLayout = (LinearLayout) findViewById(R.id.loan_loginLinear);

		num2Text = (TextView) findViewById(R.id.loan_num2);
		num3Text = (TextView) findViewById(R.id.loan_num3);
		hasCreditText = (TextView) findViewById(R.id.loan_hasCredit);
		noCreditText = (TextView) findViewById(R.id.loan_noCredit);
		num4Text = (TextView) findViewById(R.id.loan_num4);
		idCardEdit = (EditText) findViewById(R.id.loan_id);
		setUpHiddenViews();
	}

	private void setUpHiddenViews() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	/**
	 * Shared by the location dialog and the notice dialog, told apart by the clicked view's id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.dialog_confirm_btn:
			if (locationFailDialog != null)
				locationFailDialog.dismiss();
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
			break;
		// Same routing as onJump, except that the dialog's pending jump is cancelled first.
		case R.id.dialog_confirm:
			if (realNoticeDialog != null)
				realNoticeDialog.dismiss();
			realNoticeDialog.cancelJump();
			// A non-empty company is the target address. An empty one records product_id "0" and
			// continues at LoanStep4Activity.
			if(!TextUtils.isEmpty(product.getCompany())){
				Bundle bundle = new Bundle();
				bundle.putParcelable("product", product);
				bundle.putString("id", applyId);				
				// The external-view branch leaves this activity open; only the in-app jump
				// finishes it.
				if ("1".equals(product.getAndroidtarget())) {
					Uri uri = Uri.parse(product.getCompany());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					startActivity(LittleLoanJumpActivity.class, bundle);
					context.finish();
				}
			}else{
				CreditApplication.getInstance().putData("product_id", "0");
				startActivitywithnoBundle(LoanStep4Activity.class);
				context.finish();
			}

			break;
		}
	}

	@Override
	public void onJump() {
		if (realNoticeDialog != null)
			realNoticeDialog.dismiss();

		if(!TextUtils.isEmpty(product.getCompany())){
			Bundle bundle = new Bundle();
			bundle.putParcelable("product", product);
			bundle.putString("id", applyId);				
			if ("1".equals(product.getAndroidtarget())) {
				Uri uri = Uri.parse(product.getCompany());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				startActivity(LittleLoanJumpActivity.class, bundle);
				context.finish();
			}
		}else{
			CreditApplication.getInstance().putData("product_id", "0");
			startActivitywithnoBundle(LoanStep4Activity.class);
			context.finish();
		}
	}
}
