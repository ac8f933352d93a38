/*
 * Shows a screen of fixed loan-category banners plus extra banners built from a cached hot list,
 * and turns a tap into a product search. onCreate binds the views, sizes the banners, uses the hot
 * list to decide which fixed banners show and which extra image entries to add, then attaches
 * click handlers. Each tap records the chosen category (and, for added entries, the chosen Hot),
 * shows a loading dialog and requests suggested products. handleUiMessage reads that shared state
 * when the reply arrives, then either opens LoanSearchResultActivity with the rows as JSON or
 * shows a toast.
 */
package com.iot.glb.ui.loan.suggest;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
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
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.StatisticsCode;

import java.util.ArrayList;
import java.util.List;

public class LoanSuggestActivity extends BaseTitleActivity
{
    /**
     * The handler switch matches these codes against msg.what; only msgSuccess with arg1 0 builds a
     * result, and msgFailure only shows a toast.
     */
    public final int msgSuccess = 1;
    public final int msgFailure = 2;

    private ImageView suggestImage1;
    private ImageView suggestImage2;
    private ImageView suggestImage3;
    private ImageView suggestImage4;
    private ImageView suggestImage5;
    private ImageView suggestImage6;
    private ImageView suggestImage7;

    /**
     * Category sent with the latest request, read by handleUiMessage when a reply arrives, so a
     * second tap before the first reply replaces the category that reply is shown with; added
     * entries set it to an empty string.
     */
    private String category;

    private Hot selectedHot;

    /**
     * Container that receives one inflated image for each hot-list entry whose tag matches none of
     * productTags.
     */
    private LinearLayout addLinear;

    protected int pageSize = 20;

    private List<Product> products = new ArrayList<>();

    /**
     * Pairs by index with suggestImages: index 0 with suggestImage1 through index 4 with
     * suggestImage5, and index 5, xpzq, with suggestImage7.
     */
    private String[] productTags = new String[]{"kswed", "rmjsd", "xykdk", "dxsdk", "cdcyd", "xpzq"};

    /**
     * Six entries built in setUpViews; suggestImage6 is not among them, so the hot list never
     * changes its visibility.
     */
    private ImageView[] suggestImages;

