/*
 * Runs the activity center screen, where the user signs in daily, sees a seven-day sign streak and
 * their gold count, and opens invite, lucky-draw and gold-mall pages. Every server call goes
 * through HttpRequestUtils with mUiHandler and a request code; handleUiMessage then handles the
 * reply by msg.what (1 reply, 2 failure) and msg.arg1 (the request code). Loading person data
 * (code 0) always chains the activity list request (code 3), and that list fills the invite,
 * lucky-draw and share fields the click listeners read later. Pages opened with REQUEST_JUMP or
 * REQUEST_AUTHORIZATION reload the person data when they return.
 */
package com.iot.glb.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.ActivityAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.ActivityList;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.mine.personmessage.AuthorizationActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.ShareUtils;
import com.iot.glb.widght.MListView;
import com.iot.glb.widght.RuleDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 签到页面
 */
public class ActivityASActivity extends BaseTitleActivity {
    /**
     * Request codes that onActivityResult checks; any other request code is passed on to the share
     * SDK, so these must not clash with the codes it uses.
     */
    public final static int REQUEST_AUTHORIZATION = 1;
    public final static int REQUEST_JUMP = 2;
    /**
     * Fallback share texts; share() uses each one only when shareActivity is null or has that
     * field empty.
     */
    private final String defaultShareTitle = "借钱不求人，还有200元现金红包来袭";
    private String defaultShareDetail = "急用钱就上现金贷，海量优惠券，利息免免免，还能赢iphne 7plus！";
    private String defaultShareUrl = "http://share.example:10080/openapi/html/app_share/appshare.html?apptype=xjd";
    private LinearLayout signLayout;// 签到布局
    // 签到信息
    private TextView signStatusText,// 签到状态文字
            signDaysText,// 连签天数
            signHintText;// 提示文字
    private LinearLayout weekLayout;// 周线性布局,用来显示已签天数
    private TextView goldText;// 已有多少金币
    private TextView creditNameText,// 邀请标题
            creditDetailText,// 邀请详情
            creditNameText2,
            creditDetailText2;

    private ImageView creditImage;// 邀请图片
    private ImageView luckyImage;// 幸运抽奖图片
    private TextView duibaText;// 兑换文字
    private TextView ruleText;// 规则文字
    private Button actionButton,
            actionButton2;
    private LinearLayout smileLayout,// 邀请赚金币
            readLayout;// 幸运抽奖
    private MListView activityListView;
    private ActivityAdapter activityAdapter;
    private List<ActivityList> activityLists;
    // 周几
    private TextView dayOneWeekName,
            dayTwoWeekName,
            dayThreeWeekName,
            dayFourWeekName,
            dayFiveWeekName,
            daySixWeekName,
            daySevenWeekName;
    // 天数
    private TextView dayOneNumber,
            dayTwoNumber,
            dayThreeNumber,
            dayFourNumber,
            dayFiveNumber,
            daySixNumber,
            daySevenNumber;

    // 日期
    private TextView dayOneDate,
            dayTwoDate,
            dayThreeDate,
            dayFourDate,
            dayFiveDate,
            daySixDate,
            daySevenDate;

    /**
     * The three arrays below are ordered day one to day seven and are always passed together to
     * FileUtil.updateSignWeek, so their order must match the seven columns of the layout.
     */
    private TextView[] weekNameTexts;
    private TextView[] weekNumberTexts;
    private TextView[] weekDateTexts;

    private int[] creditNameIds;
    private int[] creditDetailIds;

    private int[] extraIdsOne;
    private int[] extraIdsTwo;
    private int[] extraIdsThree;

