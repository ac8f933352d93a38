/*
 * Shows three quick-loan category entries, hides any whose tag is missing from the app-wide
 * "dynamic" config, and searches by the tapped category. setUpViews must run before setUpDatas,
 * because it fills categoryLayouts, which the visibility filter walks by index alongside
 * productTags. A tap records the category and a statistics module code, shows the loading dialog
 * and requests suggestions with request code 0. handleUiMessage hides the dialog and checks the
 * reply. A non-empty product list is serialised to JSON and handed with the category to
 * LoanSearchResultActivity. An empty list only shows a toast.
 */
package com.iot.glb.ui.loan.suggest;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.bean.Hot;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.StatisticsCode;

import java.util.ArrayList;
import java.util.List;

public class LoanSuggestXJActivity extends BaseTitleActivity {
    /**
     * Compared against msg.what in handleUiMessage: 1 carries a reply object, 2 only triggers the
     * failure toast.
     */
    public final int msgSuccess = 1;
    public final int msgFailure = 2;

    protected int pageSize = 20;
    private List<Product> products = new ArrayList<Product>();
    /**
     * Holds the most recent parsed reply; it is overwritten on every successful response.
     */
    private ResultList<Product> productResult;
    /**
     * Written by each click before its request and read when a reply arrives, so the bundle
     * carries whatever category was tapped last.
     */
    private String category;
    private LinearLayout layoutDefault;
    private LinearLayout layoutHot;
    private LinearLayout layoutStudent;
    /**
     * Index i here pairs with productTags[i], so the order in setUpViews must match the tag array.
     */
    private LinearLayout[] categoryLayouts;
    // 与 categoryLayouts 一一对应的动态配置标签
    private String[] productTags = new String[]{"kswed", "rmjsd", "dxsdk"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_suggest_new_xj);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Runs before dispatch because every click shows the dialog, and failure replies must
        // close it too.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case msgSuccess:
                switch (msg.arg1) {
                    // 0 is the request code each click passes to loadSuggestProductData.
                    case 0:
                        BaseResultList<String, Product> baseResultListProduct = (BaseResultList<String, Product>) msg.obj;
                        if (isSuccessList(baseResultListProduct)) {
                            productResult = baseResultListProduct.getResultList();
                            // A null result, null rows or zero rows stops here with a toast and no
                            // navigation.
                            if (productResult == null || productResult.getRows() == null || productResult.getRows().size() <= 0) {
                                showToastShort("搜索结果为空");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            // The result travels as a JSON string, so the receiving screen has to
                            // parse it back with the same Gson shape.
                            bundle.putString("product", GsonUtils.getInstance().getGson().toJson(productResult));
                            bundle.putString("category",category);
                            startActivity(LoanSearchResultActivity.class,bundle);
                        }
                        break;
                }
                break;

            case msgFailure:
                showToastShort("加载失败");
                break;
        }
    }

    @Override
    protected void setListenner() {
        layoutDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphaAnimation aa = new AlphaAnimation(1.0f, 0.2f);
                aa.setDuration(50);
                aa.setFillAfter(false);
                layoutDefault.startAnimation(aa);
                // The category code goes both into the request and, later, into the result
                // screen's bundle.
                category = "0";
                showLoadingDialog();
                HttpRequestUtils.loadSuggestProductData(category, context, mUiHandler, tag, 0);
                // Stores this entry's statistics code under "module" in the app-wide store; each
                // click overwrites the previous one.
                CreditApplication.getInstance(); CreditApplication.putValue("module", StatisticsCode.QulilkLoan.getNo());
            }
        });
        layoutHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphaAnimation aa = new AlphaAnimation(1.0f, 0.2f);
                aa.setDuration(50);
                category = "1";
                aa.setFillAfter(false);
                layoutHot.startAnimation(aa);
                showLoadingDialog();
                CreditApplication.getInstance(); CreditApplication.putValue("module",StatisticsCode.HotQuilkLoan.getNo());
                HttpRequestUtils.loadSuggestProductData(category, context, mUiHandler, tag, 0);

            }
        });
        layoutStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphaAnimation aa = new AlphaAnimation(1.0f, 0.2f);
                aa.setDuration(50);
                category = "3";
                aa.setFillAfter(false);
                layoutStudent.startAnimation(aa);
                showLoadingDialog();
                CreditApplication.getInstance(); CreditApplication.putValue("module",StatisticsCode.StudentLoan.getNo());
                HttpRequestUtils.loadSuggestProductData(category, context, mUiHandler, tag, 0);
            }
        });
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("小额极速贷");
        // Without a "dynamic" entry, or with a null or empty smalls list below, every layout keeps
        // the visibility set by the layout file.
        if(CreditApplication.getInstance().containsKey("dynamic")){
            Dynamic dynamic = (Dynamic)CreditApplication.getInstance().getValue("dynamic");
            if(dynamic==null || dynamic.getSmalls()==null){
                return;
            }
            ArrayList<Hot> small = dynamic.getSmalls();
            if(small==null || small.size()==0){
                return;
            }
            // 只显示动态配置中存在的分类
            for(int i=0;i<categoryLayouts.length;i++){
                String tag = productTags[i];
                boolean isExist = false;
                // Hidden first and shown again only on a tag match, so a layout never stays
                // visible when its tag is absent.
                categoryLayouts[i].setVisibility(View.GONE);
                for(int j=0;j<small.size();j++){
                    if(tag.equals(small.get(j).getTag())){
                        isExist = true;
                        break;
                    }
                }
                if(isExist){
                    categoryLayouts[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        layoutDefault = (LinearLayout) findViewById(R.id.linear1);
        layoutHot = (LinearLayout) findViewById(R.id.linear2);
        layoutStudent = (LinearLayout) findViewById(R.id.linear3);
        // The array order must match productTags; setUpDatas depends on this array existing.
        categoryLayouts = new LinearLayout[]{layoutDefault,layoutHot,layoutStudent};
    }

}
