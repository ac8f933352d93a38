/*
 * Collects a borrower's answers about credit card, property, car, loan history and credit, checks
 * them, and posts the filled application to the server. Each answer row opens one shared choice
 * dialog, and the pickerType field records which row opened it, so onItemClick knows which choice
 * index, text and dependent rows to update. Picking a property type shows or hides the age, value,
 * certificate and location rows. The submit checks and the copy into the borrower only look at
 * rows that are visible. Server replies come back through handleUiMessage, keyed by request code 1
 * for the application and 2 for the personal-data reload.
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

public class HouseLoanActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView creditCardView; // 信用卡
	private TextView houseTypeView; // 房产类型
	private LinearLayout houseAgeLayout;
	private TextView houseAgeLabel;
	private TextView houseAgeView; // 住宅房龄/商铺房龄
	private LinearLayout houseValueLayout;
	private TextView houseValueLabel;
	private EditText houseValueInput; // 房产估值/商铺估值
	private LinearLayout houseCertLayout;
	private TextView houseCertView; // 房产证选项
	private LinearLayout housePlaceLayout;
	private TextView housePlaceView; // 住宅位置/商铺位置
	private TextView carView; // 车产
	private TextView loanRecordView; // 是否有贷款记录
	private TextView creditSituationView; // 信用情况
	private Button nextButton; //下一步
	private LinearLayout creditCardLayout; //选择有信用卡时显示这个布局
	private EditText creditCardInput;

	/**
	 * The application passed in through the intent. On submit its borrower record is filled in
	 * place, so fields of rows that are hidden at that moment keep whatever the borrower already
	 * held.
	 */
	private Apply apply;
	private PhoneNoticeDialog phoneNoticeDialog;

	/**
	 * Created on the first row tap and reused for all eight rows; only its adapter and item
	 * listener change between uses.
	 */
	private ChooseDialog chooseDialog;

	public final int optionFirst = 1;
	public final int optionSecond = 2;

	private String[] creditCardOptions;
	private String[] houseTypeOptions;
	private String[] houseAgeOptions;
	private String[] houseCertOptions;
	private String[] housePlaceOptions;
	private String[] carOptions;
	private String[] loanRecordOptions;
	private String[] creditSituationOptions;

	/**
	 * Rebuilt from the matching option array every time the dialog opens.
	 */
	private ArrayAdapter optionAdapter;

	/**
	 * Which row opened the dialog: 1 credit card, 2 property type, 3 age, 4 certificate, 5
	 * location, 6 car, 7 loan record, 8 credit situation. It must be set before the dialog can
	 * deliver a click, because onItemClick reads it.
	 */
	private int pickerType;

	/**
	 * Position picked in the matching option array for each row, or -1 until a pick is made or a
	 * saved value is looked up. These are submitted as strings, so position 2 is sent as "2".
	 */
	private int creditCardChoice = -1;
	private int houseTypeChoice = -1;
	private int houseAgeChoice = -1;
	private int houseCertChoice = -1;
	private int housePlaceChoice = -1;
	private int carChoice = -1;
	private int loanRecordChoice = -1;
	private int creditSituationChoice = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_loan);

		// Order matters: setUpViews looks up the views every later step touches. setUpDatas loads
		// the option arrays, and loadSavedBorrower needs those arrays to recover the choice
		// indexes.
		setUpViews();
		setUpDatas();
		setListenner();
		loadSavedBorrower();
	}


	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// The loading dialog is hidden for every message, including replies to the background
		// personal-data reload, before the result is examined.
		hideLoadingDialog();
		BaseResult baseResult;
		switch (msg.what) {
			// what 1 carries a reply whose arg1 is the request code given to HttpRequestUtils;
			// what 2 is treated as a failed load.
			case 1:
				switch (msg.arg1) {
					// Reply to loadApply2, which the next button sends.
					case 1:
						baseResult = (BaseResult) msg.obj;
						if (isSuccess(baseResult)) {
							showToastShort("申请成功");
							startActivitywithnoBundle(LoanStep4Activity.class);
						} else {
							// Response code 0002 opens a notice that cannot be cancelled. Its
							// button is handled by this activity's onClick, which opens the
							// small-loan screen.
							if (baseResult != null && "0002".equals(baseResult.getResponseCode())) {
								phoneNoticeDialog = new PhoneNoticeDialog(context);
								phoneNoticeDialog.show();
								phoneNoticeDialog.setCancelable(false);
								phoneNoticeDialog.setMessage("您所填写的信息不适合当前产品，建议使用小额贷款");
								phoneNoticeDialog.setOnButtonClickListener(this);
							} else if (baseResult != null && baseResult.getResponseCode() != null) {
								// For 0004 the personal data is reloaded with request code 2. If
								// the result map holds a non-null url, a Product carrying that url
								// as its company and the map's name is passed to the jump screen.
								if (baseResult.getResponseCode().equals("0004")) {
									HashMap map = (HashMap) baseResult.getResult();

									HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 2);

									if (map != null && map.containsKey("url") && map.get("url") != null) {
										Bundle bundle = new Bundle();
										Product product = new Product();
										product.setCompany((String) map.get("url"));
										product.setName((String) map.get("name"));
										bundle.putParcelable("product", product);
										startActivity(LittleLoanJumpActivity.class, bundle);
									}
								}
							}
						}
						break;
					// Reply to the personal-data reload. The returned borrower is stored as JSON
					// in preferences, which loadSavedBorrower reads the next time this screen
					// opens.
					case 2:
						baseResult = (BaseResult) msg.obj;
						if (isSuccess(baseResult)) {
							if (baseResult.getResult() != null) {
								UserBorrower borrower = (UserBorrower) baseResult.getResult();
								if (borrower != null) {
									UserInfoPref.getInstance().setPersonMessage(GsonUtils.getInstance().getGson().toJson(borrower));
								}
							}
						}
						break;

				}
				break;
			case 2:
				showToastShort("加载失败");
				break;
		}
	}

	@Override
	protected void setUpDatas() {
		// 初始化选中内容

		creditCardOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		houseAgeOptions = getResources().getStringArray(R.array.house_age);
		houseCertOptions = getResources().getStringArray(R.array.house_zheng);
		housePlaceOptions = getResources().getStringArray(R.array.house_place);
		carOptions = getResources().getStringArray(R.array.car);
		houseTypeOptions = getResources().getStringArray(R.array.house);
		loanRecordOptions = getResources().getStringArray(R.array.base_spinner_boolean);
		creditSituationOptions = getResources().getStringArray(R.array.xingyong);

		Bundle bundle = getIntent().getExtras();
		// The apply extra is required; without it the screen throws IllegalArgumentException
		// instead of opening.
		apply = (Apply) bundle.getSerializable("apply");
		if (apply == null) {
			throw new IllegalArgumentException("apply 不能为空");
		}
		// Product ids 0 and 1 each select a title. Any other non-empty id leaves the title as laid
		// out, and a missing id gets the same title as id 1.
		String productId = (String) CreditApplication.getInstance().getValue("product_id");
		if (!TextUtils.isEmpty(productId)) {
			switch (productId) {
				case "0":
					mTitle.setText("极速贷款");
					break;
				case "1":
					mTitle.setText("大额贷款");
					break;
			}
		} else {
			mTitle.setText("大额贷款");
		}
	}

	@Override
	protected void setListenner() {
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are read as trimmed display text. The picker texts are only checked for
				// emptiness; what is submitted for picker rows comes from the choice indexes.
				String havacreditcard = creditCardView.getText().toString().trim();
				String havahouse = houseTypeView.getText().toString().trim();
				String houseage = houseAgeView.getText().toString().trim();
				String housevalue = houseValueInput.getText().toString().trim();
				String havehouselince = houseCertView.getText().toString().trim();
				String houseaddress = housePlaceView.getText().toString().trim();
				String havacar = carView.getText().toString().trim();
				String successloan = loanRecordView.getText().toString().trim();
				String creditsituation = creditSituationView.getText().toString().trim();
				String cardno = creditCardInput.getText().toString().trim();
				if (TextUtils.isEmpty(havacreditcard)) {
					showToastShort("信用卡选项不能为空");
				} else if (creditCardLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(cardno) && (cardno.length() < 16 || cardno.length() > 20)) {
					showToastLong("信用卡号长度应在16-20位之间");
				} else if (TextUtils.isEmpty(havahouse)) {
					showToastShort("名下房产选项不能为空");
				} else {
					// Visibility, set when the property type was picked or restored, decides which
					// property fields are required. With the age row visible, all four are
					// required; with age hidden but value visible, the other three are required;
					// with all rows hidden, none is checked. Each failure shows one message and
					// returns, so only the first missing field is reported.
					if (houseAgeLayout.getVisibility() == View.VISIBLE) {
						if (TextUtils.isEmpty(houseage)) {
							showToastShort("房产年龄选项不能为空");
							return;
						}
						if (TextUtils.isEmpty(housevalue)) {
							showToastShort("房产估值不能为空");
							return;
						}
						if (TextUtils.isEmpty(havehouselince)) {
							showToastShort("房产证选项不能为空");
							return;
						}
						if (TextUtils.isEmpty(houseaddress)) {
							showToastShort("房产位置选项不能为空");
							return;
						}
					} else if (houseAgeLayout.getVisibility() == View.GONE && houseValueLayout.getVisibility() == View.VISIBLE) {
						if (TextUtils.isEmpty(housevalue)) {
							showToastShort("房产估值不能为空");
							return;
						}
						if (TextUtils.isEmpty(havehouselince)) {
							showToastShort("房产证选项不能为空");
							return;
						}
						if (TextUtils.isEmpty(houseaddress)) {
							showToastShort("房产位置选项不能为空");
							return;
						}
					}
					if (TextUtils.isEmpty(havacar)) {
						showToastShort("车产选项不能为空");
					} else if (TextUtils.isEmpty(successloan)) {
						showToastShort("是否有成功贷款记录不能为空");
					} else if (TextUtils.isEmpty(creditsituation)) {
						showToastShort("信用情况不能为空");
					} else {

						// The fields are written into the borrower that apply already holds, so
						// the object sent is the one passed in.
						UserBorrower borrower = apply.getUserBorrower();

						borrower.setHavacreditcard(creditCardChoice + "");

						//房产类型
						borrower.setHavahouse(houseTypeChoice + "");
						// Hidden rows are skipped rather than cleared. For example, after
						// switching to a type that hides the age row, an age written into this
						// borrower earlier is still sent.
						if (houseAgeLayout.getVisibility() == View.VISIBLE) {
							borrower.setHouseage(houseAgeChoice + "");
						}

						//提交房产估值
						if (houseValueLayout.getVisibility() == View.VISIBLE) {
							// The valuation is sent as typed text, unlike the picker rows, which
							// send indexes.
							borrower.setHousevalue(housevalue);
						}

						//房产证选项
						if (houseCertLayout.getVisibility() == View.VISIBLE) {
							borrower.setHavehouselince(houseCertChoice + "");
						}

						//房产位置
						if (housePlaceLayout.getVisibility() == View.VISIBLE) {
							borrower.setHouseaddress(housePlaceChoice + "");
						}

						//车产选项
						borrower.setHavacar(carChoice + "");
						borrower.setSuccessloan(loanRecordChoice + "");
						borrower.setCreditsituation(creditSituationChoice + "");

						//信用卡号
						if (creditCardLayout.getVisibility() == View.VISIBLE) {
							borrower.setCardno(cardno);
						}

						apply.setUserBorrower(borrower);

						// The module comes from the application-wide store when present, otherwise
						// it is empty. It is set only when the application has a loan form.
						String module = "";
						if (CreditApplication.getInstance().containsKey("module")) {
							module = (String) CreditApplication.getInstance().getValue("module");
						}
						if (apply.getLoanForm() != null) {
							apply.getLoanForm().setModule(module);
						}
						showLoadingDialog();
						// Request code 1 routes the reply to the first inner case of
						// handleUiMessage.
						HttpRequestUtils.loadApply2(apply, context, mUiHandler, tag, 1);
					}
				}
			}
		});

		creditCardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every row listener below follows this pattern with its own code and option
				// array.
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 1;
				chooseDialog.show();
				// A new adapter is built on each open so the shared dialog lists this row's
				// options.
				optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, creditCardOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});

		houseTypeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 2;
				chooseDialog.show();
				optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, houseTypeOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});

		houseAgeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 3;
				chooseDialog.show();
				optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, houseAgeOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});

		houseCertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 4;
				chooseDialog.show();
				optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, houseCertOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});

		housePlaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 5;
				chooseDialog.show();
				optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, housePlaceOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});

		carView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 6;
				chooseDialog.show();
				optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, carOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});

		loanRecordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 7;
				chooseDialog.show();
				optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, loanRecordOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});

		creditSituationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseDialog == null) {
					chooseDialog = new ChooseDialog(context);
				}
				pickerType = 8;
				chooseDialog.show();
				optionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item, creditSituationOptions);
				chooseDialog.setAdapter(optionAdapter);
				chooseDialog.setOnItemClickListener(HouseLoanActivity.this);
			}
		});

	}

	@Override
	protected void setUpViews() {
		super.setUpViews();

		creditCardView = (TextView) findViewById(R.id.loan_hasXinyogka);
		houseTypeView = (TextView) findViewById(R.id.loan_house_type);
		houseAgeLayout = (LinearLayout) findViewById(R.id.shangpu_linear1);
		houseAgeLabel = (TextView) findViewById(R.id.linear1_text);
		houseAgeView = (TextView) findViewById(R.id.loan_age);
		houseValueLayout = (LinearLayout) findViewById(R.id.shangpu_linear2);
		houseValueLabel = (TextView) findViewById(R.id.linear2_text);
		houseValueInput = (EditText) findViewById(R.id.loan_money);
		houseCertLayout = (LinearLayout) findViewById(R.id.shangpu_linear3);
		houseCertView = (TextView) findViewById(R.id.loan_fangcanzheng);
		housePlaceLayout = (LinearLayout) findViewById(R.id.shangpu_linear4);
		housePlaceView = (TextView) findViewById(R.id.loan_place);
		carView = (TextView) findViewById(R.id.loan_car);
		loanRecordView = (TextView) findViewById(R.id.loan_hasLoanRecord);
		creditSituationView = (TextView) findViewById(R.id.loan_xingyong);
		nextButton = (Button) findViewById(R.id.loan_next);
		creditCardLayout = (LinearLayout) findViewById(R.id.creditCard_linear);
		creditCardInput = (EditText) findViewById(R.id.loan_creditCardNo);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is dismissed first; pickerType then routes the position to the right choice
		// field and text.
		chooseDialog.dismiss();
		switch (pickerType) {
			case 1:
				creditCardChoice = position;
				creditCardView.setText(creditCardOptions[position]);
				// Position 1 of the yes/no array reveals the card number row, and any other answer
				// hides it. A number already typed stays in the field but is only sent while the
				// row is visible.
				if (position == 1) {
					creditCardLayout.setVisibility(View.VISIBLE);
				} else {
					creditCardLayout.setVisibility(View.GONE);
				}
				break;
			case 2:
				houseTypeChoice = position;
				houseTypeView.setText(houseTypeOptions[position]);
				// Positions 1 and 2 show all four property rows, with residence or shop labels.
				// Positions 3 and 4 hide only the age row. Any other position, including 0, hides
				// all four. Choices already made in rows that become hidden are not reset.
				if (position == 1) {
					houseAgeLayout.setVisibility(View.VISIBLE);
					houseValueLayout.setVisibility(View.VISIBLE);
					houseCertLayout.setVisibility(View.VISIBLE);
					housePlaceLayout.setVisibility(View.VISIBLE);
					houseAgeLabel.setText("住宅房龄");
					houseValueLabel.setText("房产估值");
				} else if (position == 2) {
					houseAgeLayout.setVisibility(View.VISIBLE);
					houseValueLayout.setVisibility(View.VISIBLE);
					houseCertLayout.setVisibility(View.VISIBLE);
					housePlaceLayout.setVisibility(View.VISIBLE);
					houseAgeLabel.setText("商铺房龄");
					houseValueLabel.setText("商铺估值");
				} else if (position == 3 || position == 4) {
					houseAgeLayout.setVisibility(View.GONE);
					houseValueLayout.setVisibility(View.VISIBLE);
					houseCertLayout.setVisibility(View.VISIBLE);
					housePlaceLayout.setVisibility(View.VISIBLE);
					houseValueLabel.setText("房产估值");
				} else {
					houseAgeLayout.setVisibility(View.GONE);
					houseValueLayout.setVisibility(View.GONE);
					houseCertLayout.setVisibility(View.GONE);
					housePlaceLayout.setVisibility(View.GONE);
				}
				break;
			case 3:
				houseAgeChoice = position;
				houseAgeView.setText(houseAgeOptions[position]);
				break;
			case 4:
				houseCertChoice = position;
				houseCertView.setText(houseCertOptions[position]);
				break;
			case 5:
				housePlaceChoice = position;
				housePlaceView.setText(housePlaceOptions[position]);
				break;
			case 6:
				carChoice = position;
				carView.setText(carOptions[position]);
				break;
			case 7:
				loanRecordChoice = position;
				loanRecordView.setText(loanRecordOptions[position]);
				break;
			case 8:
				creditSituationChoice = position;
				creditSituationView.setText(creditSituationOptions[position]);
				break;

		}


	}

	//加载之前保存的信息
	private void loadSavedBorrower() {
		// The saved record is treated as display texts. Texts are shown directly, and the choice
		// indexes are recovered by looking each text up in its option array with FileUtil.indexOf.
		String borrowerJson = UserInfoPref.getInstance().getPersonMessage();
		if (!TextUtils.isEmpty(borrowerJson)) {
			UserBorrower borrower = GsonUtils.getInstance().getGson().fromJson(borrowerJson, UserBorrower.class);
			creditCardView.setText(borrower.getHavacreditcard());
			houseTypeView.setText(borrower.getHavahouse());
			String houseTypeString = borrower.getHavahouse();
			// Applies the same visibility rules as picking a property type, but keyed by the saved
			// text instead of a list position.
			if (!TextUtils.isEmpty(houseTypeString)) {
				if (houseTypeString.equals("商品住宅")) {
					houseAgeLayout.setVisibility(View.VISIBLE);
					houseValueLayout.setVisibility(View.VISIBLE);
					houseCertLayout.setVisibility(View.VISIBLE);
					housePlaceLayout.setVisibility(View.VISIBLE);
					houseAgeLabel.setText("住宅房龄");
					houseValueLabel.setText("房产估值");
				} else if (houseTypeString.equals("商铺")) {
					houseAgeLayout.setVisibility(View.VISIBLE);
					houseValueLayout.setVisibility(View.VISIBLE);
					houseCertLayout.setVisibility(View.VISIBLE);
					housePlaceLayout.setVisibility(View.VISIBLE);
					houseAgeLabel.setText("商铺房龄");
					houseValueLabel.setText("商铺估值");
				} else if (houseTypeString.equals("办公楼") || houseTypeString.equals("厂房")) {
					houseAgeLayout.setVisibility(View.GONE);
					houseValueLayout.setVisibility(View.VISIBLE);
					houseCertLayout.setVisibility(View.VISIBLE);
					housePlaceLayout.setVisibility(View.VISIBLE);
					houseValueLabel.setText("房产估值");
				} else {
					houseAgeLayout.setVisibility(View.GONE);
					houseValueLayout.setVisibility(View.GONE);
					houseCertLayout.setVisibility(View.GONE);
					housePlaceLayout.setVisibility(View.GONE);
				}
			}
			creditCardChoice = FileUtil.indexOf(creditCardOptions, borrower.getHavacreditcard());
			// The card row is shown and the saved number restored only when the recovered credit
			// card index is 1. The cursor is then placed after the number's last character.
			if (creditCardChoice == 1) {
				creditCardLayout.setVisibility(View.VISIBLE);
				creditCardInput.setText(borrower.getCardno());
				creditCardInput.setSelection(creditCardInput.getText().toString().length());
			}
			houseTypeChoice = FileUtil.indexOf(houseTypeOptions, borrower.getHavahouse());
			houseAgeChoice = FileUtil.indexOf(houseAgeOptions, borrower.getHouseage());
			houseCertChoice = FileUtil.indexOf(houseCertOptions, borrower.getHavehouselince());
			housePlaceChoice = FileUtil.indexOf(housePlaceOptions, borrower.getHouseaddress());
			carChoice = FileUtil.indexOf(carOptions, borrower.getHavacar());
			loanRecordChoice = FileUtil.indexOf(loanRecordOptions, borrower.getSuccessloan());
			creditSituationChoice = FileUtil.indexOf(creditSituationOptions, borrower.getCreditsituation());
			houseAgeView.setText(borrower.getHouseage());
			houseValueInput.setText(borrower.getHousevalue());
			houseCertView.setText(borrower.getHavehouselince());
			housePlaceView.setText(borrower.getHouseaddress());
			carView.setText(borrower.getHavacar());
			loanRecordView.setText(borrower.getSuccessloan());
			creditSituationView.setText(borrower.getCreditsituation());
		}
	}

	@Override
	public void onClick(View v) {
		// Button handler for the notice shown on response 0002. It dismisses the notice when one
		// was created, then opens the small-loan screen.
		if (phoneNoticeDialog != null) {
			phoneNoticeDialog.dismiss();
		}
		startActivitywithnoBundle(LittleLoanActivity.class);
	}
}