    /**
     * Filled from the person-data reply, or created empty after a successful sign if no reply has
     * arrived yet; an issign of "1" here makes the sign click show a toast instead of sending
     * another request.
     */
    public UserBorrower userBorrower;
    /**
     * Streak from the last person-data reply. A successful sign does not increment it; the display
     * adds one instead, so a stored 3 shows 连签4天 until the next person-data load replaces it.
     */
    private int signDays;// 连签天数
    private boolean needSignUpdate;
    /**
     * Latest total from the person data or from the allgold value of a sign, share or profile
     * reply, whichever came last.
     */
    private String goldCount;// 已有多少金币

    /**
     * Both are URL prefixes from the activity list; the click listeners append the user id when
     * opening them.
     */
    private String inviteUrl;
    private String luckyDrawUrl;
    /**
     * Sent as the second argument of the share report in shareListener; share() sets it to "2".
     */
    public String shareFlag;
    public ActivityList shareActivity;
    private boolean hasLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        signLayout = (LinearLayout) findViewById(R.id.sigin_linear);
        ruleText = (TextView) findViewById(R.id.tv_rule);
        creditNameText2 = (TextView) findViewById(R.id.credit_item_name2);
        creditDetailText2 = (TextView) findViewById(R.id.credit_item_detail2);
        // 签到信息
        signStatusText = (TextView) findViewById(R.id.sigin_text1);
        signDaysText = (TextView) findViewById(R.id.sigin_text2);
        signHintText = (TextView) findViewById(R.id.wewe);
        weekLayout = (LinearLayout) findViewById(R.id.sign_linear);
        goldText = (TextView) findViewById(R.id.sigin_cioins);
        creditNameText = (TextView) findViewById(R.id.credit_item_name);
        creditDetailText = (TextView) findViewById(R.id.credit_item_detail);
        creditImage = (ImageView) findViewById(R.id.credit_item_image);
        luckyImage = (ImageView) findViewById(R.id.iv_lucky);
        duibaText = (TextView) findViewById(R.id.tv_duiba);
        smileLayout = (LinearLayout) findViewById(R.id.sign_smile);
        readLayout = (LinearLayout) findViewById(R.id.sign_read);
        activityListView = (MListView) findViewById(R.id.lv_activity);
        // 中间7天签到
        dayOneWeekName = (TextView) weekLayout.findViewById(R.id.one_xingqi);
        dayOneNumber = (TextView) weekLayout.findViewById(R.id.one_day);
        dayOneDate = (TextView) weekLayout.findViewById(R.id.one_riqi);

        dayTwoWeekName = (TextView) weekLayout.findViewById(R.id.two_xingqi);
        dayTwoNumber = (TextView) weekLayout.findViewById(R.id.two_day);
        dayTwoDate = (TextView) weekLayout.findViewById(R.id.two_riqi);

        dayThreeWeekName = (TextView) weekLayout.findViewById(R.id.three_xingqi);
        dayThreeNumber = (TextView) weekLayout.findViewById(R.id.three_day);
        dayThreeDate = (TextView) weekLayout.findViewById(R.id.three_riqi);

        dayFourWeekName = (TextView) weekLayout.findViewById(R.id.four_xingqi);
        dayFourNumber = (TextView) weekLayout.findViewById(R.id.four_day);
        dayFourDate = (TextView) weekLayout.findViewById(R.id.four_riqi);

        dayFiveWeekName = (TextView) weekLayout.findViewById(R.id.five_xingqi);
        dayFiveNumber = (TextView) weekLayout.findViewById(R.id.five_day);
        dayFiveDate = (TextView) weekLayout.findViewById(R.id.five_riqi);

        daySixWeekName = (TextView) weekLayout.findViewById(R.id.six_xingqi);
        daySixNumber = (TextView) weekLayout.findViewById(R.id.six_day);
        daySixDate = (TextView) weekLayout.findViewById(R.id.six_riqi);

        daySevenWeekName = (TextView) weekLayout.findViewById(R.id.seven_xingqi);
        daySevenNumber = (TextView) weekLayout.findViewById(R.id.seven_day);
        daySevenDate = (TextView) weekLayout.findViewById(R.id.seven_riqi);

