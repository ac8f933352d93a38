/*
 * Drives the home screen: a list whose header holds an image carousel, a rotating text line, a
 * two-column menu grid and a hot-product label, whose rows are loan products, and whose footer
 * holds a credit-card list. initData builds the adapters, starts a location lookup if none is
 * stored, fires the startup requests through loadData and registers a broadcast receiver. Replies
 * arrive as handler messages with what set to MSG_DATA and arg1 naming the request, and
 * handleMessage updates the shared lists and views or opens the next screen. Clicks keep the
 * chosen item in a selected field and send a jump request, and the matching reply reads that field
 * to build the launch bundle. A Timer posts tick messages that rotate the text line, and onDestroy
 * stops it and unregisters the receiver.
 */
package com.iot.glb.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvovo.jielema.R;
import com.iot.glb.adapter.HomeCreditCardAdapter;
import com.iot.glb.adapter.HomeLittleAdapter;
import com.iot.glb.adapter.HomeLittleProgramAdapter;
import com.iot.glb.base.BaseFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.bean.HomeImage;
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.bean.HomeLoanText;
import com.iot.glb.bean.Menu;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.creditcard.CreditCardHomeActivity;
import com.iot.glb.ui.creditcard.CreditGuideActivity;
import com.iot.glb.ui.html.CreditCardJumpActivity;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.LoanHomeSuggestActivity;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.ui.loan.suggest.LoanSearchResultActivity;
import com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity;
import com.iot.glb.ui.loan.suggest.LoanSuggestXJActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.BaiduUtil;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.AutoScrollViewPager;
import com.iot.glb.widght.FlowIndicator;
import com.iot.glb.widght.GiftBagDialog;
import com.iot.glb.widght.UpMarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields used here but not declared, such as context, handler, tag and rootView, are inherited
 * from BaseFragment along with helpers like showLoading, openActivity and checkResult.
 */
public class MainFragment extends BaseFragment {

    /**
     * Action the receiver below listens for; senders attach an int extra named loan_limit that
     * sets how far the list scrolls.
     */
    public static final String HOME_CLICK_ACTION = "com.iot.glb.home_click";
    private ImageView backButton;
    private TextView changeProductText;
    private AutoScrollViewPager autoViewPager;
    private RecyclerView creditCardGrid;
    private ImageView rightButton;
    private ImageView rightRedButton;
    private ListView footerListView;
    private ListView homeListView;
    private UpMarqueeTextView marqueeText;
    private LinearLayout footerLayout;
    private LinearLayout headerLayout;
    private LinearLayout hotLinear;
    private TextView hotText;
    private FlowIndicator flowIndicator;
    private HomeLittleProgramAdapter littleProgramAdapter;
    private HomeLittleAdapter littleLoanAdapter;
    private HomeCreditCardAdapter creditCardAdapter;
    private MyClickBroadCastReceiver clickReceiver;

    /**
     * Message.what for network replies; the outer switch in handleMessage also treats what 2 as a
     * load failure and what 3 as a marquee tick.
     */
    private static final int MSG_DATA = 0x01;
    public final int VALUE_ONE = 1;
    public final int VALUE_TWO = 2;
    public final int VALUE_THREE = 3;

    /**
     * Drives marquee rotation; it is null whenever rotation is stopped, which is how
     * startAutoScroll avoids scheduling a second timer.
     */
    private Timer autoScrollTimer;
    /**
     * Carousel pages padded with one copy at each end, so once loaded its size is always the
     * server row count plus two.
     */
    private ArrayList<HomeImage> imageList = new ArrayList<HomeImage>();
    /**
     * loanAmount comes from the product reply and is sent back when the user asks for other
     * products; glUrl comes from the text reply and backs the dkgl menu entry; category is set
     * just before a search and forwarded with its result.
     */
    private String loanAmount, glUrl, category;
    private UserBorrower userBorrower;
    /**
     * Backing list for the product rows, shared with littleLoanAdapter, so it is refilled in place
     * rather than replaced.
     */
    private List<Product> productList = new ArrayList<Product>();
    /**
     * Marquee texts; replaced wholesale by the text reply and read on every tick.
     */
    private List<HomeLoanText> loanTextList = new ArrayList<HomeLoanText>();
    /**
     * Index of the marquee text on screen; also sent as a request parameter when a product row is
     * clicked.
     */
    private int textIndex = 0;
    /**
     * currentPage is the 1-based real page inside the padded carousel, from 1 to realPageCount;
     * realPageCount is the server row count.
     */
    private int currentPage = 1;
    private int realPageCount = 0;
    private int pendingCount;

