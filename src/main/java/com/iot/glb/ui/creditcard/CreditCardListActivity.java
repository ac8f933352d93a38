/*
 * Shows the credit cards of one category, which is read from the intent extra "category", under a
 * banner header. setUpDatas sends one request with arg1 0. Its reply fills the adapter rows and
 * gives the header map, which supplies the banner image and jumpUrl. Tapping a card needs a member
 * token. It stores the card in selectedCard and sends a second request with arg1 1; when that
 * reply succeeds, CreditCardJumpActivity opens with the card. Tapping the banner opens
 * CreditGuideActivity with jumpUrl. applyCategory sets statCode, and the card request then sends
 * it.
 */
package com.iot.glb.ui.creditcard;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.HomeCreditCardAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.CreditCardJumpActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.StatisticsCode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Title: CreditCardListActivity.java
 * @Package com.iot.glb.ui.creditcard
 * @Description: 办卡列表
 */
public class CreditCardListActivity extends BaseTitleActivity {

    /**
     * 成功
     */
    public final int successWhat = 1;
    /**
     * 失败
     */
    public final int failWhat = 2;

    /**
     * 列表控件
     */
    private ListView listView;

    /**
     * 列表头布局
     */
    private LinearLayout headerView;
    /**
     * banner图片
     */
    private ImageView bannerImage;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 列表适配器
     */
    private HomeCreditCardAdapter adapter;
    /**
     * 加载type
     */
    private String category;
    /**
     * 跳转url
     */
    private String jumpUrl;
    /**
     * 统计代码
     */
    private String statCode;

