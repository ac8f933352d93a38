/*
 * Collects a loan applicant's answers about credit cards, commercial insurance, house, car, past
 * loans and credit situation, fills them into the Apply received in the launching intent, and
 * submits it. Every choice field opens one shared ChooseDialog, and choiceType records which field
 * is open so that onItemClick writes the picked position into the matching index field and label.
 * The insurance choice also shows or hides the insurance detail rows, and submit validation reads
 * those visibilities to decide which fields are required. Replies come back through
 * handleUiMessage, keyed by msg.arg1, and borrower data saved earlier in UserInfoPref is restored
 * into the form when the screen is created.
 */
package com.iot.glb.ui.loan.big;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * Acts as the click listener for the phone notice dialog and as the item listener for the shared
 * ChooseDialog, so both callbacks below depend on which dialog is currently showing.
 */
public class PolicyLoanActivity extends BaseTitleActivity implements OnClickListener, OnItemClickListener {

	private TextView creditCardText;
	private TextView commercialInsuranceText;//商业险
	private LinearLayout insuranceLinear1;
	private TextView lifeInsuranceTypeText;//寿险(类型)
	private LinearLayout insuranceLinear2;
	private EditText insuranceYearEdit;//投保时间（年）
	private LinearLayout paymentLinear1;
	private EditText paymentPeriodEdit;//已经还款期数
	private LinearLayout paymentLinear2;
	private EditText monthPayEdit;//月缴纳保费金额
	private TextView houseText;
	private TextView carText;
	private TextView loanRecordText;//是否有成功贷款记录
	private TextView creditSituationText;
	
	private Button nextButton;
	private LinearLayout creditCardLinear;
	private EditText creditCardNoEdit;
	private String[] creditCardOptions;
	private String[] commercialInsuranceOptions;
	private String[] lifeInsuranceTypeOptions;
	private String[] carOptions;
	private String[] houseOptions;
	private String[] loanRecordOptions;
	private String[] creditSituationOptions;
	/**
	 * Rebuilt on every picker click from the option array of the field being edited, so
	 * onItemClick positions always index into that same array.
	 */
	private ArrayAdapter optionAdapter;
	/**
	 * Created lazily on the first picker click and then reused by all seven choice fields; only
	 * the adapter and choiceType change between uses.
	 */
	private ChooseDialog chooseDialog;
	
	//根据该变量的值,判断正在为哪一个选项进行选择
	private int choiceType;
	//请求申请码
	public final int requestApplyCode=1;
	/**
	 * Sent as the request code of the person-data reload and matched against msg.arg1 in
	 * handleUiMessage, alongside requestApplyCode.
	 */
	public final int requestPersonCode = 2;
	
	//选项的索引,用来描述那个选项被选中
	//信用卡
	private int creditCardIndex=-1;
	//商业险
	private int commercialInsuranceIndex=-1;
	//寿险类型
	private int lifeInsuranceTypeIndex=-1;
	//房产
	private int houseIndex=-1;
	//车产
	private int carIndex=-1;
	//是否有成功贷款记录
	private int loanRecordIndex=-1;
	//信用状况
	private int creditSituationIndex=-1;
	
	/**
	 * Required extra from the launching intent; submit writes the borrower answers into it and
	 * sends it.
	 */
	private Apply apply;
	
	/**
	 * Created only when the apply reply carries response code 0002; onClick dismisses it if it
	 * exists.
	 */
	private PhoneNoticeDialog phoneNoticeDialog;
	