    /**
     * Set when a page is selected so the next idle state snaps the pager from a padding copy to
     * its real page.
     */
    private boolean userScrolling = false;
    /**
     * Items kept between a click and its jump reply, since the reply handler needs the whole
     * object while the reply carries only an id.
     */
    private Product selectedProduct;
    private HomeImage selectedImage;
    private CreditCard selectedCreditCard;

    @Override
    protected void initData(Bundle savedInstanceState) {

        backButton.setBackgroundResource(R.drawable.btn_mine_selector);
        rightButton.setVisibility(View.GONE);
        rightButton.setImageResource(R.drawable.btn_message_selector);
        backButton.setVisibility(View.GONE);

        littleLoanAdapter = new HomeLittleAdapter(productList, context, R.layout.item_home_little_loan);
        homeListView.addHeaderView(headerLayout);
        homeListView.addFooterView(footerLayout, null, false);
        homeListView.setAdapter(littleLoanAdapter);

        // Starts with no data; filled by the credit-card reply in case 4.
        creditCardAdapter = new HomeCreditCardAdapter(null, context, R.layout.item_home_creditcard);
        footerListView.setAdapter(creditCardAdapter);

        // Starts a location lookup when no location is stored under this key or the stored one is
        // null.
        if (CreditApplication.containsKey("BAI_DU_LOCATION")) {
            if ((BDLocation) CreditApplication.getValue("BAI_DU_LOCATION") == null) {
                new BaiduUtil().startLocation();
            }
        } else {
            new BaiduUtil().startLocation();
        }

        loadData();

        clickReceiver = new MyClickBroadCastReceiver();
        // Registered on the activity, so onDestroy must unregister it.
        getActivity().registerReceiver(clickReceiver, new IntentFilter(HOME_CLICK_ACTION));

        initProgramGrid();

    }