    /**
     * Card tapped last. It is set before the arg1 1 request goes out and read again when that
     * reply arrives, so a later tap before the reply replaces it.
     */
    private CreditCard selectedCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setUpViews must run before setUpDatas, because applyCategory writes to titleText and
        // setUpDatas uses listView and headerView; setListenner needs bannerImage too.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditcard_list);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * 设置数据源
     */
    @Override
    protected void setUpDatas() {
        // With no extras or no "category" key, category stays null, applyCategory is skipped and
        // the request is sent with a null category.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("category")) {
                category = bundle.getString("category");
                applyCategory(category);
            }
        }
        // handleUiMessage hides this dialog when any reply arrives.
        showLoadingDialog();
        /*******
         * 加载头布局
         *******/
        HttpRequestUtils.loadCreditCardData(category, context, mUiHandler, tag, 0);
        // The header goes in before setAdapter and takes list position 0, so every card sits one
        // position later; the click handler subtracts 1 to reach the adapter item.
        listView.addHeaderView(headerView);
        /*******
         * 加载列表
         *******/
        adapter = new HomeCreditCardAdapter(null, context, R.layout.item_home_creditcard);
        listView.setAdapter(adapter);
    }

    /**
     * 处理UI handler信息
     *
     * @param msg
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void handleUiMessage(Message msg) {
        // Every message hides the dialog, including the arg1 9 statistics replies, which no case
        // below handles.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case successWhat:
                switch (msg.arg1) {
                    case 0:
                        BaseResultList<HashMap, CreditCard> baseResultList = (BaseResultList<HashMap, CreditCard>) msg.obj;
                        if (isSuccessList(baseResultList)) {
                            //列表
                            if(baseResultList != null && baseResultList.getResultList().getRows() !=null && baseResultList.getResultList().getRows().size()>0) {
                                ArrayList<CreditCard> lists = (ArrayList<CreditCard>) baseResultList.getResultList().getRows();
                                adapter.replaceData(lists);
                            }
                            //头布局
                            if(baseResultList.getResult()!=null) {
                                HashMap result = baseResultList.getResult();
                                if(result.containsKey("imageurl")) {
                                    String imgurl = (String) result.get("imageurl");
                                    if(!TextUtils.isEmpty(imgurl)) {
                                        GlideImageUtil.loadImage(context, imgurl, bannerImage);
                                    }
                                }
                                if(result.containsKey("jumpurl")) {
                                    jumpUrl = (String) result.get("jumpurl");
                                }
                            }
                        }
                        break;
                    // Reply to loadJumpCreditCarddData. Its "id" value is written into the
                    // selected card's remark before the card is passed on under "creditcard".
                    case 1:
                        BaseResult payBaseResult = (BaseResult) msg.obj;
                        if(isSuccess(payBaseResult)) {
                            Bundle bundle = new Bundle();
                            HashMap result = (HashMap) payBaseResult.getResult();
                            if(result.containsKey("id")) {
                                selectedCard.setRemark((String) result.get("id"));
                            }
                            bundle.putSerializable("creditcard", selectedCard);
                            startActivity(CreditCardJumpActivity.class, bundle);
                        }
                        break;
                }
                break;
            // Any failure shows the same toast, whatever arg1 the request had.
            case failWhat:
                showToastShort("加载失败");
                break;
        }
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListenner() {
        // 卡片item点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so taps on it are ignored.
                if(position >= 1) {
                    String token = UserInfoPref.getInstance().getMemberToken();
                    if(TextUtils.isEmpty(token)) {
                        Bundle bundle = new Bundle();
                        // With no token the user goes to login with login_from "3"; after login
                        // they must tap the card again.
                        bundle.putString("login_from", "3");
                        startActivity(LoginActivity.class, bundle);
                    }else {
                        selectedCard = (CreditCard) adapter.getItem(position-1);
                        if(selectedCard != null) {
                            showLoadingDialog();
                            // statCode is null for category "1" and for any category applyCategory
                            // does not match, since those cases never assign it.
                            HttpRequestUtils.loadJumpCreditCarddData(selectedCard.getId(), statCode, context, mUiHandler, tag, 1);
                        }
                    }
                }
            }
        });
        // banner
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击banner统计
                HttpRequestUtils.loadStaticsParamsData(StatisticsCode.CreditLab.getNo(), context, mUiHandler, tag, 9);
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", jumpUrl);
                    bundle.putString("category", "3");
                    startActivity(CreditGuideActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 初始化view
     */
    @Override
    protected void setUpViews() {
        super.setUpViews();
        listView = (ListView) findViewById(R.id.home_creditcrard);
        // 加载头布局
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.headerview_creditlist, null);
        bannerImage = (ImageView) headerView.findViewById(R.id.home_creditcrard_image);
        titleText = (TextView) headerView.findViewById(R.id.home_creditcrard_title);
        // Must run after bannerImage is found; it resizes the banner before any image loads.
        adjustBannerSize();
    }

    /**
     * 根据分类设置界面显示
     *
     * @param category
     */
    private void applyCategory(String category) {
        // Codes "1" to "5" set the page and header titles. "1" sets no statCode, and any other
        // value leaves the titles and statCode as they were.
        switch (category) {
            case "1":
                mTitle.setText("学生专属");
                titleText.setText("学生专属精选");
                break;
            case "2":
                mTitle.setText("网购剁手党");
                titleText.setText("网购剁手党精选");
                statCode = StatisticsCode.Wanggou.getNo();
                break;
            case "3":
                mTitle.setText("商务旅游");
                titleText.setText("商务旅游精选");
                statCode = StatisticsCode.Sangwu.getNo();
                break;
            case "4":
                mTitle.setText("新手办卡");
                titleText.setText("新手办卡精选");
                statCode = StatisticsCode.CreditNew.getNo();
                break;
            case "5":
                mTitle.setText("高额取现");
                titleText.setText("高额取现精选");
                statCode = StatisticsCode.GaoEquxian.getNo();
                break;
        }
    }

    /**
     * 调整banner size
     */
    private void adjustBannerSize() {
        // The cast requires the banner's parent in the header layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        params.width = AppUtil.getScreenSize(context)[0];
        // Keeps the 640:240 banner ratio with integer division; for example, a width of 1080 gives
        // 1080*240/640 = 405 pixels.
        params.height = (params.width * 240) / 640;
        bannerImage.setLayoutParams(params);
    }
}
