/*
 * Shows one loan product's details, lets the user adjust the loan amount and term, and then hands
 * the choice to the next application screen. onCreate binds the views, reads intent extras, shows
 * a loading dialog and requests the product detail; the reply comes back through handleUiMessage,
 * and showProduct then fills the views and sets the shared state (product, interestList,
 * termOptions, selectedInterest, minAmount and maxAmount). Later edits to the amount, term picks
 * and the apply button all read and update that same state. The resize listener does nothing until
 * firstLoad is cleared at the end of showProduct.
 */
package com.iot.glb.ui.loan.speed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.IntestListAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.Product;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.TemplateFiveActivity;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.widght.ChooseDialog;
import com.iot.glb.widght.ResizeLayout;

import java.util.ArrayList;

/**
 * 闪电贷详情
 */

public class SpeedLoanDetailActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    private TextView rateView;//利率
    private TextView peopleCount;//申请人数
    private TextView conditionView;//申请条件
    private TextView remarkView;//备注
    private ImageView productImage;//产品图标
    private TextView productName;//产品名称
    private TextView amountRange;//产品额度范围
    private TextView termRange;//产品期限范围
    private EditText moneyInput;//金额输入
    private TextView loanTermView;//期限选择
    private TextView materialsView;//申请材料说明
    private Button applyButton;//申请按钮
    private ResizeLayout resizeLayout;//监听输入法弹出和隐藏

    private String loanMoney;//贷款金额
    private String loanLimit;//贷款期限
    private Product product;
    private String imageClickId;//产品点击id
    private String productId;//产品id

    private ArrayList<InterestList> interestList;//利息
    private ArrayList<InterestList> termOptions;//可选的贷款期限(根据利息的贷款期限)
    /**
     * Built in showProduct from the product's defaults and replaced with a list entry in
     * onItemClick. The apply button refuses to continue while this is null.
     */
    private InterestList selectedInterest;//根据期限选择的利息
    private IntestListAdapter termAdapter;//期限选择框的适配器
    private ChooseDialog chooseDialog;//选择框

    /**
     * Both bounds are copied from the product in showProduct and stay 0 until then. updateAmount
     * clamps the entered amount to this range.
     */
    private double minAmount;//最小额度
    private double maxAmount;//最大额度
    /**
     * Cleared only at the end of showProduct, so resize events that arrive before the product is
     * shown do not clamp or refill the amount.
     */
    private boolean firstLoad = true;//第一次加载数据标记

    /**
     * Message what codes that handleUiMessage switches on.
     */
    public final int msgLoadProduct = 1;
    public final int msgLoadFailed = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_loan_detail);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Called before the switch, so any reply closes the loading dialog shown in setUpDatas.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case msgLoadProduct:
                // Only arg1 0 is handled. For any other value, or when isSuccess fails, the page
                // keeps the values set in setUpDatas.
                switch (msg.arg1) {
                    case 0:
                        BaseResult result = (BaseResult) msg.obj;
                        if (isSuccess(result)) {
                            // Replaces the product taken from the intent with the one in the
                            // detail response.
                            product = (Product) result.getResult();
                            showProduct(product);
                        }
                        break;
                }
                break;

            case msgLoadFailed:
                showToastShort("加载失败");
                break;
        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("贷款详情");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            product = extras.getParcelable("product");
            loanMoney = extras.getString("loan_money");
            loanLimit = extras.getString("loan_limit");
            // The click id is taken from the intent's product here, because that product is later
            // replaced by the network result.
            imageClickId = product == null ? null : product.getImageclickid();
            productId = extras.getString("product_id");
        }

        moneyInput.setText(loanMoney);
        moneyInput.setSelection(moneyInput.getText().toString().length());
        // Rate type "2" means the term is counted in days; anything else, including null, is shown
        // in months. These placeholder texts stay until showProduct overwrites the term label and
        // range.
        if (product != null && product.getRatetype() != null && "2".equals(product.getRatetype())) {
            loanTermView.setText(loanLimit + "天");
            termRange.setText("7-40天");
        } else {
            loanTermView.setText(loanLimit + "个月");
            termRange.setText("3个月-5年");
        }

        if (product != null && product.getTarget() != null && "2".equals(product.getTarget())) {
        }

        showLoadingDialog();
        // With no product in the extras, empty strings are sent for the id, default money and
        // default term.
        HttpRequestUtils.loadProductDetail(product == null ? "" : product.getId(),
                product == null ? "" : product.getDefaultmoney(),
                product == null ? "" : product.getDefalutcreditdate(), context,
                mUiHandler, tag, 0);
    }

    @Override
    protected void setListenner() {
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String money = moneyInput.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    showToastShort("金额不能为空");
                    return;
                }
                // All three values are set only by showProduct, so applying before the detail has
                // loaded stops here.
                if (product == null || selectedInterest == null || interestList == null) {
                    showToastShort("加载失败");
                    return;
                }
                // Cleared first so entries from an earlier application do not carry over into this
                // one.
                CreditApplication.clearData();
                // Puts the click id captured from the intent back onto the product from the
                // network result, but only when it is non-empty.
                if (!TextUtils.isEmpty(imageClickId))
                    product.setImageclickid(imageClickId);
                CreditApplication.putData("loan_money", money);
                // The term is taken from selectedInterest, not from the label, so it reflects the
                // default or the last list pick.
                CreditApplication.putData("loan_limit", selectedInterest.getCreditdate());
                CreditApplication.putData("product_id", productId);
                CreditApplication.putData("interestList", interestList);
                CreditApplication.putData("templet ", product.getTemplet());
                CreditApplication.putData("product", product);

                Bundle bundle = new Bundle();
                bundle.putParcelable("interest", selectedInterest);

                // Template "5" goes to TemplateFiveActivity; any other value, including null, goes
                // to LoanStep1Activity.
                if (!"5".equals(product.getTemplet())) {
                    startActivity(LoanStep1Activity.class, bundle);
                } else {
                    startActivity(TemplateFiveActivity.class, bundle);
                }
            }
        });

        //监听输入法弹出和隐藏
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // A height that grew or stayed the same is treated as the keyboard closing, which
                // is when the typed amount is checked. The text goes to Double.parseDouble, so it
                // has to be numeric.
                if (h >= oldh && !firstLoad) {
                    String moneyStr = moneyInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(moneyStr)) {
                        double money = Double.parseDouble(moneyStr);
                        updateAmount(money);
                    } else {
                        // An emptied field is refilled with the minimum as a double string, for
                        // example 500 becomes "500.0". In this branch the repayment is not
                        // recalculated.
                        moneyInput.setText("" + minAmount);
                        moneyInput.setSelection(moneyInput.getText().toString().length());
                    }
                }
            }
        });

        loanTermView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created once and then reused. A new adapter is set on it each time it opens.
                if (chooseDialog == null)
                    chooseDialog = new ChooseDialog(context);

                // termOptions stays null until showProduct has run, so the picker cannot open
                // before the product loads.
                if (termOptions == null) {
                    showToastShort("下拉框选项加载失败");
                    return;
                }
                chooseDialog.show();
                termAdapter = new IntestListAdapter(termOptions, context, R.layout.simple_spinner_item);
                chooseDialog.setAdapter(termAdapter);
                chooseDialog.setOnItemClickListener(SpeedLoanDetailActivity.this);

                // More than five options switches the dialog to its tall height.
                if (termOptions.size() > 5) {
                    chooseDialog.setTallHeight();
                }
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        rateView = (TextView) findViewById(R.id.product_lilv);
        productImage = (ImageView) findViewById(R.id.product_detail_image);
        productName = (TextView) findViewById(R.id.product_detail_name);
        peopleCount = (TextView) findViewById(R.id.product_detail_peopleNum);
        amountRange = (TextView) findViewById(R.id.product_detail_fanwei);
        termRange = (TextView) findViewById(R.id.product_detail_qixianfanwei);
        moneyInput = (EditText) findViewById(R.id.product_detail_money);
        loanTermView = (TextView) findViewById(R.id.product_detail_daikuan_month);
        conditionView = (TextView) findViewById(R.id.product_detail_tiaojian);
        materialsView = (TextView) findViewById(R.id.product_detail_cailiao);
        remarkView = (TextView) findViewById(R.id.product_detail_detail);
        applyButton = (Button) findViewById(R.id.product_detail_shenqing);
        resizeLayout = (ResizeLayout) findViewById(R.id.little_detail_linear);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chooseDialog.dismiss();
        // The clicked position is used as an index into interestList, and that entry becomes
        // selectedInterest.
        if (product != null && product.getRatetype() != null && "2".equals(product.getRatetype())) {
            loanTermView.setText(interestList.get(position).getCreditdate() + "天");
        } else {
            loanTermView.setText(interestList.get(position).getCreditdate() + "个月");
        }
        selectedInterest = interestList.get(position);
        String moneyStr = moneyInput.getText().toString();
        // Interest type "1" uses calculateRepaymentTypeOne and every other type uses
        // calculateRepaymentOtherType. The term is parsed as an int and the amount as a double.
        if (!TextUtils.isEmpty(moneyStr)) {
            if ("1".equals(selectedInterest.getType())) {
                FileUtil.calculateRepaymentTypeOne(Double.parseDouble(moneyStr),
                        Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
            } else {
                FileUtil.calculateRepaymentOtherType(Double.parseDouble(moneyStr),
                        Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
            }
        }
    }

    /**
     * 设置产品的属性
     */
    private void showProduct(Product product) {
        if (product == null)
            return;
        applyButton.setText(product.getButtonname());
        productName.setText(product.getName());
        GlideImageUtil.loadImage(context, product.getImagepath(), productImage);
        peopleCount.setText(product.getJoincount() + "人");
        // Target "2" shows the range in 万 and anything else in 元. For example, min 1 and max 5
        // become "1-5万".
        if (product.getTarget() != null && "2".equals(product.getTarget())) {
            amountRange.setText(product.getCreditminamount() + "-" + product.getCreditmaxamount() + "万");
        } else {
            amountRange.setText(product.getCreditminamount() + "-" + product.getCreditmaxamount() + "元");
        }

        if (product.getRatetype() != null && "2".equals(product.getRatetype())) {
            loanTermView.setText(product.getDefalutcreditdate() + "天");
        } else {
            loanTermView.setText(product.getDefalutcreditdate() + "个月");
        }
        rateView.setText(product.getRatearea());

        // An amount passed in the intent takes priority over the product's default money.
        moneyInput.setText(TextUtils.isEmpty(loanMoney) ? product.getDefaultmoney() :
                loanMoney);
        moneyInput.setSelection(moneyInput.getText().toString().length());
        minAmount = product.getCreditminamount();
        maxAmount = product.getCreditmaxamount();
        interestList = product.getInterest();
        termRange.setText(FileUtil.getTermRangeText(interestList, product));
        termOptions = FileUtil.getTermOptions(interestList, product);

        remarkView.setText(product.getRemark());
        conditionView.setText(product.getApplycondition());

        materialsView.setText(product.getApplyexplain());

        // Starts from the product-level values. The term passed in the intent wins over the
        // product's default term.
        selectedInterest = new InterestList();
        selectedInterest.setCreditdate(TextUtils.isEmpty(loanLimit) ? product.getDefalutcreditdate() :
                loanLimit);
        selectedInterest.setType(product.getInteresttype());
        // A product-level monthly rate is used when present. Otherwise the first entry of
        // interestList supplies both the rate and the term, and the term label is updated to
        // match.
        if (!TextUtils.isEmpty(product.getMonthinterest())) {
            selectedInterest.setMonthinterest(Double.parseDouble(product.getMonthinterest()));
        } else if (interestList != null && interestList.size() > 0) {
            selectedInterest.setMonthinterest(interestList.get(0).getMonthinterest());
            selectedInterest.setCreditdate(interestList.get(0).getCreditdate());
            if (product.getRatetype() != null && "2".equals(product.getRatetype())) {
                loanTermView.setText(interestList.get(0).getCreditdate() + "天");
            } else {
                loanTermView.setText(interestList.get(0).getCreditdate() + "个月");
            }

            // Runs the repayment calculation right away only in the branch that falls back to the
            // list.
            String moneyStr = moneyInput.getText().toString();
            if (!TextUtils.isEmpty(moneyStr)) {
                if ("1".equals(selectedInterest.getType())) {
                    FileUtil.calculateRepaymentTypeOne(Double.parseDouble(moneyStr),
                            Integer.parseInt(selectedInterest.getCreditdate()),
                            selectedInterest.getMonthinterest());
                } else {
                    FileUtil.calculateRepaymentOtherType(Double.parseDouble(moneyStr),
                            Integer.parseInt(selectedInterest.getCreditdate()),
                            selectedInterest.getMonthinterest());
                }
            }
        }

        // The amount text may include decimals; empty text is filled with the minimum first.
        String amountText = moneyInput.getText().toString().trim();
        if (TextUtils.isEmpty(amountText)) {
            moneyInput.setText("" + minAmount);
            moneyInput.setSelection(moneyInput.getText().toString().length());
            updateAmount(minAmount);
        } else {
            updateAmount(Double.parseDouble(amountText));
        }
        // Set last, after the amount has been clamped, so the resize listener only acts on edits
        // made after loading.
        firstLoad = false;

    }

    /**
     * Clamps the amount to [minAmount, maxAmount] and then recalculates using the field's text,
     * not the argument. For example, with min 1000, max 20000 and money 25000, the field becomes
     * "20000.0" and 20000.0 is passed on. An in-range value leaves the user's own text in place.
     */
    private void updateAmount(double money) {
        if (money < minAmount) {
            moneyInput.setText("" + minAmount);
            moneyInput.setSelection(moneyInput.getText().toString().length());
        } else if (money > maxAmount) {
            moneyInput.setText("" + maxAmount);
            moneyInput.setSelection(moneyInput.getText().toString().length());
        }

        // Nothing is calculated until showProduct has created selectedInterest.
        if (selectedInterest != null) {
            // The same type "1" versus other split is used in onItemClick and showProduct.
            if ("1".equals(selectedInterest.getType())) {
                FileUtil.calculateRepaymentTypeOne(Double.parseDouble(moneyInput.getText().toString()),
                        Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
            } else {
                FileUtil.calculateRepaymentOtherType(Double.parseDouble(moneyInput.getText().toString()),
                        Integer.parseInt(selectedInterest.getCreditdate()), selectedInterest.getMonthinterest());
            }
        }
    }
}