    @Override
    protected void handleMessage(Message msg) {
        // Every message except the timer tick hides the loading indicator, so the periodic tick
        // cannot dismiss a spinner shown for a pending request. For MSG_DATA, arg1 chooses the
        // reply handler, and each handler passes the result through checkResult before using it.
        if (msg.what != 3) {
            hideLoading();
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_DATA:
                switch (msg.arg1) {
                    case 0: {
                        BaseResult result = (BaseResult) msg.obj;

                        if (checkResult(result)) {
                            if (result.getResult() != null) {
                                if (result.getResult() != null) {
                                    // Stores the returned borrower, serialized to JSON by Gson, in
                                    // UserInfoPref.
                                    userBorrower = (UserBorrower) result.getResult();

                                    if (userBorrower != null) {
                                        UserInfoPref.getInstance().setUserInfo(GsonUtils.getInstance().getGson().toJson(userBorrower));
                                    }
                                }
                            }
                        }

                        break;
                    }
                    case 1: {

                        // Product reply: a non-empty row set replaces the list, while an empty or
                        // missing set leaves the previous rows on screen.
                        BaseResultList result = (BaseResultList) msg.obj;

                        if (checkResult(result)) {
                            ResultList resultList = result.getResultList();
                            if (resultList != null && resultList.getRows() != null && resultList.getRows().size() > 0) {

                                productList.clear();
                                // The adapter is told its data is gone before the new rows are
                                // added and handed over with setData.
                                littleLoanAdapter.notifyDataSetInvalidated();

                                productList.addAll(resultList.getRows());
                                littleLoanAdapter.setData(productList);

                            }

                            // Optional map keys: name labels the hot section, loanamount is kept
                            // for the change-products request, and ischange equal to "1" shows the
                            // change button while any other value hides it; an absent key leaves
                            // its view as it was.
                            if (result.getResult() != null) {
                                HashMap<String, Object> resultMap = (HashMap<String, Object>) result.getResult();

                                if (resultMap != null && resultMap.containsKey("name")) {
                                    hotText.setText((CharSequence) resultMap.get("name"));
                                }

                                if (resultMap != null && resultMap.containsKey("loanamount")) {
                                    loanAmount = (String) resultMap.get("loanamount");

                                }

                                if (resultMap != null && resultMap.containsKey("ischange")) {

                                    if ("1".equals((String) resultMap.get("ischange"))) {
                                        changeProductText.setVisibility(View.VISIBLE);
                                    } else {
                                        changeProductText.setVisibility(View.GONE);
                                    }

                                }

                            }

                        }

                        break;
                    }
                    case 2: {
                        BaseResultList result = (BaseResultList) msg.obj;
                        if (checkResult(result)) {
                            ResultList list = result.getResultList();
                            if (list != null && list.getRows() != null && list.getRows().size() > 0) {
                                // Pads the rows with the last item in front and the first at the
                                // end, so swiping past either edge lands on a copy that
                                // onPageScrollStateChanged then swaps for the real page. For rows
                                // [A, B, C] the list becomes [C, A, B, C, A], realPageCount is 3
                                // and the pager opens on item 1, showing A.
                                ArrayList<HomeImage> imageList = (ArrayList<HomeImage>) list.getRows();
                                this.imageList.clear();

                                this.imageList.add(imageList.get(imageList.size() - 1));
                                this.imageList.addAll(imageList);
                                this.imageList.add(imageList.get(0));

                                realPageCount = this.imageList.size() - 2;
                                autoViewPager.setImages(this.imageList, 1);
                                flowIndicator.setCount(this.imageList.size() - 2);

                                autoViewPager.setCurrentItem(1, false);

                            }
                        }

                        break;
                    }
                    case 3: {

                        // Reply to the carousel click request sent with code 3; it acts only when
                        // the clicked image, its id and the reply id are all present. An image
                        // with a non-empty bak opens LittleLoanJumpActivity with bak as the
                        // company and category 3; otherwise LittleLoanDetailActivity opens for the
                        // image's product id with a fixed amount of 2000 and limit 12.
                        BaseResult result = (BaseResult) msg.obj;
                        if (checkResult(result)) {
                            if (result != null && result.getResult() != null) {
                                HashMap<String, Object> resultMap = (HashMap<String, Object>) result.getResult();
                                String id = (String) resultMap.get("id");
                                if(selectedImage!= null && selectedImage.getId()!=null && id!=null){
                                    if (!TextUtils.isEmpty(selectedImage.getBak())) {
                                        Product product = new Product();
                                        product.setCompany(selectedImage.getBak());
                                        product.setImageclickid(id);
                                        product.setId(selectedImage.getId());
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("product", product);
                                        bundle.putString("category", "3");
                                        openActivity(LittleLoanJumpActivity.class, bundle);
                                    } else {
                                        Product product = new Product();
                                        Bundle bundle = new Bundle();
                                        product.setId(selectedImage.getProductid());
                                        product.setImageclickid(id);
                                        product.setDefaultmoney("2000");
                                        bundle.putParcelable("product", product);
                                        bundle.putString("loan_money", "2000");
                                        bundle.putString("loan_limit", "12");
                                        bundle.putString("product_id", "0");
                                        openActivity(LittleLoanDetailActivity.class, bundle);
                                    }
                                }

                            }
                        }

                        break;
                    }
                    case 4: {
                        // Credit-card reply: a non-empty row set replaces the footer list
                        // contents; an empty one keeps what was shown.
                        BaseResultList result = (BaseResultList) msg.obj;
                        if (checkResult(result)) {
                            ResultList list = result.getResultList();
                            if (list != null && list.getRows() != null && list.getRows().size() > 0) {
                                List<CreditCard> cardlist = list.getRows();

                                creditCardAdapter.setData(cardlist);
                                creditCardAdapter.notifyDataSetChanged();
                            }
                        }

                        break;
                    }
                    case 5: {
                        // Reply to the credit-card click sent with code 5: the reply id is stored
                        // as the card's remark before the card is passed on. The card is read from
                        // selectedCreditCard, so this reply depends on that click having set it.
                        BaseResult result = (BaseResult) msg.obj;
                        if (checkResult(result)) {
                            Bundle bundle1 = new Bundle();
                            HashMap<String, Object> resultMap = (HashMap<String, Object>) result.getResult();

                            if (resultMap.containsKey("id")) {
                                selectedCreditCard.setRemark((String) resultMap.get("id"));
                            }

                            bundle1.putSerializable("creditcard", selectedCreditCard);
                            openActivity(CreditCardJumpActivity.class, bundle1);

                        }

                        break;
                    }
                    case 6: {
                        // Marquee text reply: the list is replaced, the first text shown and the
                        // timer started; startAutoScroll ignores calls while a timer exists, so a
                        // repeated reply keeps a single timer.
                        BaseResultList result = (BaseResultList) msg.obj;
                        if (checkResult(result)) {
                            ResultList resultList = result.getResultList();

                            if (resultList != null) {

                                loanTextList = resultList.getRows();

                                if (loanTextList != null && loanTextList.size() > 0) {
                                    marqueeText.setText(loanTextList.get(0).getName());

                                    startAutoScroll();
                                }
                            }

                            if (result != null && result.getResult() != null) {
                                HashMap<String, Object> resultMap = (HashMap<String, Object>) result.getResult();
                                if (resultMap.containsKey("glurl")) {
                                    this.glUrl = (String) resultMap.get("glurl");
                                }

                                if (resultMap.containsKey("rate")) {
                                    // Stored application-wide in CreditApplication under the key
                                    // rate.
                                    CreditApplication.putValue("rate", resultMap.get("rate"));
                                }
                            }

                        }
                        break;
                    }
                    case 7: {
                        BaseResultList result = (BaseResultList) msg.obj;
                        if (checkResult(result)) {
                            ResultList resultList = result.getResultList();

                            if (resultList != null) {
                                List<HomeLoanText> loanTextList = resultList.getRows();

                                if (loanTextList != null && loanTextList.size() > 0) {

                                }
                            }
                        }
                        break;
                    }
                    case 8: {

                        // Reply to a product row click sent with code 8: the reply id becomes the
                        // product's imageclickid. A product with an empty templet opens
                        // LittleLoanDetailActivity and any other opens SpeedLoanDetailActivity,
                        // both with empty amount and limit and product_id 0. A null selection
                        // fails the first test and ends at the toast in the second branch.
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (checkResult(baseResult)) {
                            if (baseResult != null && baseResult.getResult() != null) {
                                HashMap<String, Object> resultMap = (HashMap<String, Object>) baseResult.getResult();
                                String id = (String) resultMap.get("id");
                                if(selectedProduct!=null){
                                    selectedProduct.setImageclickid(id);
                                }

                                if (selectedProduct != null && TextUtils.isEmpty(selectedProduct.getTemplet())) {
                                    if (selectedProduct != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("product", selectedProduct);
                                        bundle.putString("loan_money", "");
                                        bundle.putString("loan_limit", "");
                                        bundle.putString("product_id", "0");
                                        openActivity(LittleLoanDetailActivity.class, bundle);
                                    } else {
                                        showToast("产品为空");
                                    }
                                } else {
                                    if (selectedProduct != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("product", selectedProduct);
                                        bundle.putString("loan_money", "");
                                        bundle.putString("loan_limit", "");
                                        bundle.putString("product_id", "0");
                                        openActivity(SpeedLoanDetailActivity.class, bundle);
                                    } else {
                                        showToast("产品为空");
                                    }
                                }

                            }
                        }
                        break;
                    }
                    case 10: {
                        // Gift-bag reply, requested only while a login token is stored; a map
                        // holding center shows the dialog with its center, submit and quit texts.
                        BaseResult result = (BaseResult) msg.obj;

                        if (checkResult(result)) {
                            final HashMap<String, String> resultMap = (HashMap<String, String>) result.getResult();

                            if (resultMap != null && resultMap.containsKey("center")) {

                                final GiftBagDialog dialog = new GiftBagDialog(context);
                                dialog.show();
                                dialog.setContent(resultMap.get("center"));
                                dialog.setSubmitText(resultMap.get("submit"));
                                dialog.setQuitText(resultMap.get("quit"));

                                dialog.setOnSubmitClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sends a statistics request with code 9 before leaving
                                        // the dialog.
                                        HttpRequestUtils.loadStaticsParamsData(StatisticsCode.BigGift.getNo(), context, handler, tag, 9);

                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }


                                        Bundle bundle = new Bundle();
                                        // The page address is the reply's url with the current
                                        // token and the BigGift statistics number appended as
                                        // extra parameters, and the reply's remark becomes the
                                        // category.
                                        bundle.putString("url", resultMap.get("url") + "&token=" + UserInfoPref.getInstance().getToken() + "&module=" + StatisticsCode.BigGift.getNo());
                                        bundle.putString("category", resultMap.get("remark"));
                                        openActivity(CreditGuideActivity.class, bundle);
                                    }
                                });

                            }
                        }
                        break;
                    }

                    case 11: {
                        // Search reply sent with code 11: the whole result list is serialized to
                        // JSON for LoanSearchResultActivity along with the category saved by the
                        // menu click; an empty result shows a toast instead.
                        BaseResultList result = (BaseResultList) msg.obj;
                        if (checkResult(result)) {
                            ResultList resultList = result.getResultList();
                            if (resultList != null && resultList.getRows() != null && resultList.getRows().size() > 0) {

                                Bundle bundle = new Bundle();
                                bundle.putString("product", GsonUtils.getInstance().getGson().toJson(resultList));
                                bundle.putString("category", category);
                                openActivity(LoanSearchResultActivity.class, bundle);

                            } else {
                                showToast("搜索结果为空");
                            }
                        }
                        break;
                    }
                }
                break;

            case 2:
                showToast("加载失败");
                break;

            case 3:
                // Timer tick: advances the marquee with wrap-around, so with three texts the index
                // goes 0, 1, 2, 0. In this file the timer is only started after the text reply has
                // set a non-empty list.
                textIndex++;
                if (textIndex >= loanTextList.size()) {
                    textIndex = 0;
                }
                marqueeText.setText(loanTextList.get(textIndex).getName());
                break;

            default:
                break;
        }
    }

    @Override
    protected void setListeners() {

        autoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps a padding copy to its real page: with realPageCount 3, position 4 gives
                // page 1 and position 0 gives page 3, while positions 1 to 3 map to themselves.
                userScrolling = true;
                if (position > realPageCount) {
                    currentPage = 1;
                } else if (position < 1) {
                    currentPage = realPageCount;
                } else {
                    currentPage = position;
                }
                updateIndicator(currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Once the swipe settles, jumps without animation to the real page so the pager
                // never rests on an end copy.
                if (state == ViewPager.SCROLL_STATE_IDLE && userScrolling) {
                    userScrolling = false;
                    autoViewPager.setCurrentItem(currentPage, false);
                }

                // Auto-scroll pauses while the user drags and resumes when the pager comes to
                // rest.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    autoViewPager.stopAutoScroll();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    autoViewPager.startAutoScroll();
                }

            }
        });


        homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so row positions are shifted down by one to index
                // the adapter.
                if (position >= 1 && productList != null && productList.size() >= 1) {
                    selectedProduct = (Product) littleLoanAdapter.getItem(position - 1);
                    // Records the module number application-wide before the jump request, which
                    // also carries the current marquee index.
                    CreditApplication.putValue("module", StatisticsCode.HotLoan.getNo());
                    showLoading();
                    HttpRequestUtils.loadJumpJigou("", "1", selectedProduct.getId(), "", "" + textIndex, StatisticsCode.HotLoan.getNo(), context, handler, tag, 8);

                }
            }
        });


        footerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Without a token the user is sent to login with login_from 3 and no jump request
                // is made.
                if (TextUtils.isEmpty(UserInfoPref.getInstance().getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_from", "3");
                    openActivity(LoginActivity.class, bundle);
                    return;
                } else {
                    selectedCreditCard = (CreditCard) creditCardAdapter.getItem(position);
                    if (selectedCreditCard != null) {
                        showLoading();
                        HttpRequestUtils.loadJumpCreditCarddData(selectedCreditCard.getId(), StatisticsCode.HomeCreditCard.getNo(), context, handler, tag, 5);
                    }
                }
            }
        });

        autoViewPager.setOnClick(new AutoScrollViewPager.ImageOnCllick() {
            @Override
            public void onImageClick(ImageView imageView, HomeImage homeImage, int position) {
                // The image is kept for the case 3 reply; an image without an image path still
                // sends the request, with id 0 in place of its own.
                selectedImage = homeImage;
                if (homeImage != null && !TextUtils.isEmpty(homeImage.getImagepath())) {
                    CreditApplication.putValue("module", StatisticsCode.HomeLab.getNo());
                    showLoading();
                    HttpRequestUtils.loadJumpJigou("", "2", homeImage.getId(), "", "", StatisticsCode.HomeLab.getNo(), context, handler, tag, 3);
                } else {
                    CreditApplication.putValue("module", StatisticsCode.HomeLab.getNo());
                    showLoading();
                    HttpRequestUtils.loadJumpJigou("", "2", "0", "", "", StatisticsCode.HomeLab.getNo(), context, handler, tag, 3);
                }
            }
        });


        changeProductText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Asks for products again, passing the loanamount saved from the last product
                // reply.
                HttpRequestUtils.loadHomeProductData(loanAmount, context, handler, tag);
            }
        });

        littleProgramAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Menu menu = littleProgramAdapter.getItem(position);

                if (menu != null) {
                    // Dispatches on the menu entry's tag, and tags not listed do nothing; cpzs and
                    // dkss both open LittleLoanActivity.
                    switch (menu.getTag()) {
                        case "cpzs":
                            openActivity(LittleLoanActivity.class);
                            break;
                        case "jsdk":
                            Bundle bundle = new Bundle();
                            bundle.putString("product_id", "1");
                            openActivity(LoanSuggestNewActivity.class, bundle);
                            break;
                        case "xejsd":
                            openActivity(LoanSuggestXJActivity.class);
                            break;
                        case "dkss":
                            openActivity(LittleLoanActivity.class);
                            break;

                        // Both search entries save the category that case 11 forwards: the tag
                        // xpzq itself, or 2 for xykdk.
                        case "xpzq":
                            category = "xpzq";
                            showLoading();
                            CreditApplication.putValue("module", StatisticsCode.CreditCardLoan.getNo());
                            HttpRequestUtils.loadSuggestProductData("xpzq", context, handler, tag, 11);
                            break;
                        case "xykdk":
                            category = "2";
                            showLoading();
                            CreditApplication.putValue("module", StatisticsCode.CreditCardLoan.getNo());
                            HttpRequestUtils.loadSuggestProductData("2", context, handler, tag, 11);
                            break;

                        case "dkgl":
                            // Does nothing until the text reply has supplied glUrl.
                            if (!TextUtils.isEmpty(glUrl)) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("category", "1");
                                bundle2.putString("url", glUrl);
                                openActivity(CreditGuideActivity.class, bundle2);
                            }
                            break;

                        case "xyksq":
                            openActivity(CreditCardHomeActivity.class);
                            break;

                        case "dktj":
                            openActivity(LoanHomeSuggestActivity.class);
                            break;

                        case "wndds":
                            // The wndds, fdjsq and gzjsq entries each open HomeJumpActivity with a
                            // fixed page and title, using category 0, 1 and 2 respectively.
                            Bundle bundle3 = new Bundle();
                            HomeLianjie homeLianjie = new HomeLianjie();
                            homeLianjie.setUrl("http://app.example:10080/openapi/html/wenda/index.html");
                            homeLianjie.setTitle("我能贷多少");
                            bundle3.putString("category", "0");
                            bundle3.putSerializable("home_lianjie",homeLianjie);
                            openActivity(HomeJumpActivity.class, bundle3);
                            break;

                        case "fdjsq":
                            Bundle bundle4 = new Bundle();
                            HomeLianjie homeLianjie1 = new HomeLianjie();
                            homeLianjie1.setUrl("http://app.example:10080/openapi/html/jisuanqi/zuhe.html");
                            homeLianjie1.setTitle("房贷计算器");
                            bundle4.putString("category", "1");
                            bundle4.putSerializable("home_lianjie",homeLianjie1);
                            openActivity(HomeJumpActivity.class, bundle4);
                            break;

                        case "gzjsq":
                            Bundle bundle5 = new Bundle();
                            HomeLianjie homeLianjie2 = new HomeLianjie();
                            homeLianjie2.setUrl("http://app.example:10080/openapi/html/cal/CalPersonIncome.html");
                            homeLianjie2.setTitle("工薪计算器");
                            bundle5.putString("category", "2");
                            bundle5.putSerializable("home_lianjie",homeLianjie2);
                            openActivity(HomeJumpActivity.class, bundle5);
                            break;

                    }
                }


            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAutoScroll();
        getActivity().unregisterReceiver(clickReceiver);
    }

    /**
     * Starts the home requests together under one loading indicator, which the first non-tick
     * message to arrive hides. The gift-bag request is sent only when a login token is stored.
     */
    private void loadData() {
        showLoading();
        HttpRequestUtils.loadHomeProductData("", context, handler, tag);
        HttpRequestUtils.loadImageData(context, handler, tag);
        HttpRequestUtils.loadHomeTextData(context, handler, tag, 6);
        HttpRequestUtils.loadHomeCreditCardData("1", context, handler, tag, 4);

        if (!TextUtils.isEmpty(UserInfoPref.getInstance().getToken())) {
            HttpRequestUtils.loadGiftBagParamsData(context, handler, tag, 10);
        }

    }

    @Override
    protected View createView(LayoutInflater inflater) {

        this.rootView = inflater.inflate(R.layout.fragment_main, null);
        homeListView = (ListView) rootView.findViewById(R.id.home_listView);
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.headerview_home_list, null);
        autoViewPager = (AutoScrollViewPager) headerLayout.findViewById(R.id.home_auto_viewpager);
        flowIndicator = (FlowIndicator) headerLayout.findViewById(R.id.home_head_indicator);
        backButton = (ImageView) headerLayout.findViewById(R.id.back_button);
        rightRedButton = (ImageView) headerLayout.findViewById(R.id.right_red_button);
        // This RecyclerView hosts the two-column menu grid built in initProgramGrid.
        creditCardGrid = (RecyclerView) headerLayout.findViewById(R.id.creditcard_grid);
        rightButton = (ImageView) headerLayout.findViewById(R.id.right_button);
        marqueeText = (UpMarqueeTextView) headerLayout.findViewById(R.id.home_text_switch);
        hotLinear = (LinearLayout) headerLayout.findViewById(R.id.hot_linear);
        hotText = (TextView) headerLayout.findViewById(R.id.hot_text);
        changeProductText = (TextView) headerLayout.findViewById(R.id.change_product);

        footerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_footerview, null);

        footerListView = (ListView) footerLayout.findViewById(R.id.home_footerlistView);

        return rootView;
    }

    public static MainFragment newInstance() {
        MainFragment mainFragment = new MainFragment();

        return mainFragment;
    }


    /**
     * Schedules a tick 2000 ms from now and every 3000 ms after; the timer thread only sends what
     * 3 to the handler, so the text change itself runs on the handler's thread.
     */
    public void startAutoScroll() {

        if (autoScrollTimer == null) {
            autoScrollTimer = new Timer();
            autoScrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    handler.sendEmptyMessage(3);

                }
            }, 2000, 3000);
        }
    }

    /**
     * Cancels and clears the timer so a later startAutoScroll can create a new one; with no timer
     * it does nothing.
     */
    public void stopAutoScroll() {

        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

    /**
     * Converts the 1-based page to the indicator's 0-based index, so page 1 selects dot 0; a page
     * outside 0 to imageList.size() - 1 leaves the indicator unchanged.
     */
    private void updateIndicator(int currentPage) {


        int select = currentPage - 1;

        if (currentPage >= 0 && currentPage <= imageList.size() - 1) {
            flowIndicator.setSeletion(select);

        }

    }

    private void initProgramGrid() {

        // Menu entries come from FileUtil.getMenuList and are laid out two per row.
        littleProgramAdapter = new HomeLittleProgramAdapter(FileUtil.getMenuList());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        creditCardGrid.setLayoutManager(gridLayoutManager);
        creditCardGrid.setAdapter(littleProgramAdapter);
    }

    /**
     * Scrolls the home list by the bottom of the hot section minus the loan_limit extra, plus 10
     * dp in pixels, over 1000 ms. For a bottom of 1200 px, an extra of 900 and 10 dp equal to 30
     * px, the list scrolls 330 px; a missing extra counts as 0.
     */
    class MyClickBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.Log.debug(tag, "屏幕高度：" + AppUtil.getScreenSize(context)[1]);
            LogUtil.Log.debug(tag, "view高度：" + hotLinear.getBottom());
            int higtLimit = intent.getIntExtra("loan_limit", 0);

            LogUtil.Log.debug(tag, "接受高度：" + higtLimit);

            int difference = hotLinear.getBottom() - higtLimit;

            homeListView.smoothScrollBy(difference + DpPxConvertUtil.dip2px(context, 10), 1000);

        }
    }

}