        weekNameTexts = new TextView[]{dayOneWeekName, dayTwoWeekName, dayThreeWeekName, dayFourWeekName, dayFiveWeekName, daySixWeekName, daySevenWeekName};
        weekNumberTexts = new TextView[]{dayOneNumber, dayTwoNumber, dayThreeNumber, dayFourNumber, dayFiveNumber, daySixNumber, daySevenNumber};
        weekDateTexts = new TextView[]{dayOneDate, dayTwoDate, dayThreeDate, dayFourDate, dayFiveDate, daySixDate, daySevenDate};

        creditNameIds = new int[]{R.id.credit_item_name, R.id.credit_item_name2};
        creditDetailIds = new int[]{R.id.credit_item_detail, R.id.credit_item_detail2};

        try {
            // The cast unboxes the global value, so a missing "showmall" entry throws a
            // NullPointerException. The catch then leaves the mall text at its layout default
            // visibility.
            boolean showmall = (boolean) CreditApplication.getInstance().getGlobalValue("showmall");
            if (showmall) {
                duibaText.setVisibility(View.VISIBLE);
            } else {
                duibaText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("活动中心");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("明细");
        showLoadingDialog();
        HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 0);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        hideLoadingDialog();
        switch (msg.what) {
            case 1:// 请求服务器列表成功
                switch (msg.arg1) {
                    case 0:// 个人界面信息
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (isSuccess(baseResult)) {
                            // Resets the global sign-update flag to false once fresh person data
                            // has arrived.
                            CreditApplication.getInstance().putGlobalValue("mine_signneed_update", false);
                            needSignUpdate = true;
                            if (baseResult.getResult() != null) {
                                userBorrower = (UserBorrower) baseResult.getResult();
                                if (userBorrower != null) {
                                    // Caches the whole user as JSON in UserInfoPref, so other
                                    // screens can read it from there.
                                    UserInfoPref.getInstance().setUserInfo(GsonUtils.getInstance().getGson().toJson(userBorrower));
                                    goldCount = userBorrower.getGold();
                                    goldText.setText(userBorrower.getGold() + "个");
                                    // issign "1" means today is already signed; the flag and the
                                    // streak let FileUtil.updateSignWeek fill the three week
                                    // arrays.
                                    FileUtil.updateSignWeek("1".equals(userBorrower.getIssign()), userBorrower.getSigntime(), weekDateTexts, weekNumberTexts, weekNameTexts);
                                    signDays = userBorrower.getSigntime();
                                    // Both branches show the same streak text; only the status
                                    // text differs between signed and unsigned.
                                    if ("1".equals(userBorrower.getIssign())) {
                                        signStatusText.setText("已签到");
                                        signDaysText.setText("连签" + signDays + "天");
                                        signDaysText.setVisibility(View.VISIBLE);
                                    } else {
                                        signStatusText.setText("今日\n签到");
                                        signDaysText.setText("连签" + signDays + "天");
                                        signDaysText.setVisibility(View.VISIBLE);
                                    }
                                }


                            }
                        }
                        // 活动全部列表
                        showLoadingDialog();
                        HttpRequestUtils.loadActivityListData(context, mUiHandler, tag, 3);
                        break;
                    case 1:// 签到结果
                        BaseResult signResult = (BaseResult) msg.obj;
                        // issign is set as soon as the server accepts the sign, even if the reply
                        // carries no result map, so a second tap is refused locally.
                        if (isSuccess(signResult)) {
                            if (userBorrower != null) {
                                userBorrower.setIssign("1");
                            } else {
                                userBorrower = new UserBorrower();
                                userBorrower.setIssign("1");
                            }
                            if (signResult.getResult() != null) {
                                // The map values are cast to String, so a non-String allgold or
                                // addgold would throw a ClassCastException here.
                                HashMap<String, Object> result = (HashMap<String, Object>) signResult.getResult();
                                if (result.containsKey("allgold") && result.get("allgold") != null) {
                                    goldText.setText((String) result.get("allgold") + "个");
                                    goldCount = (String) result.get("allgold");
                                }
                                if (result.containsKey("addgold") && result.get("addgold") != null) {
                                    showToastShort("签到成功,增加金币:" + (String) result.get("addgold") + "个");
                                }
                                signStatusText.setText("已签到");
                                // For example, a stored streak of 3 shows 连签4天 and marks four days
                                // in the week view.
                                signDaysText.setText("连签" + (signDays + 1) + "天");
                                signDaysText.setVisibility(View.VISIBLE);
                                FileUtil.updateSignWeek(true, signDays + 1, weekDateTexts, weekNumberTexts, weekNameTexts);
                            }

                        }
                        break;
                    case 2:// 分享结果
                        // Reply to the report that shareListener sends; it updates the gold the
                        // same way as the sign reply, but without touching the sign views.
                        BaseResult shareResult = (BaseResult) msg.obj;
                        if (isSuccess(shareResult)) {
                            if (shareResult.getResult() != null) {
                                HashMap<String, Object> result = (HashMap<String, Object>) shareResult.getResult();
                                if (result.containsKey("allgold") && result.get("allgold") != null) {
                                    goldText.setText((String) result.get("allgold") + "个");
                                    goldCount = (String) result.get("allgold");
                                }
                                if (result.containsKey("addgold") && result.get("addgold") != null) {
                                    showToastShort("分享成功,增加金币:" + (String) result.get("addgold") + "个");
                                }
                            }
                        }
                        break;
                    case 3:// 活动列表
                        BaseResultList activityBaseResult = (BaseResultList) msg.obj;
                        if (isSuccessList(activityBaseResult)) {
                            if (activityBaseResult != null) {
                                ResultList result = activityBaseResult.getResultList();
                                if (result != null) {
                                    // Copies the rows and then removes every item whose region is
                                    // not "2" from the copy while looping over the original, which
                                    // avoids changing the list being looped over. For example,
                                    // regions [2, 1, 2] leave two items for the adapter.
                                    activityLists = new ArrayList<>(result.getRows());
                                    for (ActivityList item : (List<ActivityList>) result.getRows()) {
                                        if (!"2".equals(item.getRegion())) {
                                            activityLists.remove(item);
                                        }
                                    }
                                    activityAdapter = new ActivityAdapter(activityLists, ActivityASActivity.this, R.layout.item_activity);
                                    activityListView.setAdapter(activityAdapter);
                                    // Receives the unfiltered rows, so the invite, lucky-draw and
                                    // share entries are bound whatever their region is.
                                    bindActivityItems(result.getRows());
                                }
                            }
                        }
                        break;
                    case 4:// 完善资料结果
                        // Profile-completion reply; it updates the gold total and shows a toast in
                        // the same way as the sign and share replies.
                        BaseResult saveResult = (BaseResult) msg.obj;
                        if (isSuccess(saveResult)) {
                            if (saveResult.getResult() != null) {
                                HashMap<String, Object> result = (HashMap<String, Object>) saveResult.getResult();
                                if (result.containsKey("allgold") && result.get("allgold") != null) {
                                    goldText.setText((String) result.get("allgold") + "个");
                                    goldCount = (String) result.get("allgold");
                                }
                                if (result.containsKey("addgold") && result.get("addgold") != null) {
                                    showToastShort("完善资料完成,增加金币:" + (String) result.get("addgold") + "个");
                                }
                            }
                        }
                        break;
                    case 5://兑吧
                        BaseResult duiBaResult = (BaseResult) msg.obj;
                        // Without a logged-in user id the reply is not used, and only the failure
                        // toast is shown.
                        if (TextUtils.isEmpty(UserInfoPref.getInstance().getUserId())) {
                            showToastShort("加载失败");
                        } else {
                            // The result is used directly as the mall page URL; an empty result
                            // opens nothing and shows no message.
                            if (!TextUtils.isEmpty((CharSequence) duiBaResult.getResult())) {
                                Bundle bundle = new Bundle();
                                HomeLianjie lianjie = new HomeLianjie();
                                lianjie.setTitle("金币商城");
                                lianjie.setUrl((String) duiBaResult.getResult());
                                bundle.putSerializable("home_lianjie", lianjie);
                                // Opened with REQUEST_JUMP, so the gold count is reloaded when the
                                // mall page returns.
                                startActivityNeedResult(ActvityJumpActivity.class, bundle, REQUEST_JUMP);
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
    protected void setListenner() {
        duibaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                HttpRequestUtils.loadDuibaData(ActivityASActivity.this.context, mUiHandler, tag, 5);
            }
        });
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RuleDialog(ActivityASActivity.this).show();
            }
        });

        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a known user with issign "1" is refused locally; with no person data yet
                // the request is sent and the server decides.
                if (userBorrower != null && "1".equals(userBorrower.getIssign())) {
                    showToastShort("您已签到");
                } else {
                    showLoadingDialog();
                    HttpRequestUtils.loadSignData(context, mUiHandler, tag, 1);
                }
            }
        });
        smileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers the full global invite link, which already holds the user id. Otherwise
                // it builds one from the list prefix: prefix "P" and user id "42" give "P42". If
                // both are empty, only the failure toast is shown.
                String url = (String) CreditApplication.getInstance().getGlobalValue("inviteurl");
                if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(inviteUrl)) {
                    url = inviteUrl + UserInfoPref.getInstance().getUserId();
                }
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    HomeLianjie lianjie = new HomeLianjie();
                    lianjie.setTitle("邀请赚金币");
                    lianjie.setUrl(url);
                    bundle.putSerializable("home_lianjie", lianjie);
                    startActivityNeedResult(ActvityJumpActivity.class, bundle, REQUEST_JUMP);
                } else {
                    showToastShort("加载失败");
                }
            }
        });

        readLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lucky draw needs a user id in the URL, so a user who is not logged in goes
                // to the login page, with "3" as login_from.
                if (TextUtils.isEmpty(UserInfoPref.getInstance().getUserId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_from", "3");
                    startActivity(LoginActivity.class, bundle);
                } else {
                    if (!TextUtils.isEmpty(luckyDrawUrl)) {
                        Bundle bundle = new Bundle();
                        HomeLianjie lianjie = new HomeLianjie();
                        lianjie.setTitle("幸运抽奖");
                        lianjie.setUrl(luckyDrawUrl + UserInfoPref.getInstance().getUserId());
                        bundle.putSerializable("home_lianjie", lianjie);
                        startActivityNeedResult(ActvityJumpActivity.class, bundle, REQUEST_JUMP);
                    } else {
                        showToastShort("加载失败");
                    }
                }

            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivitywithnoBundle(CoinsDetailActivity.class);
            }
        });

    }

    /**
     * Builds the share for the WEIXIN_CIRCLE platform from shareActivity. Each field falls back on
     * its own: a share item with a title but no URL shares its title with the default URL. Without
     * an image the picture URL is an empty string.
     */
    private void share() {
        String shareUrl;
        String shareDetail;
        String shareTitle;
        String picUrl;
        shareUrl = (shareActivity != null && !TextUtils.isEmpty(shareActivity.getUrl())) ? shareActivity.getUrl() : defaultShareUrl;
        shareDetail = (shareActivity != null && !TextUtils.isEmpty(shareActivity.getDetail())) ? shareActivity.getDetail() : defaultShareDetail;
        shareTitle = (shareActivity != null && !TextUtils.isEmpty(shareActivity.getTitle())) ? shareActivity.getTitle() : defaultShareTitle;
        picUrl = (shareActivity != null && !TextUtils.isEmpty(shareActivity.getImagepath())) ? shareActivity.getImagepath() : "";
        ShareUtils.shareToPlatform(context, SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, shareDetail, shareTitle, picUrl, shareListener);
        // shareFlag is stored for shareListener, which sends it in the share report when the SDK
        // reports success.
        shareFlag = "2";
    }

    /**
     * An audit value of "1" means all profile data is complete, so the authorization page is not
     * opened.
     */
    private void startAuthorization() {
        if (userBorrower != null && "1".equals(userBorrower.getAudit())) {
            showToastShort("您已经完善所有资料");
        } else {
            Intent intent = new Intent(context, AuthorizationActivity.class);
            // REQUEST_AUTHORIZATION makes onActivityResult reload the person data when this page
            // returns.
            startActivityForResult(intent, REQUEST_AUTHORIZATION);
        }
    }

    /**
     * Receives the outcome of the share SDK. Only success reports to the server with code 2; the
     * gold in that reply is handled in handleUiMessage. Error and cancel only show a toast.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showLoadingDialog();
            // Sends "3", the current shareFlag and an empty string; the loading dialog shown just
            // before is hidden when the reply or failure reaches handleUiMessage.
            HttpRequestUtils.loadShareData("3", shareFlag, "", context, mUiHandler, tag, 2);
            Toast.makeText(context, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTHORIZATION) {// 重新加载个人信息
            // Unlike REQUEST_JUMP, this branch does not return, so the authorization result is
            // also passed on to the share SDK below.
            HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 0);
        } else if (requestCode == REQUEST_JUMP) {
            // Pages opened with REQUEST_JUMP only trigger a data reload. The early return keeps
            // their result away from the share SDK.
            HttpRequestUtils.loadPersonData(context, mUiHandler, tag, 0);
            return;
        }
        // Forwarding the result lets the share SDK finish its flow and call shareListener.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the tagged list items to the page: "yq" fills the invite card, "cj" fills the
     * lucky-draw card and "fxwa" becomes the share content. Other tags are skipped. A null list
     * changes nothing, so fields from an earlier load keep their values.
     */
    private void bindActivityItems(List<ActivityList> items) {
        if (items != null) {
            for (ActivityList item : items) {

                if ("yq".equals(item.getTag())) {// 邀请
                    // The user id is appended to the server URL when the link is opened, so a
                    // login after the list loaded still counts. A later item with the same tag
                    // overwrites earlier ones.
                    inviteUrl = item.getUrl();
                    // With a logged-in user the whole link is stored globally so the invite click
                    // can use it even before this page has loaded the list.
                    if (!TextUtils.isEmpty(UserInfoPref.getInstance().getUserId())) {
                        // Example: prefix "P" and user id "42" store "P42" under "inviteurl".
                        CreditApplication.getInstance().putGlobalValue("inviteurl", inviteUrl + UserInfoPref.getInstance().getUserId());
                    }
                    // Without an image path the card keeps its current image.
                    if (!TextUtils.isEmpty(item.getImagepath())) {
                        GlideImageUtil.loadImage(context, item.getImagepath(), creditImage);
                    }
                    creditNameText.setText(item.getTitle());
                    creditDetailText.setText(item.getDetail());
                } else if ("cj".equals(item.getTag())) {// 抽奖
                    // Like inviteUrl, only the prefix is kept; the readLayout click appends the
                    // user id, and if several "cj" items come, the last one wins.
                    luckyDrawUrl = item.getUrl();
                    if (!TextUtils.isEmpty(item.getImagepath())) {
                        GlideImageUtil.loadImage(context, item.getImagepath(), luckyImage);
                    }
                    creditNameText2.setText(item.getTitle());
                    creditDetailText2.setText(item.getDetail());
                } else if ("fxwa".equals(item.getTag())) {// 分享
                    // The last "fxwa" item wins; share() reads its URL, detail, title and image,
                    // each with its own fallback.
                    shareActivity = item;
                }
            }
        }
    }
}