	/**
	 * Order matters: views are bound before setUpDatas sets the title, listeners need the bound
	 * views, and restoreSavedBorrower needs the option arrays loaded by setUpDatas so it can map
	 * saved text back to indices.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_loan);
		setUpViews();
		setUpDatas();
		setListenner();
		restoreSavedBorrower();
	}
	
	/**
	 * The loading dialog is hidden for every message, whatever the outcome; msg.what picks failure
	 * or success, and msg.arg1 then tells the apply reply from the person-data reply.
	 */
	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		hideLoadingDialog();
		switch (msg.what) {
		case 2://请求失败
			showToastShort("加载失败");
			break;
		case 1://请求成功
			switch (msg.arg1) {
			case requestApplyCode://申请
				BaseResult result = (BaseResult) msg.obj;
				if (isSuccess(result)) {
					showToastShort("申请成功");
					startActivitywithnoBundle(LoanStep4Activity.class);
				}else if(result != null && "0002".equals(result.getResponseCode())){//不对的时候提示
					phoneNoticeDialog = new PhoneNoticeDialog(context);
					phoneNoticeDialog.show();
					phoneNoticeDialog.setCancelable(false);
					phoneNoticeDialog.setMessage("您所填写的信息不适合当前产品，建议使用小额贷款");
					phoneNoticeDialog.setOnClickListener(this);
				}else if(result != null && result.getResponseCode() != null && result.getResponseCode().equals("0004")){
					HashMap<String,Object> map = (HashMap<String, Object>) result.getResult();
					HttpRequestUtils.loadPersonData(context, mUiHandler, tag, requestPersonCode);
					if(map != null&&map.containsKey("url")&&map.get("url")!=null){
						Bundle bundle = new Bundle();
						Product product = new Product();
						// The url is carried in the Product's company field and the "name" value
						// in its name, which is how LittleLoanJumpActivity receives them through
						// the "product" parcelable.
						product.setCompany((String)map.get("url"));
						product.setName((String)map.get("name"));
						bundle.putParcelable("product", product);
						startActivity(LittleLoanJumpActivity.class,bundle);
					}
				}
				break;
			case requestPersonCode:
				BaseResult result1 = (BaseResult) msg.obj;
				// The borrower is stored as JSON in UserInfoPref, and restoreSavedBorrower reads
				// that JSON back the next time this screen opens.
				if(isSuccess(result1) && result1.getResult()!=null){
					UserBorrower result2 = (UserBorrower) result1.getResult();
					if(result2!=null){
						UserInfoPref.getInstance().setPersonMessage(GsonUtils.getInstance().getGson().toJson(result2));
					}
				}
				break;
			default:
				break;
			}
			break;
		}
	}
	
	@Override
	protected void setUpDatas() {
		// The credit card and loan record choices both use the same yes/no array, so position 1
		// has the same label in both.
		creditCardOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		commercialInsuranceOptions = getResources().getStringArray(R.array.shangye_baoxian);
		lifeInsuranceTypeOptions = getResources().getStringArray(R.array.shouxian_type);
		carOptions = getResources().getStringArray(R.array.car);
		houseOptions = getResources().getStringArray(R.array.house);
		loanRecordOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		creditSituationOptions = getResources().getStringArray(R.array.xingyong);
		//传递过来的数据
		apply =(Apply) getIntent().getExtras().getSerializable("apply");
		// A missing apply extra stops onCreate with this exception, because submitting needs
		// apply.getUserBorrower().
		if(apply==null){
			throw new IllegalArgumentException("apply 不能为空");
		}

		// product_id "0" and "1" each pick a title; an empty value falls back to the same title as
		// "1", and any other value leaves the title as it was.
		String product_id = (String) CreditApplication.getValue("product_id");
		if (!TextUtils.isEmpty(product_id)) {
			switch (product_id) {
			case "0":
				mTitle.setText("极速贷款");
				break;
			case "1":
				mTitle.setText("企业贷款");
				break;
			default:
				break;
			}
		} else {// 默认
			mTitle.setText("企业贷款");
		}
		
	}

	@Override
	protected void setListenner() {
		// Checks run in a fixed order and stop at the first failure, showing a toast. Nothing is
		// sent until every required choice has a non-empty label.
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//信用卡
				String creditCard = creditCardText.getText().toString().trim();
				//商业险
				String commercialInsurance = commercialInsuranceText.getText().toString().trim();
				//寿险类型
				String lifeInsuranceType = lifeInsuranceTypeText.getText().toString().trim();
				//投保时间(年)
				String insuranceYear = insuranceYearEdit.getText().toString().trim();
				//期数
				String paymentPeriod = paymentPeriodEdit.getText().toString().trim();
				//月缴纳保费
				String monthpay = monthPayEdit.getText().toString().trim();
				//房产
				String house = houseText.getText().toString().trim();
				//车产
				String car =carText.getText().toString().trim();
				//是否有成功贷款记录
				String loanRecord = loanRecordText.getText().toString().trim();
				//信用情况
				String creditSituation = creditSituationText.getText().toString().trim();
				//卡号
				String creditCardNo = creditCardNoEdit.getText().toString().trim();
				if (TextUtils.isEmpty(creditCard)) {
					showToastShort("信用卡选项不能为空");
				} else if (creditCardLinear.getVisibility()==View.VISIBLE && !TextUtils.isEmpty(creditCardNo) && (creditCardNo.length()<16 || creditCardNo.length()>20)) {
					showToastLong("信用卡号长度应在16-20位之间");
				} else if (TextUtils.isEmpty(commercialInsurance)) {
					showToastShort("商业险选项不能为空");
				} else {
					// Both rows visible is the state onItemClick sets for insurance position 1,
					// which requires the life insurance type plus the three detail fields.
					if (insuranceLinear1.getVisibility()==View.VISIBLE && insuranceLinear2.getVisibility()==View.VISIBLE) {//商业险选了寿险
						if(TextUtils.isEmpty(lifeInsuranceType)){
							showToastShort("寿险类型选项不能为空");
							return;
						}
						if(TextUtils.isEmpty(insuranceYear)){
							showToastShort("投保年限选项不能为空");
							return;
						}
						if(TextUtils.isEmpty(paymentPeriod)){
							showToastShort("期数不能为空");
							return;
						}
						if(TextUtils.isEmpty(monthpay)){
							showToastShort("缴纳保费金额选项不能为空");
							return;
						}
					}else if(insuranceLinear1.getVisibility()==View.GONE && insuranceLinear2.getVisibility()==View.VISIBLE){//商业险选了财险
						if(TextUtils.isEmpty(insuranceYear)){
							showToastShort("投保年限选项不能为空");
							return;
						}
						if(TextUtils.isEmpty(paymentPeriod)){
							showToastShort("期数不能为空");
							return;
						}
						if(TextUtils.isEmpty(monthpay)){
							showToastShort("缴纳保费金额选项不能为空");
							return;
						}
					}
					if (TextUtils.isEmpty(house)) {
						showToastShort("房产选项不能为空");
					} else if (TextUtils.isEmpty(car)) {
						showToastShort("车产选项不能为空");
					} else if (TextUtils.isEmpty(loanRecord)) {
						showToastShort("是否有成功贷款记录不能为空");
					} else if (TextUtils.isEmpty(creditSituation)) {
						showToastShort("信用情况不能为空");
					} else {
						//如果所有的选项都被正确的选择,则保存选择的数据,然后发起网络申请
						UserBorrower borrower = apply.getUserBorrower();
						//信用卡
						borrower.setHavacreditcard(creditCardIndex+"");
						//商业险
						borrower.setHavacommercialinsurance(commercialInsuranceIndex+"");
						//寿险类型
						if (insuranceLinear1.getVisibility()==View.VISIBLE && insuranceLinear2.getVisibility()==View.VISIBLE) {
							borrower.setLifeinsurancetype(lifeInsuranceTypeIndex+"");
							//投保时间
							borrower.setInsuranceYear(insuranceYear);
							//已经还款期数
							borrower.setCommercialinsurancelong(paymentPeriod);
							//月缴纳保费
							borrower.setMonthPay(monthpay);
						}
						if (insuranceLinear1.getVisibility()==View.GONE && insuranceLinear2.getVisibility()==View.VISIBLE) {
							//投保时间
							borrower.setInsuranceYear(insuranceYear);
							//已经还款期数
							borrower.setCommercialinsurancelong(paymentPeriod);
							//月缴纳保费
							borrower.setMonthPay(monthpay);
						}
						//房产
						borrower.setHavahouse(houseIndex+"");
						//车产
						borrower.setHavacar(carIndex+"");
						//是否有成功贷款记录
						borrower.setSuccessloan(loanRecordIndex+"");
						//信用情况
						borrower.setCreditsituation(creditSituationIndex+"");
						// The card number is written only while its row is visible, so answering
						// anything other than position 1 keeps whatever the borrower held before.
						if(creditCardLinear.getVisibility()==View.VISIBLE)
							//信用卡号
							borrower.setCardno(creditCardNo);
						apply.setUserBorrower(borrower);
						// module defaults to an empty string when CreditApplication holds none,
						// and it is set only when the apply has a loan form.
						String module = "";
						if(CreditApplication.hasValue("module")){
							module = (String) CreditApplication.getValue("module");
						}
						if(apply.getLoanForm()!=null)
							apply.getLoanForm().setModule(module);
						// The loading dialog stays up until handleUiMessage hides it on the reply.
						showLoadingDialog();
						HttpRequestUtils.loadApply2(apply, context, mUiHandler, tag, requestApplyCode);
					}
				}
			}
		});
		// Each picker handler sets choiceType before showing the dialog; the values 1, 2, 3, 6, 7,
		// 8 and 9 must match the cases in onItemClick, or the pick is ignored.
		creditCardText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (chooseDialog==null) {
					chooseDialog=new ChooseDialog(context);
				}
				choiceType=1;
				chooseDialog.show();
				optionAdapter=new ArrayAdapter(context,R.layout.simple_spinner_item,creditCardOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});
		
		commercialInsuranceText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (chooseDialog==null) {
					chooseDialog=new ChooseDialog(context);
				}
				choiceType=2;
				chooseDialog.show();
				optionAdapter=new ArrayAdapter(context,R.layout.simple_spinner_item,commercialInsuranceOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);

			}
		});
		
		lifeInsuranceTypeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (chooseDialog==null) {
					chooseDialog=new ChooseDialog(context);
				}
				choiceType=3;
				chooseDialog.show();
				optionAdapter=new ArrayAdapter(context,R.layout.simple_spinner_item,lifeInsuranceTypeOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});
		
		houseText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (chooseDialog==null) {
					chooseDialog=new ChooseDialog(context);
				}
				choiceType=6;
				chooseDialog.show();
				optionAdapter=new ArrayAdapter(context,R.layout.simple_spinner_item,houseOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});
		carText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (chooseDialog==null) {
					chooseDialog=new ChooseDialog(context);
				}
				choiceType=7;
				chooseDialog.show();
				optionAdapter=new ArrayAdapter(context,R.layout.simple_spinner_item,carOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});
		loanRecordText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (chooseDialog==null) {
					chooseDialog=new ChooseDialog(context);
				}
				choiceType=8;
				chooseDialog.show();
				optionAdapter=new ArrayAdapter(context,R.layout.simple_spinner_item,loanRecordOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});
		creditSituationText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (chooseDialog==null) {
					chooseDialog=new ChooseDialog(context);
				}
				choiceType=9;
				chooseDialog.show();
				optionAdapter=new ArrayAdapter(context,R.layout.simple_spinner_item,creditSituationOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(PolicyLoanActivity.this);
			}
		});
	}

	@Override
	protected void setUpViews() {
		// The superclass setup runs first, before this screen's own views are bound.
		super.setUpViews();
		creditCardText = (TextView) findViewById(R.id.loan_hasXinyogka);
		commercialInsuranceText=(TextView) findViewById(R.id.loan_buyBaoxian);
		insuranceLinear1 = (LinearLayout) findViewById(R.id.souxian_linear1);
		lifeInsuranceTypeText=(TextView) findViewById(R.id.loan_shouxian_type);
		insuranceLinear2 = (LinearLayout) findViewById(R.id.souxian_linear2);
		insuranceYearEdit = (EditText) findViewById(R.id.loan_toubaoTime);
		paymentLinear1 = (LinearLayout) findViewById(R.id.caixian_linear1);
		paymentPeriodEdit = (EditText) findViewById(R.id.loan_issue);
		paymentLinear2 = (LinearLayout) findViewById(R.id.caixian_linear2);
		monthPayEdit = (EditText) findViewById(R.id.loan_issue_money);
		houseText=(TextView) findViewById(R.id.loan_house);
		carText = (TextView) findViewById(R.id.loan_car);
		loanRecordText=(TextView) findViewById(R.id.loan_hasLoanRecord);
		creditSituationText = (TextView) findViewById(R.id.loan_xingyong);
		nextButton = (Button) findViewById(R.id.loan_next);
		creditCardLinear = (LinearLayout) findViewById(R.id.creditCard_linear);
		creditCardNoEdit = (EditText) findViewById(R.id.loan_creditCardNo);
	}
	/**
	 * position indexes into the option array of the field named by choiceType, because the adapter
	 * was built from that array just before the dialog showed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		chooseDialog.dismiss();
		switch (choiceType) {
		case 1:
			creditCardIndex=position;
			creditCardText.setText(creditCardOptions[position]);
			// Only position 1 shows the card number row; any other answer hides it again.
			if (position==1) {//有信用卡
				creditCardLinear.setVisibility(View.VISIBLE);
			}else {
				creditCardLinear.setVisibility(View.GONE);			}
			break;
		case 2:
			commercialInsuranceIndex=position;
			commercialInsuranceText.setText(commercialInsuranceOptions[position]);
			// Position 1 shows all four insurance rows, position 2 shows all but the life type
			// row, and any other position hides them all. The submit validation relies on these
			// exact visibility pairs.
			if (position==1) {//购买寿险
				insuranceLinear1.setVisibility(View.VISIBLE);
				insuranceLinear2.setVisibility(View.VISIBLE);
				paymentLinear1.setVisibility(View.VISIBLE);
				paymentLinear2.setVisibility(View.VISIBLE);
			}else if(position==2){
				insuranceLinear1.setVisibility(View.GONE);
				insuranceLinear2.setVisibility(View.VISIBLE);
				paymentLinear1.setVisibility(View.VISIBLE);
				paymentLinear2.setVisibility(View.VISIBLE);
			}else {
				insuranceLinear1.setVisibility(View.GONE);
				insuranceLinear2.setVisibility(View.GONE);
				paymentLinear1.setVisibility(View.GONE);
				paymentLinear2.setVisibility(View.GONE);
			}
			break;
		case 3:
			lifeInsuranceTypeIndex=position;
			lifeInsuranceTypeText.setText(lifeInsuranceTypeOptions[position]);
			break;
		case 6:
			houseIndex=position;
			houseText.setText(houseOptions[position]);
			break;
		case 7:
			carIndex=position;
			carText.setText(carOptions[position]);
			break;
		case 8:
			loanRecordIndex=position;
			loanRecordText.setText(loanRecordOptions[position]);
			break;
		case 9:
			creditSituationIndex=position;
			creditSituationText.setText(creditSituationOptions[position]);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The saved JSON holds option labels, not positions: each label goes straight into its view,
	 * and FileUtil.indexOf maps it back to the index that submit sends.
	 */
	private void restoreSavedBorrower(){
		String settingValue = UserInfoPref.getInstance().getPersonMessage();
		if(!TextUtils.isEmpty(settingValue)){
			UserBorrower borrower = GsonUtils.getInstance().getGson().fromJson(settingValue, UserBorrower.class);
			creditCardText.setText(borrower.getHavacreditcard());
			commercialInsuranceText.setText(borrower.getHavacommercialinsurance());
			if(!TextUtils.isEmpty(borrower.getHavacommercialinsurance())){
				// Visibility is chosen by exact match against the insurance labels, so a saved
				// label that differs in any character falls into the branch that hides every row.
				if(borrower.getHavacommercialinsurance().equals("买了寿险")){
					insuranceLinear1.setVisibility(View.VISIBLE);
					insuranceLinear2.setVisibility(View.VISIBLE);
					paymentLinear1.setVisibility(View.VISIBLE);
					paymentLinear2.setVisibility(View.VISIBLE);
				}else if(borrower.getHavacommercialinsurance().equals("买了财险")){
					insuranceLinear1.setVisibility(View.GONE);
					insuranceLinear2.setVisibility(View.VISIBLE);
					paymentLinear1.setVisibility(View.VISIBLE);
					paymentLinear2.setVisibility(View.VISIBLE);
				}else {
					insuranceLinear1.setVisibility(View.GONE);
					insuranceLinear2.setVisibility(View.GONE);
					paymentLinear1.setVisibility(View.GONE);
					paymentLinear2.setVisibility(View.GONE);
				}
			}
			// The card number row is only ever shown here, when the saved answer maps to index 1,
			// and never hidden; the cursor is then moved to the end of the restored number.
			creditCardIndex = FileUtil.indexOf(creditCardOptions,borrower.getHavacreditcard());
			if(creditCardIndex==1){
				creditCardLinear.setVisibility(View.VISIBLE);
				creditCardNoEdit.setText(borrower.getCardno());
				creditCardNoEdit.setSelection(creditCardNoEdit.getText().toString().length());
			}
			houseIndex = FileUtil.indexOf(houseOptions,borrower.getHavahouse());
			commercialInsuranceIndex = FileUtil.indexOf(commercialInsuranceOptions,borrower.getHavacommercialinsurance());
			lifeInsuranceTypeIndex = FileUtil.indexOf(lifeInsuranceTypeOptions,borrower.getLifeinsurancetype());
			carIndex = FileUtil.indexOf(carOptions,borrower.getHavacar());
			loanRecordIndex = FileUtil.indexOf(loanRecordOptions,borrower.getSuccessloan());
			creditSituationIndex = FileUtil.indexOf(creditSituationOptions,borrower.getCreditsituation());

			lifeInsuranceTypeText.setText(borrower.getLifeinsurancetype());
			//投保时间
			insuranceYearEdit.setText(borrower.getInsuranceYear());
			//已经还款期数
			paymentPeriodEdit.setText(borrower.getCommercialinsurancelong());
			//月缴纳保费
			monthPayEdit.setText(borrower.getMonthPay());
			houseText.setText(borrower.getHavahouse());
			carText.setText(borrower.getHavacar());
			loanRecordText.setText(borrower.getSuccessloan());
			creditSituationText.setText(borrower.getCreditsituation());
		}
	}

	/**
	 * Reached only from the notice dialog, since the other listeners are anonymous; any click
	 * closes it and sends the user to LittleLoanActivity.
	 */
	@Override
	public void onClick(View v) {
		if(phoneNoticeDialog!=null)
			phoneNoticeDialog.dismiss();
		startActivitywithnoBundle(LittleLoanActivity.class);
	}
}
