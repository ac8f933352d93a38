/*
 * Shows up to three fixed small-loan category panels and turns a tap into a product search.
 * onCreate binds the panels, hides those whose tag is absent from the cached small-loan list, and
 * attaches click handlers. Each tap records the category, shows a loading dialog, stores a
 * statistics module code, and sends both a product request and a statistics request.
 * handleUiMessage opens LoanSearchResultActivity with the rows as JSON and the category, or shows
 * a toast when there are no rows.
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

public class LoanSuggestNewActivity extends BaseTitleActivity
{

    /**
     * Only msgSuccess with arg1 0 and msgFailure are handled; other codes, such as the 9 used for
     * the statistics request, only dismiss the dialog.
     */
    public final int msgSuccess = 1;
    public final int msgFailure = 2;

    private LinearLayout linearCategory1, linearCategory2, linearCategory3;
    
    /**
     * Category of the latest tap, read by handleUiMessage when a reply arrives; a later tap before
     * that reply replaces it.
     */
    private String category;
    
    protected int pageSize = 20;

    private List<Product> products = new ArrayList<>();
    
    /**
     * Pairs by index with linearCategories; the panels send the categories 0, 1 and 3 in their
     * requests, not these tags.
     */
    private String[] productTags = new String[]{"kswed", "rmjsd", "dxsdk"};
    
    private LinearLayout[] linearCategories;
    
    private ResultList<Product> productResult;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setContentView must come before setUpViews so the lookups find the panels, and
        // setUpViews before setUpDatas and setListenner, which both use linearCategories.
        setContentView(R.layout.activity_loan_suggest_new);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg)
    {
        // Hidden for every message before the switch, so failures and unhandled codes also clear
        // the dialog.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what)
        {
            case msgSuccess:
                switch (msg.arg1)
                {
                    case 0:
                        BaseResultList result = (BaseResultList) msg.obj;
                        if (isSuccessList(result))
                        {
                            productResult = result.getResultList();
                            if (productResult != null && productResult.getRows() != null && productResult.getRows().size() > 0)
                            {
                                Bundle bundle = new Bundle();
                                // Gson turns the result list into a JSON string for the Bundle;
                                // unlike the hot-list screen, no title is added.
                                bundle.putString("product", GsonUtils.getInstance().getGson().toJson(productResult));
                                bundle.putString("category", category);
                                startActivity(LoanSearchResultActivity.class, bundle);
                            }
                            else
                            {
                                // Reached when the reply succeeds but the result list or its rows
                                // are null or empty.
                                showToastShort("搜索结果为空");

                            }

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
    protected void setListenner()
    {
        linearCategory1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Fades the panel to 20% opacity over 50 ms and restores it afterwards, since
                // fill-after is off.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                alphaAnimation.setDuration(50);
                alphaAnimation.setFillAfter(false);
                linearCategory1.startAnimation(alphaAnimation);
                category = "0";
                showLoadingDialog();
                HttpRequestUtils.loadSuggestProductData("0", context, mUiHandler, tag, 0);
                CreditApplication.put("module", StatisticsCode.QulilkLoan.getNo());
                // Each tap sends two requests, the product search and a statistics request for the
                // same module code, the latter passed 9 rather than 0.
                HttpRequestUtils.loadStaticsParamsData(StatisticsCode.QulilkLoan.getNo(), context, mUiHandler, tag, 9);
            }
        });
        linearCategory2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                alphaAnimation.setDuration(50);
                category = "1";
                alphaAnimation.setFillAfter(false);
                linearCategory2.startAnimation(alphaAnimation);
                showLoadingDialog();
                CreditApplication.put("module", StatisticsCode.HotQuilkLoan.getNo());
                HttpRequestUtils.loadSuggestProductData("1", context, mUiHandler, tag, 0);
                HttpRequestUtils.loadStaticsParamsData(StatisticsCode.HotQuilkLoan.getNo(), context, mUiHandler, tag, 9);
            }
        });
        linearCategory3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                alphaAnimation.setDuration(50);
                // The third panel requests category 3, while its tag in productTags is dxsdk.
                category = "3";
                alphaAnimation.setFillAfter(false);
                linearCategory3.startAnimation(alphaAnimation);
                showLoadingDialog();
                CreditApplication.put("module", StatisticsCode.StudentLoan.getNo());
                HttpRequestUtils.loadSuggestProductData("3", context, mUiHandler, tag, 0);
                HttpRequestUtils.loadStaticsParamsData(StatisticsCode.StudentLoan.getNo(), context, mUiHandler, tag, 9);
            }
        });
    }

    @Override
    protected void setUpDatas()
    {
        mTitle.setText("小额极速贷");
        // With no cached dynamic entry, or a null or empty small list, all three panels keep their
        // layout visibility.
        if (CreditApplication.containsKey("dynamic"))
        {
            Dynamic dynamic = (Dynamic) CreditApplication.get("dynamic");
            if (dynamic != null && dynamic.getSmalls() != null)
            {
                final ArrayList<Hot> hots = dynamic.getSmalls();

                // Show only the entries whose tag is present in the list
                if (hots != null && hots.size() != 0)
                {
                    for (int i = 0; i < linearCategories.length; i++)
                    {
                        String tag = productTags[i];
                        // Hidden first, shown again on the first small entry with the same tag;
                        // unlike the hot banners, no image is loaded.
                        linearCategories[i].setVisibility(View.GONE);
                        for (int j = 0; j < hots.size(); j++)
                        {
                            Hot hot = hots.get(j);
                            if (tag.equals(hot.getTag()))
                            {
                                linearCategories[i].setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                }
            }

        }


    }

    @Override
    protected void setUpViews()
    {
        super.setUpViews();
        linearCategory1 = (LinearLayout) findViewById(R.id.linear1);
        linearCategory2 = (LinearLayout) findViewById(R.id.linear2);
        linearCategory3 = (LinearLayout) findViewById(R.id.linear3);
        // The order must match productTags, since setUpDatas pairs the two arrays by index.
        linearCategories = new LinearLayout[]{linearCategory1, linearCategory2, linearCategory3};
    }

}
