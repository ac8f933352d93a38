/*
 * Menu screen with three entries. The first two set a category, show the loading dialog and
 * request suggested products with arg1 0. When the reply holds rows, they are turned into JSON and
 * handed, together with that category, to LoanSearchResultActivity; otherwise an empty-result
 * toast appears. The third entry opens CreditCardHomeActivity. Every entry also sends a statistics
 * request with arg1 9.
 */
package com.iot.glb.ui.creditcard;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.calvovo.jielema.R;
import com.google.gson.Gson;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.suggest.LoanSearchResultActivity;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.StatisticsCode;

/**
 * @Title: CreditCardLoanActivity.java
 * @Package com.iot.glb.ui.creditcard
 * @Description: 贷款页面
 */
public class CreditCardLoanActivity extends BaseTitleActivity {
    /**
     * 成功
     */
    public final int successWhat = 1;
    /**
     * 失败
     */
    public final int failWhat = 2;

    /**
     * 信用卡的贷款
     */
    private LinearLayout creditCardLoanLayout;
    /**
     * 还信用卡
     */
    private LinearLayout goRepayLayout;
    /**
     * 办理信用卡
     */
    private LinearLayout homeCreditCardLayout;
    /**
     * Set by a click just before its request and forwarded when the reply arrives. The second
     * entry stores "7" but requests product type "6".
     */
    private String category;
    /**
     * Product page from the last successful reply; it is serialized whole, not only its rows.
     */
    private ResultList<Product> productResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditcard_loanloan);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleUiMessage(Message msg) {
        // Any message hides the dialog, including the arg1 9 statistics replies, which match no
        // case here.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case successWhat:
                switch (msg.arg1) {
                    case 0:
                        BaseResultList<Object, Product> baseResultList = (BaseResultList<Object, Product>) msg.obj;
                        if (isSuccessList(baseResultList)) {
                            productResult = baseResultList.getResultList();
                            if (productResult != null && productResult.getRows() != null && productResult.getRows().size() > 0) {
                                Bundle bundle = new Bundle();
                                Gson gson = GsonUtils.getInstance().getGson();
                                // The product list is passed as a JSON string made by the shared
                                // Gson instance, so the target activity must parse it back.
                                String productJson = gson.toJson(productResult);
                                bundle.putString("product", productJson);
                                bundle.putString("category", category);
                                startActivity(LoanSearchResultActivity.class, bundle);
                            } else {
                                showToastShort("搜索结果为空");
                            }
                        }
                        break;
                }
                break;
            case failWhat:
                showToastShort("加载失败");
                break;
        }
    }

    /**
     * 设置数据源
     */
    @Override
    protected void setUpDatas() {
        // No request is made on start; data loads only when an entry is clicked.
        mTitle.setText("大额信用贷");
        back.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化view
     */
    @Override
    protected void setUpViews() {
        super.setUpViews();
        // linear1, linear2 and linear3 map, in that order, to credit card loan, card repayment and
        // card application.
        creditCardLoanLayout = (LinearLayout) findViewById(R.id.linear1);
        goRepayLayout = (LinearLayout) findViewById(R.id.linear2);
        homeCreditCardLayout = (LinearLayout) findViewById(R.id.linear3);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListenner() {
        // 信用卡贷款
        creditCardLoanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category = "2";
                showLoadingDialog();
                //统计
                CreditApplication.put("module", StatisticsCode.CreditCardLoan.getNo());
                HttpRequestUtils.loadSuggestProductData("2", context, mUiHandler, tag, 0);
                HttpRequestUtils.loadStaticsParamsData(StatisticsCode.CreditCardLoan.getNo(), context, mUiHandler, tag, 9);
            }
        });
        // 还信用卡
        goRepayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category = "7";
                showLoadingDialog();
                //统计
                CreditApplication.put("module", StatisticsCode.GoRepayCredit.getNo());
                HttpRequestUtils.loadSuggestProductData("6", context, mUiHandler, tag, 0);
                HttpRequestUtils.loadStaticsParamsData(StatisticsCode.GoRepayCredit.getNo(), context, mUiHandler, tag, 9);
            }
        });
        // 办理信用卡
        homeCreditCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 统计
                HttpRequestUtils.loadStaticsParamsData(StatisticsCode.HomeCreditCard.getNo(), context, mUiHandler, tag, 9);
                // Opens without a loading dialog; only the statistics request goes out.
                startActivitywithnoBundle(CreditCardHomeActivity.class);
            }
        });
    }
}
