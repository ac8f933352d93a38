/*
 * Shows a credit-card screen: a ListView whose header holds a banner image and a GridView of
 * cards, filled from two loadCreditCardData requests ("0" for the grid, "6" for the list and
 * banner). Their replies come back through mUiHandler into handleUiMessage and are routed by arg1.
 * Tapping a card in either view, once a user id is stored, sends a jump lookup under jumpCode; its
 * reply stamps the returned id onto selectedCard and opens CreditCardJumpActivity with it. The
 * right title text shows a city, taken from the stored location or from a Country picked in
 * CountryChooseActivity, and picking one reloads the grid. When no location is stored, a dialog
 * offers the system location settings.
 */
package com.iot.glb.ui.creditcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.calvovo.jielema.R;
import com.iot.glb.adapter.CreditCardHeaderAdapter;
import com.iot.glb.adapter.HomeCreditCardAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.html.CreditCardJumpActivity;
import com.iot.glb.ui.loan.big.CountryChooseActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.mine.loan.MineLoanActivity2;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.LocationfailDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements View.OnClickListener only so the location dialog's confirm button can call back into
 * onClick.
 */
public class CreditCardHomeActivity extends BaseTitleActivity implements
        View.OnClickListener {
    private ListView listView;
    private HomeCreditCardAdapter homeAdapter;
    private LinearLayout headerView;
    private GridView headerGrid;
    private CreditCardHeaderAdapter headerAdapter;
    private TextView itemNameText;
    private TextView itemDetailText;
    private ImageView itemImage;
    private ImageView bannerImage;
    /**
     * Set by every card tap in the grid or the list, and read when the jump reply arrives, so that
     * reply applies to whichever card was tapped last.
     */
    private CreditCard selectedCard;
    private String glUrl;
    private String bkUrl;
    /**
     * Filled only from the "6" reply, and only when that reply also carries "imageurl"; while it
     * is empty, a banner tap records the statistic but opens nothing.
     */
    private String jumpUrl;
    private LocationfailDialog locationFailDialog;
    /**
     * The arg1 of the "6" list request, and the case in handleUiMessage that reads its reply.
     */
    public final int cardListCode = 1;
    /**
     * Passed as the request code of the jump lookup and returned as msg.arg1 to its case in
     * handleUiMessage.
     */
    public final int jumpCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditcard_home);
        // Views are looked up first because setUpDatas and setListenner both use the fields this
        // sets.
        setUpViews();
        setUpDatas();
        setListenner();
        // One dialog covers both requests, and handleUiMessage hides it on any message, so the
        // first reply to arrive closes it.
        showLoadingDialog();
        // The last argument comes back as msg.arg1, so the "0" reply lands in case 0 and the "6"
        // reply lands in case cardListCode.
        HttpRequestUtils.loadCreditCardData("0", context, mUiHandler, tag,
                0);
        HttpRequestUtils.loadCreditCardData("6", context, mUiHandler, tag,
                cardListCode);

    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("信用卡申请");
        rightText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.activity_icon_address, 0, 0, 0);
        rightText.setVisibility(View.VISIBLE);
        // The header is added before setAdapter, which older Android versions require for header
        // views; it takes list position 0, so list taps subtract one.
        listView.addHeaderView(headerView);
        // Both adapters start with no data and are filled later by replaceData from the replies.
        homeAdapter = new HomeCreditCardAdapter(null, context,
                R.layout.item_home_creditcard);
        listView.setAdapter(homeAdapter);
        headerAdapter = new CreditCardHeaderAdapter(null, context,
                R.layout.item_creditcard_header_item);
        headerGrid.setAdapter(headerAdapter);
        // Needs bannerImage, which setUpViews has already found.
        adjustBannerHeight();
        CreditApplication app = CreditApplication.getInstance();
        // The dialog appears when no location was ever stored or the stored one is null; its
        // confirm button routes to this activity's onClick.
        if (app.contains("BAI_DU_LOCATION")) {
            app = CreditApplication.getInstance();
            BDLocation location = (BDLocation) app.getValue("BAI_DU_LOCATION");
            if (location == null) {
                if (locationFailDialog == null) {
                    locationFailDialog = new LocationfailDialog(context);
                }
                locationFailDialog.show();
                locationFailDialog.setConfirmListener(this);
            } else {
                rightText.setText(location.getCity());
            }
        } else {
            if (locationFailDialog == null) {
                locationFailDialog = new LocationfailDialog(context);
            }
            locationFailDialog.show();
            locationFailDialog.setConfirmListener(this);
        }
        // A "city" value, written by onActivityResult after a Country is picked, overrides the
        // location's city, but only when the location key exists.
        app = CreditApplication.getInstance();
        if (app.contains("BAI_DU_LOCATION")) {
            app = CreditApplication.getInstance();
            String city = (String) app.getValue("city");
            if (!TextUtils.isEmpty(city)) {
                rightText.setText((String) app.getValue("city"));
            }
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // Hidden for every message, including replies to requests that never showed the dialog.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        // msg.what 1 carries a reply that is routed by arg1; msg.what 2 shows a load-failure toast
        // whatever the request was.
        switch (msg.what) {
        case 1:
            switch (msg.arg1) {
            case 0:
                // An empty or missing row list clears the grid's previous cards.
                BaseResultList headerata = (BaseResultList) msg.obj;
                if (isSuccessList(headerata)) {
                    if (headerata != null && headerata.getResultList()
                    .getRows() != null
                            && headerata.getResultList().getRows()
                            .size() > 0) {
                        ArrayList<CreditCard> cardList = (ArrayList<CreditCard>) headerata
                                .getResultList().getRows();
                        headerAdapter.replaceData(cardList);
                    } else {
                        headerAdapter.replaceData(new ArrayList<CreditCard>());
                    }
                    // glUrl and bkUrl are replaced only when their keys are present; otherwise the
                    // values from an earlier reply stay.
                    if (headerata.getResult() != null) {
                        HashMap<String, Object> result = (HashMap<String, Object>) headerata
                                .getResult();
                        if (result.containsKey("glurl")) {
                            glUrl = (String) result.get("glurl");
                        }
                        if (result.containsKey("bkurl")) {
                            bkUrl = (String) result.get("bkurl");
                        }
                    }
                }
                break;
            case cardListCode:
                BaseResultList homeData = (BaseResultList) msg.obj;
                // Unlike case 0, an empty or missing row list leaves the list's previous cards in
                // place.
                if (isSuccessList(homeData)) {
                    if (homeData != null && homeData.getResultList()
                    .getRows() != null
                            && homeData.getResultList().getRows()
                            .size() > 0) {
                        ArrayList<CreditCard> cardList = (ArrayList<CreditCard>) homeData
                                .getResultList().getRows();
                        homeAdapter.replaceData(cardList);
                    }
                    if (homeData.getResult() != null) {
                        HashMap<String, Object> result = (HashMap<String, Object>) homeData
                                .getResult();
                        // The banner is loaded only when the URL is non-empty, and jumpurl is read
                        // only inside this check.
                        if (result.containsKey("imageurl")) {
                            String bannerurl = (String) result
                                    .get("imageurl");
                            if (!TextUtils.isEmpty(bannerurl)) {
                                GlideImageUtil
                                .showImage(context, bannerurl,
                                        bannerImage);
                            }
                            if (result.containsKey("jumpurl")) {
                                jumpUrl = (String) result
                                        .get("jumpurl");
                            }
                        }
                    }
                }
                break;
            case jumpCode:
                // The server's "id" is stored as the card's remark before the card is serialized
                // into the bundle for CreditCardJumpActivity.
                BaseResult jump = (BaseResult) msg.obj;
                if (isSuccess(jump)) {
                    Bundle bundle = new Bundle();
                    HashMap<String, Object> jumpdata = (HashMap<String, Object>) jump
                            .getResult();
                    if (jumpdata.containsKey("id")) {
                        selectedCard.setRemark((String) jumpdata
                                .get("id"));
                    }
                    bundle.putSerializable("creditcard", selectedCard);
                    startActivity(CreditCardJumpActivity.class, bundle);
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
    protected void setListenner() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // With no stored user id, the tap opens the login screen with "login_from" set to
                // "3" and sends no request.
                if (TextUtils.isEmpty(UserInfoPref.getInstance().getUserId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_from", "3");
                    startActivity(LoginActivity.class, bundle);
                    return;
                }
                // Position 0 is the header view, so list rows are offset by one: a tap on position
                // 3 reads adapter item 2.
                if (position >= 1 && homeAdapter.getCount() != 0) {
                    selectedCard = (CreditCard) homeAdapter
                            .getItem(position - 1);
                    if (selectedCard != null) {
                        showLoadingDialog();
                        // The reply returns with arg1 jumpCode and is handled in handleUiMessage.
                        HttpRequestUtils.loadJumpCreditCarddData(
                                selectedCard.getId(),
                                StatisticsCode.CreditCardSugguest
                                .getNo(), context,
                                mUiHandler, tag, jumpCode);
                    }

                }
            }
        });

        headerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (TextUtils.isEmpty(UserInfoPref.getInstance().getUserId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_from", "3");
                    startActivity(LoginActivity.class, bundle);
                    return;
                }
                // The grid has no header, so its positions map straight onto adapter items.
                selectedCard = (CreditCard) headerAdapter.getItem(position);
                if (selectedCard != null) {
                    showLoadingDialog();
                    HttpRequestUtils.loadJumpCreditCarddData(
                            selectedCard.getId(),
                            StatisticsCode.BankList.getNo(),
                            context, mUiHandler, tag, jumpCode);
                }

            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (TextUtils.isEmpty(UserInfoPref.getInstance().getUserId())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("login_from", "3");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("category", 2);
                    startActivity(MineLoanActivity2.class, bundle);
                }

            }
        });

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The statistics request uses arg1 9, which no case in handleUiMessage handles, so
                // its reply only hides the loading dialog and passes to the base handler.
                HttpRequestUtils.loadStaticsParamsData(
                        StatisticsCode.CreditLab.getNo(), context,
                        mUiHandler, tag, 9);
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", jumpUrl);

                    bundle.putString("category", "3");
                    startActivity(CreditGuideActivity.class, bundle);
                }

            }
        });

        // Replaces the listener set on rightText above
        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        CountryChooseActivity.class);
                // Request code 1 is the one onActivityResult checks for a returned Country.
                startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        listView = (ListView) findViewById(R.id.home_creditcrard);
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.headerview_creditcard, null);
        headerGrid = (GridView) headerView.findViewById(R.id.creditcard_grid);
        itemNameText = (TextView) headerView.findViewById(R.id.credit_item_name);
        itemDetailText = (TextView) headerView
                .findViewById(R.id.credit_item_detail);
        itemImage = (ImageView) headerView.findViewById(R.id.credit_item_image);
        bannerImage = (ImageView) headerView
                .findViewById(R.id.creditcard_banner);
    }

    /**
     * Sizes the banner to the full screen width at a 640:240 ratio, so a 1080-pixel-wide screen
     * gives 1080 * 240 / 640 = 405 pixels of height.
     */
    private void adjustBannerHeight() {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        linearParams.width = AppUtil.getScreenSize(context)[0];
        linearParams.height = linearParams.width * 240 / 640;
        bannerImage.setLayoutParams(linearParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.dialog_confirm_btn:
            if (locationFailDialog != null) {
                locationFailDialog.dismiss();
            }
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; a result that has no "country" extra
        // changes nothing.
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                Country country = (Country) data
                        .getSerializableExtra("country");
                if (country != null) {
                    rightText.setText(country.getName());
                    // Stored under "city" so that setUpDatas shows this name in place of the
                    // location's city the next time the screen is created.
                    CreditApplication.getInstance().putValue("city", country.getName());
                    showLoadingDialog();
                    // Only the grid ("0") is reloaded after the city changes; the list and banner
                    // keep their earlier data.
                    HttpRequestUtils.loadCreditCardData("0", context,
                            mUiHandler, tag, 0);
                }

            }
            break;
        }
    }
}