    /**
     * Result list from the last successful reply; it is assigned before the empty check, so it can
     * hold a null or empty row list.
     */
    private ResultList<Product> productResult;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setContentView must run before setUpViews because the lookups need the inflated layout,
        // and setUpViews must run before setUpDatas and setListenner because both dereference the
        // bound views.
        setContentView(R.layout.activity_loan_suggest);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg)
    {
        // The dialog is hidden for every message, before the switch, so failures and unhandled
        // codes also clear the dialog a tap showed.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what)
        {
            case msgSuccess:
                switch (msg.arg1)
                {
                    case 0:
                        BaseResultList result = (BaseResultList) msg.obj;
                        // When isSuccessList rejects the result, nothing is shown here, neither a
                        // toast nor a new screen.
                        if (isSuccessList(result))
                        {
                            productResult = result.getResultList();
                            if (productResult != null && productResult.getRows() != null && productResult.getRows().size() > 0)
                            {
                                Bundle bundle = new Bundle();
                                // The result list travels in the Bundle as a JSON string made by
                                // Gson, alongside the category and, for added entries, a title.
                                bundle.putString("product", GsonUtils.getInstance().getGson().toJson(productResult));
                                bundle.putString("category", category);
                                // selectedHot is set only by the added entries and is never
                                // cleared here, so its name goes only with a result requested by
                                // an added entry, which leaves category empty.
                                if (selectedHot != null && TextUtils.isEmpty(category))
                                {
                                    bundle.putString("title", selectedHot.getName());
                                }
                                startActivity(LoanSearchResultActivity.class, bundle);
                            }
                            else
                            {
                                // Reached when the reply succeeds but the result list is null, its
                                // row list is null, or it has no rows.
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
        suggestImage1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Fades the tapped banner from full to 20% opacity over 50 ms; setFillAfter(false)
                // restores full opacity when the animation ends.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                alphaAnimation.setDuration(50);
                alphaAnimation.setFillAfter(false);
                suggestImage1.startAnimation(alphaAnimation);
                // category is set before the request so handleUiMessage can pass it on with the
                // reply; the same string is the request's category argument.
                category = "0";
                showLoadingDialog();
                HttpRequestUtils.loadSuggestProductData("0", context, mUiHandler, tag, 0);
                // Stores this entry's statistics module code under the key module in the shared
                // CreditApplication map.
                CreditApplication.put("module", StatisticsCode.QulilkLoan.getNo());
            }
        });
        suggestImage2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                alphaAnimation.setDuration(50);
                category = "1";
                alphaAnimation.setFillAfter(false);
                suggestImage2.startAnimation(alphaAnimation);
                showLoadingDialog();
                CreditApplication.put("module", StatisticsCode.HotQuilkLoan.getNo());
                HttpRequestUtils.loadSuggestProductData("1", context, mUiHandler, tag, 0);
            }
        });
        suggestImage3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                alphaAnimation.setDuration(50);
                category = "2";
                alphaAnimation.setFillAfter(false);
                suggestImage3.startAnimation(alphaAnimation);
                showLoadingDialog();
                CreditApplication.put("module", StatisticsCode.CreditCardLoan.getNo());
                HttpRequestUtils.loadSuggestProductData("2", context, mUiHandler, tag, 0);
            }
        });
        suggestImage4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                alphaAnimation.setDuration(50);
                category = "3";
                alphaAnimation.setFillAfter(false);
                suggestImage4.startAnimation(alphaAnimation);
                showLoadingDialog();
                CreditApplication.put("module", StatisticsCode.StudentLoan.getNo());
                HttpRequestUtils.loadSuggestProductData("3", context, mUiHandler, tag, 0);
            }
        });
        suggestImage5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                alphaAnimation.setDuration(50);
                category = "4";
                alphaAnimation.setFillAfter(false);
                suggestImage5.startAnimation(alphaAnimation);
                showLoadingDialog();
                CreditApplication.put("module", StatisticsCode.LoanPingtai.getNo());
                HttpRequestUtils.loadSuggestProductData("4", context, mUiHandler, tag, 0);
            }
        });
        suggestImage6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                alphaAnimation.setDuration(50);
                category = "5";
                alphaAnimation.setFillAfter(false);
                suggestImage6.startAnimation(alphaAnimation);
                showLoadingDialog();
                CreditApplication.put("module", StatisticsCode.CarLoan.getNo());
                HttpRequestUtils.loadSuggestProductData("5", context, mUiHandler, tag, 0);
            }
        });
        suggestImage7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                alphaAnimation.setDuration(50);
                // This entry sends its tag xpzq itself as the category and, unlike the other
                // handlers, stores no module code.
                category = "xpzq";
                alphaAnimation.setFillAfter(false);
                suggestImage7.startAnimation(alphaAnimation);
                showLoadingDialog();
                HttpRequestUtils.loadSuggestProductData("xpzq", context, mUiHandler, tag, 0);
            }
        });

    }

    @Override
    protected void setUpDatas()
    {
        mTitle.setText("极速贷款");
        setUpHotEntries();
    }

    @Override
    protected void setUpViews()
    {
        super.setUpViews();
        suggestImage1 = (ImageView) findViewById(R.id.suggest_image1);
        suggestImage2 = (ImageView) findViewById(R.id.suggest_image2);
        suggestImage3 = (ImageView) findViewById(R.id.suggest_image3);
        suggestImage4 = (ImageView) findViewById(R.id.suggest_image4);
        suggestImage5 = (ImageView) findViewById(R.id.suggest_image5);
        suggestImage6 = (ImageView) findViewById(R.id.suggest_image6);
        suggestImage7 = (ImageView) findViewById(R.id.suggest_image7);
        addLinear = (LinearLayout) findViewById(R.id.add_linear);
        // The order here must match productTags, because setUpHotEntries pairs the two arrays by
        // index.
        suggestImages = new ImageView[]{suggestImage1, suggestImage2, suggestImage3, suggestImage4, suggestImage5, suggestImage7};
    }

    private void setUpHotEntries()
    {
        // All seven banners share this one LayoutParams object, so they get the same size: width
        // is the screen width less 20dp, and height keeps a 600:180 ratio with integer division,
        // e.g. a 1080 px screen where 20dp is 60 px gives 1020 by 1020*180/600 = 306 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) suggestImage1.getLayoutParams();
        layoutParams.width = AppUtil.getScreenSize(context)[0] - DpPxConvertUtil.dip2px(context, 20);
        layoutParams.height = layoutParams.width * 180 / 600;
        suggestImage1.setLayoutParams(layoutParams);
        suggestImage2.setLayoutParams(layoutParams);
        suggestImage3.setLayoutParams(layoutParams);
        suggestImage4.setLayoutParams(layoutParams);
        suggestImage5.setLayoutParams(layoutParams);
        suggestImage6.setLayoutParams(layoutParams);
        suggestImage7.setLayoutParams(layoutParams);

        // With no cached dynamic entry, or a null or empty hot list, every banner keeps its layout
        // visibility and no entries are added.
        if (CreditApplication.containsKey("dynamic"))
        {
            Dynamic dynamic = (Dynamic) CreditApplication.get("dynamic");
            if (dynamic != null && dynamic.getHots() != null)
            {
                final ArrayList<Hot> hots = dynamic.getHots();

                if (hots != null && hots.size() != 0)
                {
                    // Show only the fixed entries whose tag is present in the hot list
                    for (int i = 0; i < suggestImages.length; i++)
                    {
                        // This local tag hides the inherited request tag only inside this loop.
                        String tag = productTags[i];
                        // Each banner is hidden first and shown again on the first hot with the
                        // same tag; that hot's button image replaces the banner unless its button
                        // string is empty.
                        suggestImages[i].setVisibility(View.GONE);
                        for (int j = 0; j < hots.size(); j++)
                        {
                            Hot hot = hots.get(j);
                            if (tag.equals(hot.getTag()))
                            {
                                suggestImages[i].setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(hot.getButton()))
                                {
                                    GlideImageUtil.loadBannerImage(context, hot.getButton(), suggestImages[i]);
                                }
                                break;
                            }
                        }
                    }

                    // Each added entry gets its own view but shares these params: the same width
                    // and height as the fixed banners, plus a 10dp top margin.
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearLayoutParams.width = AppUtil.getScreenSize(context)[0] - DpPxConvertUtil.dip2px(context, 20);
                    linearLayoutParams.height = layoutParams.width * 180 / 600;
                    linearLayoutParams.setMargins(0, DpPxConvertUtil.dip2px(context, 10), 0, 0);
                    for (int j = 0; j < hots.size(); j++)
                    {
                        //为了把新增的搞活入口插进layout中
                        final Hot hot = hots.get(j);
                        // Marks hots whose tag already belongs to a fixed banner, which the loop
                        // above handles; a hot with a null tag matches nothing and is added, and
                        // duplicate tags add one image each.
                        boolean isExit = false;

                        for (int k = 0; k < suggestImages.length; k++)
                        {
                            if (productTags[k].equals(hot.getTag()))
                            {
                                isExit = true;
                                break;
                            }
                        }

                        if (!isExit)
                        {
                            ImageView newEntryImage = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_add_linear, null);
                            addLinear.addView(newEntryImage, linearLayoutParams);
                            // Unlike the fixed banners, the button image is loaded here without an
                            // empty check.
                            GlideImageUtil.loadBannerImage(context, hot.getButton(), newEntryImage);
                            newEntryImage.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // The listener captures its own hot; selectedHot and the empty
                                    // category are set before the request so that the reply is
                                    // titled with this hot's name.
                                    selectedHot = hot;
                                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
                                    alphaAnimation.setDuration(50);
                                    alphaAnimation.setFillAfter(false);
                                    v.startAnimation(alphaAnimation);
                                    category = "";
                                    showLoadingDialog();
                                    // Here tag is the inherited request tag, not the loop local
                                    // above; the hot's own tag is sent as the category.
                                    HttpRequestUtils.loadSuggestProductData(hot.getTag(), context, mUiHandler, tag, 0);
                                }
                            });
                        }

                    }

                }
            }

        }

    }
}
