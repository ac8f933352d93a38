/*
 * Shows one loan product's detail page and lets the user set an amount and term before applying.
 * onCreate binds views, reads the amount, term and product passed in the intent, then requests the
 * full product. handleUiMessage receives the reply, and showProductDetail fills the page, sets the
 * amount limits and picks a default rate entry. After that, typing, picking a term and pressing
 * apply all go through refreshAmount, which clamps the amount and recomputes interest and monthly
 * payment. Apply stores the choices in CreditApplication and opens the next step.
 */
package com.iot.glb.ui.loan.big;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.IntestListAdapter;
import com.iot.glb.base.BaseActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.Product;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.TemplateFiveActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.widght.ChooseDialog;

import java.util.ArrayList;

public class ProductDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView monthText, dayText, totalInterestText, unitTextA, unitTextB, unitTextC, totalMoneyText,
			monthMoneyText;
	private ImageView productImage;
	private TextView productName, joinCountText, payTypeText, amountRangeText, termRangeText;
	private EditText moneyInput;
	private TextView loanTermText;
	private TextView conditionText;
	private TextView materialText;
	private TextView termText;
	private TextView feeRateText;
	private ImageView backButton;
	private Button applyButton;
	private Product product;
	private String loanMoney;// 贷款金额
	private String loanLimit;// 贷款期限
	private String productId;// 产品id
	/**
	 * The product's own rate entries; term choices in the dialog index into this list by position.
	 */
	private ArrayList<InterestList> interestList;
	/**
	 * Term options built from interestList by FileUtil.getTermOptions for the choice dialog; it
	 * stays null until the detail loads, and the term click shows a toast in that case.
	 */
	private ArrayList<InterestList> dropdownList;
	/**
	 * Rate entry used for every interest calculation, and apply requires it to be non-null.
	 */
	private InterestList selectedInterest;
	private IntestListAdapter dropdownAdapter;
	private ChooseDialog chooseDialog;
	/**
	 * Both limits stay 0.0 until showProductDetail runs, so refreshAmount rewrites any positive
	 * amount entered before then to "0.0".
	 */
	private double minAmount;
	private double maxAmount;
	public final int successCode = 1;
	public final int failureCode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound before setUpDatas writes into them. Listeners are added last, so the
		// amount written by setUpDatas does not reach the TextWatcher.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void handleUiMessage(Message msg) {
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		// The 0 checked in arg1 is the request code passed to loadProductDetail in setUpDatas. The
		// loading dialog is hidden first, so it closes on both success and failure.
		case successCode:
			switch (msg.arg1) {
			case 0:
				BaseResult result = (BaseResult) msg.obj;
				if (isSuccess(result)) {
					// Replaces the product parcel from the intent with the full detail from the
					// server.
					product = (Product) result.getResult();
					showProductDetail(product);
				}
				break;
			}
			break;
		case failureCode:
			showToastShort("加载失败");
			break;
		}
	}

	@Override
	protected void setUpDatas() {
		// The intent must carry a "product" parcel; its id is used for the request below.
		product = (Product) getIntent().getExtras().getParcelable("product");
		loanMoney = getIntent().getExtras().getString("loan_money");
		loanLimit = getIntent().getExtras().getString("loan_limit");
		productId = getIntent().getExtras().getString("product_id");
		monthText.setText(loanLimit);
		totalMoneyText.setText(loanMoney);
		moneyInput.setText(loanMoney);
		// Puts the cursor after the prefilled amount.
		moneyInput.setSelection(moneyInput.getText().toString().length());
		// 2--按日算，否则按月算
		if (product.getRatetype() != null && product.getRatetype().equals("2")) {
			loanTermText.setText(loanLimit + "天");
		} else {
			loanTermText.setText(loanLimit + "个月");
		}
		// Target "1" labels amounts in 元 and any other value in 万, the same rule showProductDetail
		// uses for the range text.
		if (product != null && product.getTarget() != null && product.getTarget().equals("1")) {
			unitTextB.setText("元");
			unitTextC.setText("元");
			unitTextA.setText("元");
		} else {
			unitTextB.setText("万");
			unitTextC.setText("万");
			unitTextA.setText("万");
		}
		showLoadingDialog();
		HttpRequestUtils.loadProductDetail(product.getId(), loanMoney, loanLimit, context, mUiHandler, tag, 0);
	}

	@Override
	protected void setListenner() {
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Rejects an empty entry and a lone ".", which Double.parseDouble would not
				// accept.
				String money = moneyInput.getText().toString().trim();
				if (TextUtils.isEmpty(money) || ".".equals(money)) {
					showToastShort("金额不能为空");
					return;
				}
				// An amount below the product minimum is raised to it here, not while typing.
				refreshAmount(Double.parseDouble(money));
				// Reads the text again because refreshAmount may have replaced it with minAmount
				// or maxAmount.
				money = moneyInput.getText().toString().trim();

				if (product == null || selectedInterest == null || interestList == null) {
					showToastShort("加载失败");
					return;
				}
				// Clears the shared store first so that values from an earlier application do not
				// remain. The next screen then reads the amount, term, rate list and product from
				// it.
				CreditApplication.clearData();
				CreditApplication.putData("loan_money", money);
				CreditApplication.putData("loan_limit", selectedInterest.getCreditdate());
				CreditApplication.putData("product_id", "1");
				CreditApplication.putData("interestList", interestList);
				CreditApplication.putData("templet ", product.getTemplet());
				CreditApplication.putData("product", product);
				Bundle bundle = new Bundle();
				// 利息:
				bundle.putString("total_interest", totalInterestText.getText().toString());
				// 月还款:
				bundle.putString("loan_month_money", monthMoneyText.getText().toString());
				// 利率:
				bundle.putParcelable("interest", selectedInterest);
				// 模板模块分开跳
				if (!"5".equals(product.getTemplet())) {
					// Every template value except "5", null included, goes to LoanStep1Activity.
					startActivity(LoanStep1Activity.class, bundle);
				} else {
					startActivity(TemplateFiveActivity.class, bundle);
				}

			}
		});
		moneyInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				// Only the maximum is held while typing: a first digit below the minimum may begin a
				// larger amount, so the minimum waits for the apply button.
				// Keeps at most one decimal. For "12.345", indexOf gives 2 and i becomes 4, and 4
				// < 6, so the text becomes "12.3".
				if (temp.contains(".")) {
					// 最多保留小数点后一位
					int i;
					// i is the end index that keeps one digit after the point.
					if ((i = temp.indexOf(".") + 2) < temp.length()) {
						String substring = temp.substring(0, i);
						double doubleValue = Double.parseDouble(substring);
						// Setting the text fires this watcher again with the shortened text, which
						// then takes the one-decimal branch below.
						moneyInput.setText(substring);
						moneyInput.setSelection(moneyInput.getText().toString().length());
						refreshAmount(Math.max(doubleValue, minAmount));
					} else if (!".".equals(temp)) {
						double doubleValue = Double.parseDouble(temp);
						refreshAmount(Math.max(doubleValue, minAmount));
					}
				} else {
					String input = s.toString();
					if (!TextUtils.isEmpty(input)) {
						double doubleValue = Double.parseDouble(input);
						refreshAmount(Math.max(doubleValue, minAmount));
					}
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				context.finish();
			}
		});
		loanTermText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is created once and reused. Its adapter and click listener are set
				// again on every open.
				if (chooseDialog == null)
					chooseDialog = new ChooseDialog(context);
				if (dropdownList == null) {
					showToastShort("下拉框选项加载失败");
					return;
				}
				chooseDialog.show();
				dropdownAdapter = new IntestListAdapter(dropdownList, context, R.layout.simple_spinner_item);
				chooseDialog.setAdapter(dropdownAdapter);
				chooseDialog.setOnItemClickListener(ProductDetailActivity.this);
				// Lists longer than five options get the taller dialog.
				if (dropdownList.size() > 5) {
					chooseDialog.setTallHeight();
				}
			}
		});
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void setUpViews() {
		monthText = (TextView) findViewById(R.id.product_detail_month);
		dayText = (TextView) findViewById(R.id.product_detail_day);
		unitTextB = (TextView) findViewById(R.id.product_lixi);
		unitTextC = (TextView) findViewById(R.id.product_money2);
		unitTextA = (TextView) findViewById(R.id.product_danwei);
		totalInterestText = (TextView) findViewById(R.id.product_detail_lixi);
		totalMoneyText = (TextView) findViewById(R.id.product_detail_totalMoney);
		monthMoneyText = (TextView) findViewById(R.id.product_detail_monthMoney);
		productImage = (ImageView) findViewById(R.id.product_detail_image);
		productName = (TextView) findViewById(R.id.product_detail_name);
		joinCountText = (TextView) findViewById(R.id.product_detail_peopleNum);
		payTypeText = (TextView) findViewById(R.id.product_detail_payType);
		amountRangeText = (TextView) findViewById(R.id.product_detail_fanwei);
		termRangeText = (TextView) findViewById(R.id.product_detail_qixianfanwei);
		moneyInput = (EditText) findViewById(R.id.product_detail_money);
		loanTermText = (TextView) findViewById(R.id.product_detail_daikuan_month);
		conditionText = (TextView) findViewById(R.id.product_detail_tiaojian);
		materialText = (TextView) findViewById(R.id.product_detail_cailiao);
		termText = (TextView) findViewById(R.id.product_detail_qixian);
		feeRateText = (TextView) findViewById(R.id.product_detail_shouxufeilv);
		backButton = (ImageView) findViewById(R.id.product_detail_back);
		applyButton = (Button) findViewById(R.id.product_detail_shenqing);
	}

	/**
	 * Called when a term is picked in the dialog. The position is looked up in interestList, and
	 * that entry becomes selectedInterest.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		chooseDialog.dismiss();
		// 2--按日算，否则按月算
		if (product.getRatetype() != null && product.getRatetype().equals("2")) {
			loanTermText.setText(interestList.get(position).getCreditdate() + "天");
		} else {
			loanTermText.setText(interestList.get(position).getCreditdate() + "个月");
		}

		selectedInterest = interestList.get(position);
		monthText.setText(selectedInterest.getCreditdate() + "");
		String va = moneyInput.getText().toString();
		// Recomputes interest and monthly payment for the current amount without clamping it. Type
		// "1" uses calcInterestTypeOne and any other type uses calcInterestOtherType.
		if (!TextUtils.isEmpty(va) && !".".equals(va)) {
			double totalInterest = 0.0;
			if ("1".equals(selectedInterest.getType())) {
				totalInterest = FileUtil.calcInterestTypeOne(Double.parseDouble(va),
						Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
			} else {
				totalInterest = FileUtil.calcInterestOtherType(Double.parseDouble(va),
						Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
			}
			totalInterestText.setText(String.format("%.1f", totalInterest));
			// Amount and interest are both scaled by 10000 before calcMonthlyPayment, so the
			// result is in smaller units than the one-decimal interest shown above.
			double mon = FileUtil.calcMonthlyPayment(Double.parseDouble(va) * 10000, totalInterest * 10000,
					Integer.parseInt(selectedInterest.getCreditdate()));
			monthMoneyText.setText(String.format("%.1f", mon));
		}
	}

	/**
	 *产品详情
	 */
	private void showProductDetail(Product product) {
		if (product != null) {
			productName.setText(product.getName());
			GlideImageUtil.loadImage(context, product.getImagepath(), productImage);
			joinCountText.setText(product.getJoincount());
			// Target "1" shows the range in 元, anything else in 万.
			if (!"1".equals(product.getTarget())) {
				amountRangeText.setText(product.getCreditminamount() + "-" + product.getCreditmaxamount() + "万");
			} else {
				amountRangeText.setText(product.getCreditminamount() + "-" + product.getCreditmaxamount() + "元");
			}
			// The limits must be set before refreshAmount runs at the end of this method, because
			// it clamps against them.
			minAmount = product.getCreditminamount();// 产品可贷最小金额
			maxAmount = product.getCreditmaxamount();// 产品可贷最大金额
			interestList = product.getInterest();
			termRangeText.setText(FileUtil.getTermRange(interestList, product));
			dropdownList = FileUtil.getTermOptions(interestList, product);
			totalMoneyText.setText(loanMoney + "");// 默认的贷款金额
			conditionText.setText(product.getApply());
			materialText.setText(product.getProof());
			dayText.setText(product.getCreditdate() + "");
			totalInterestText
					.setText(String.format("%.1f", Double.parseDouble(product.getTotalinterest()) / 10000.00d));
			monthMoneyText.setText(product.getMonthmoney());
			// 2--全额，否则分期
			if (product != null && "2".equals(product.getRepaymenttype())) {
				payTypeText.setText("全额");
			} else {
				payTypeText.setText("分期");
			}
			// Builds a default rate entry from the intent's term and the product's interest type.
			// A product-level monthly rate is used when present; otherwise the first rate entry
			// supplies both the rate and the term, and the term labels are updated to match.
			selectedInterest = new InterestList();
			selectedInterest.setCreditdate(loanLimit);
			selectedInterest.setType(product.getInteresttype());
			if (!TextUtils.isEmpty(product.getMonthinterest())) {
				selectedInterest.setMonthinterest(Double.parseDouble(product.getMonthinterest()));
				feeRateText.setText(product.getMonthinterest());
			} else if (interestList != null && interestList.size() > 0) {
				selectedInterest.setMonthinterest(interestList.get(0).getMonthinterest());
				selectedInterest.setCreditdate(interestList.get(0).getCreditdate());
				feeRateText.setText(interestList.get(0).getMonthinterest() + "");
				monthText.setText(interestList.get(0).getCreditdate());
				// 2--按日算，否则按月算
				if (product.getRatetype() != null && product.getRatetype().equals("2")) {
					loanTermText.setText(interestList.get(0).getCreditdate() + "天");
				} else {
					loanTermText.setText(interestList.get(0).getCreditdate() + "个月");
				}
				String va = moneyInput.getText().toString();
				// Parsing needs a non-empty amount; the amount was filled in by setUpDatas.
				if (!TextUtils.isEmpty(va)) {
					double totalInterest = 0.0;
					if ("1".equals(selectedInterest.getType())) {
						totalInterest = FileUtil.calcInterestTypeOne(Double.parseDouble(va),
								Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
					} else {
						totalInterest = FileUtil.calcInterestOtherType(Double.parseDouble(va),
								Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
					}
					totalInterestText.setText(String.format("%.1f", totalInterest));
					double mon = FileUtil.calcMonthlyPayment(Double.parseDouble(va) * 10000, totalInterest * 10000,
							Integer.parseInt(selectedInterest.getCreditdate()));
					monthMoneyText.setText(String.format("%.1f", mon));
				}
			}
			// 按默认贷款金额刷新
			refreshAmount(Double.parseDouble(loanMoney));
			if (interestList != null && interestList.size() > 0) {
				// The term text is only set when the product has rate entries.
				termText.setText(loanLimit);
			}
		}
	}

	/**
	 * @param loanMoney 设置贷款金额
	 */
	private void refreshAmount(double loanMoney) {
		// Only the text is rewritten when clamping. The calculation below reads the EditText, not
		// the parameter. For example, with a minimum of 1 and a maximum of 50, a value of 60
		// becomes "50.0" and interest is computed on 50.0. The watcher passes Math.max(typed,
		// minAmount), so with typed "0.5" this gets 1.0, leaves "0.5" in place and computes on
		// 0.5.
		if (loanMoney < minAmount) {
			// This setText fires the TextWatcher again; the nested call finds the value in range
			// and does not rewrite it.
			moneyInput.setText(minAmount + "");
			moneyInput.setSelection(moneyInput.getText().toString().length());// 设置光标的位置
		} else if (loanMoney > maxAmount) {
			moneyInput.setText(maxAmount + "");
			moneyInput.setSelection(moneyInput.getText().toString().length());// 设置光标的位置
		}
		// 设置利息
		if (selectedInterest != null) {
			double totalInterest;
			if ("1".equals(selectedInterest.getType())) {
				totalInterest = FileUtil.calcInterestTypeOne(Double.parseDouble(moneyInput.getText().toString()),
						Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
			} else {
				totalInterest = FileUtil.calcInterestOtherType(Double.parseDouble(moneyInput.getText().toString()),
						Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
			}
			totalInterestText.setText(String.format("%.1f", totalInterest));
			double mon = FileUtil.calcMonthlyPayment(Double.parseDouble(moneyInput.getText().toString()) * 10000,
					totalInterest * 10000, Integer.parseInt(selectedInterest.getCreditdate()));
			monthMoneyText.setText(String.format("%.1f", mon));
			// 设置贷款金额总数
			double totalMoney = Double.parseDouble(moneyInput.getText().toString());
			// Shows the amount as a double, so "12" appears as "12.0".
			totalMoneyText.setText("" + totalMoney);
		}
	}

}
