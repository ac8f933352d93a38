/*
 * Fragment for a daily check-in screen that shows the user's check-in status, a seven-day strip,
 * the gold count, and buttons to share and to open the profile. Every server call goes through
 * HttpRequestUtils with this fragment's handler and a code of 0, 1 or 2. The handler branches on
 * msg.arg1 with the same codes: 0 for the profile, 1 for check-in and 2 for the share reward. The
 * profile load runs from lazyLoad on first display, from onResume when the app-wide
 * "mine_signneed_update" flag is true, and after returning from MineMessageActivity. The fields
 * signDays, gold, shareType and hasSignedUpdate carry state between these callbacks.
 */
package com.iot.glb.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.mine.personmessage.MineMessageActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.ShareUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class ActivityFrament extends BaseTitleFragment {


    /**
     * Shows the profile's percentage value wrapped in parentheses, for example "(80%)".
     */
    private TextView percentageText;
    private LinearLayout signLayout;
    private TextView signStatusText;
    private TextView signDaysText;
    private TextView weweText;

    private LinearLayout weekLayout;

    private TextView oneWeek;
    private TextView oneDay;
    private TextView oneDate;

    private TextView twoWeek;
    private TextView twoDay;
    private TextView twoDate;

    private TextView threeWeek;
    private TextView threeDay;
    private TextView threeDate;

    private TextView fourWeek;
    private TextView fourDay;
    private TextView fourDate;

    private TextView fiveWeek;
    private TextView fiveDay;
    private TextView fiveDate;

    private TextView sixWeek;
    private TextView sixDay;
    private TextView sixDate;

    private TextView sevenWeek;
    private TextView sevenDay;
    private TextView sevenDate;

    /**
     * Seven-element arrays in strip order, built in createView and handed as a group to
     * FileUtil.setSignWeek to redraw the week.
     */
    private TextView[] weekTexts;
    private TextView[] dayTexts;
    private TextView[] dateTexts;

    private TextView goldText;
    private TextView creditItemName;
    private TextView creditItemDetail;
    private ImageView creditItemImage;

    private LinearLayout signSmileLayout;
    private LinearLayout signReadLayout;

    private Button wechatCircleButton;
    private Button qzoneButton;
    private Button mineButton;

    /**
     * Streak length from the last profile load; a successful check-in displays signDays + 1 but
     * leaves this field unchanged.
     */
    private int signDays;
    private UserBorrower userBorrower;
    /**
     * Latest gold count as the server's string, replaced from the profile or from the "allgold"
     * entry of a check-in or share reply.
     */
    private String gold;
    //更新过是否到下一页没有进行更新操作
    private boolean hasSignedUpdate;
    //分享类型（用来获得金币数目）
    private String shareType;

    //分享类型一
    public final int typeOne= 1;
    //分享类型二
    public final int typeTwo = 2;


    /**
     * Title, text and URL passed unchanged to ShareUtils by both share buttons.
     */
    private final String shareTitle= "现金贷";
    private String shareContent = "轻松借款,贷款无忧,总有一款适合你";
    private String shareUrl = "http://share.example:10080/openapi/html/app_share/appshare.html?apptype=xjd";


    /**
     * Factory with no arguments, so nothing is read from a Bundle.
     */
    public static ActivityFrament newInstance(){
        return new ActivityFrament();
    }


    /**
     * Stays false until setUpDatas has configured the title bar, so lazyLoad cannot start a
     * request earlier.
     */
    private boolean pendingLoad = false;

    /**
     * Sets up the title bar with a right-hand "明细" entry, then arms pendingLoad and tries
     * lazyLoad; if the fragment is not yet visible, the profile request waits for a later lazyLoad
     * call.
     */
    @Override
    protected void setUpDatas(Bundle savedInstanceState) {
        titleText.setText("活动中心");
        titleImage.setVisibility(View.GONE);

        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText("明细");
        pendingLoad = true;
        lazyLoad();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs first so the loading indicator is hidden for every reply, including failures and
        // replies that checkResult rejects.
        hideLoading();
        switch (msg.what){
            case 1:
                //更新用户信息
                switch (msg.arg1) {
                    case 0:
                        // Profile reply: the result is cast to UserBorrower, saved as JSON through
                        // UserInfoPref, and used to fill every field on the screen.
                        BaseResult result = (BaseResult) msg.obj;
                        if (checkResult(result)){
                            // Clearing the flag stops onResume from reloading, and hasSignedUpdate
                            // stops lazyLoad from issuing the same request again.
                            CreditApplication.getInstance().putValue("mine_signneed_update", false);
                            hasSignedUpdate = true;
                            if (result.getResult() != null){
                                userBorrower = (UserBorrower) result.getResult();
                                if (userBorrower != null){
                                    //保存用户信息到本地
                                    UserInfoPref.getInstance().setUserInfo(GsonUtils.getInstance().getGson().toJson(userBorrower));
                                    gold = userBorrower.getGold();
                                    goldText.setText(userBorrower.getGold() + "个");

                                    // The week strip receives whether today is already checked in
                                    // ("1") and the streak length, and fills the three label
                                    // arrays.
                                    FileUtil.setSignWeek("1".equals(userBorrower.getIssign()),userBorrower.getSigntime(),dateTexts,dayTexts,weekTexts);

                                    signDays = userBorrower.getSigntime();

                                    // Both branches show the streak; only an issign of "1" marks
                                    // today done and disables the check-in area so it cannot be
                                    // tapped twice.
                                    if ("1".equals(userBorrower.getIssign())) {
                                        signStatusText.setText("已签到");
                                        signDaysText.setText("连签" + signDays + "天");
                                        signDaysText.setVisibility(View.VISIBLE);
                                        signLayout.setEnabled(false);
                                    }else{
                                        signStatusText.setText("未签到");
                                        signDaysText.setText("连签" + signDays + "天");
                                        signDaysText.setVisibility(View.VISIBLE);
                                        signLayout.setEnabled(true);
                                    }

                                    percentageText.setText("(" + userBorrower.getPercentage() + ")");

                                }
                            }
                        }
                        break;

                    // Check-in reply: the result is a string map whose optional "allgold" and
                    // "addgold" entries update the total and the toast.
                    case 1:
                        BaseResult signResult = (BaseResult) msg.obj;
                        if (checkResult(signResult)){
                            if (signResult.getResult() != null) {
                                HashMap<String, String> numberMap = (HashMap<String, String>) signResult.getResult();
                                if (numberMap.containsKey("allgold")){
                                    if (numberMap.get("allgold") != null){
                                        goldText.setText(numberMap.get("allgold") + "个");
                                        gold = numberMap.get("allgold");
                                    }
                                }
                                if (numberMap.containsKey("addgold")){
                                    if (numberMap.get("addgold") != null) {
                                        showToast("签到成功,增加金币:" + numberMap.get("addgold") + "个");
                                    }
                                }
                                // The streak shown is derived locally, not sent by the server; for
                                // example, a loaded signDays of 4 displays "连签5天" and marks five
                                // days in the strip.
                                signStatusText.setText("已签到");
                                signDaysText.setText("连签" + (signDays + 1) + "天");
                                signDaysText.setVisibility(View.VISIBLE);
                                FileUtil.setSignWeek(true,signDays + 1,dateTexts,dayTexts,weekTexts);
                                signLayout.setEnabled(false);
                            }
                        }
                        break;

                    // Share reward reply: it is applied only when the last share button pressed
                    // set shareType to "2" or "4".
                    case 2:
                        BaseResult numberResult = (BaseResult) msg.obj;

                        if (checkResult(numberResult)){
                            //如果此次操作不是分享则不加载金币数目
                            if (numberResult.getResult() != null && ("2".equals(shareType) || "4".equals(shareType))) {
                                HashMap<String, String> numberMap = (HashMap<String, String>) numberResult.getResult();
                                if (numberMap.containsKey("allgold")){
                                    if (numberMap.get("allgold") != null){
                                        //保存首页金币数目
                                        goldText.setText(numberMap.get("allgold") + "个");
                                        gold = numberMap.get("allgold");
                                    }
                                }
                                if (numberMap.containsKey("addgold")){
                                    if (numberMap.get("addgold") != null) {
                                        showToast("分享成功,增加金币:" + numberMap.get("addgold") + "个");
                                    }
                                }
                            }
                        }
                    default:
                        break;
                }
                break;
            // A message with what == 2 shows a generic load-failure toast and changes no state.
            case 2:
                showToast("加载失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListenner() {
        // Tapping the check-in area sends the check-in request, whose reply arrives as arg1 == 1.
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //签到
                showLoading();
                HttpRequestUtils.loadSignData(context, handler, tag, 1);
            }
        });
        signSmileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微笑
            }

        });
        // Does nothing when the loaded profile has audit "1". Otherwise it passes userBorrower,
        // which is still null if no profile has loaded, and uses request code 1 so that
        // onActivityResult reloads the profile.
        mineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //个人信息
                if(userBorrower != null && "1".equals(userBorrower.getAudit()))return;
                Bundle bundle=new Bundle();
                bundle.putSerializable("usermessage", userBorrower);
                //跳转    的方法
                Intent intent=new Intent(context,MineMessageActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent,1);
            }
        });
        // Acts only when there is no stored token, opening login with login_from "3"; for a
        // logged-in user the tap has no effect.
        signReadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //阅读

                if (TextUtils.isEmpty(UserInfoPref.getInstance().getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_from", "3");
                    startActivity(LoginActivity.class,bundle);
                }
            }
        });
        // shareType is set right after the share call; the listener's onResult sends it to
        // loadShareData, and case 2 of handleMessage checks it again.
        wechatCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信朋友圈
                ShareUtils.shareToPlatform(context, SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, shareContent, shareTitle, "", shareListener);
                shareType = "2";
            }
        });
        qzoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空间
                ShareUtils.shareToPlatform(context, SHARE_MEDIA.QZONE, shareUrl, shareContent, shareTitle, "", shareListener);
                shareType = "4";
            }
        });

        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CoinsDetailActivity.class);
            }
        });

    }

    /**
     * Inflates the layout and binds every view, including all 21 day cells. The cell arrays must
     * exist before any profile reply arrives, because handleMessage passes them to FileUtil.
     */
    @Override
    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_sign_in, null);
        signLayout = (LinearLayout) rootView.findViewById(R.id.sigin_linear);
        signStatusText = (TextView) rootView.findViewById(R.id.sigin_text1);
        signDaysText = (TextView) rootView.findViewById(R.id.sigin_text2);
        weweText = (TextView) rootView.findViewById(R.id.wewe);
        weekLayout = (LinearLayout) rootView.findViewById(R.id.sign_linear);
        goldText = (TextView) rootView.findViewById(R.id.sigin_cioins);
        creditItemName = (TextView) rootView.findViewById(R.id.credit_item_name);
        creditItemDetail = (TextView) rootView.findViewById(R.id.credit_item_detail);
        creditItemImage = (ImageView) rootView.findViewById(R.id.credit_item_image);
        signSmileLayout = (LinearLayout) rootView.findViewById(R.id.sign_smile);
        signReadLayout = (LinearLayout) rootView.findViewById(R.id.sign_read);
        // Makes the share and profile button row visible, since the same layout is inflated here.
        rootView.findViewById(R.id.sign_fragment_buttons).setVisibility(View.VISIBLE);
        wechatCircleButton = (Button) rootView.findViewById(R.id.sign_share_wechat);
        qzoneButton = (Button) rootView.findViewById(R.id.sign_share_qzone);
        mineButton = (Button) rootView.findViewById(R.id.sign_mine);
        percentageText = (TextView) rootView.findViewById(R.id.sign_percentage);


        oneWeek = (TextView) weekLayout.findViewById(R.id.one_xingqi);
        oneDay = (TextView) weekLayout.findViewById(R.id.one_day);
        oneDate = (TextView) weekLayout.findViewById(R.id.one_riqi);

        twoWeek = (TextView) weekLayout.findViewById(R.id.two_xingqi);
        twoDay = (TextView) weekLayout.findViewById(R.id.two_day);
        twoDate = (TextView) weekLayout.findViewById(R.id.two_riqi);

        threeWeek = (TextView) weekLayout.findViewById(R.id.three_xingqi);
        threeDay = (TextView) weekLayout.findViewById(R.id.three_day);
        threeDate = (TextView) weekLayout.findViewById(R.id.three_riqi);

        fourWeek = (TextView) weekLayout.findViewById(R.id.four_xingqi);
        fourDay = (TextView) weekLayout.findViewById(R.id.four_day);
        fourDate = (TextView) weekLayout.findViewById(R.id.four_riqi);

        fiveWeek = (TextView) weekLayout.findViewById(R.id.five_xingqi);
        fiveDay = (TextView) weekLayout.findViewById(R.id.five_day);
        fiveDate = (TextView) weekLayout.findViewById(R.id.five_riqi);

        sixWeek = (TextView) weekLayout.findViewById(R.id.six_xingqi);
        sixDay = (TextView) weekLayout.findViewById(R.id.six_day);
        sixDate = (TextView) weekLayout.findViewById(R.id.six_riqi);

        sevenWeek = (TextView) weekLayout.findViewById(R.id.seven_xingqi);
        sevenDay = (TextView) weekLayout.findViewById(R.id.seven_day);
        sevenDate = (TextView) weekLayout.findViewById(R.id.seven_riqi);


        weekTexts = new TextView[]{oneWeek,twoWeek,threeWeek,fourWeek,fiveWeek,sixWeek,sevenWeek};
        dayTexts = new TextView[]{oneDay,twoDay,threeDay,fourDay,fiveDay,sixDay,sevenDay};
        dateTexts = new TextView[]{oneDate,twoDate,threeDate,fourDate,fiveDate,sixDate,sevenDate};

        // The base createView is called only after rootView and the fields are assigned.
        super.createView(inflater);
        return rootView;
    }


    //友盟第三方回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            showLoading();
            HttpRequestUtils.loadPersonData(context, handler, tag, 0);
        } else {
            UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads only when all three hold: the fragment is visible, setUpDatas has run, and no profile
     * reply has yet been applied.
     */
    @Override
    protected void lazyLoad() {
        if(!isVisible || !pendingLoad || hasSignedUpdate)return;
        showLoading();
        HttpRequestUtils.loadPersonData(context, handler, tag, 0);
    }

    //分享回调
    private UMShareListener shareListener  = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            showLoading();
            HttpRequestUtils.loadShareData("3", shareType, "", context, handler, tag, 2);

            Toast.makeText(context," 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context," 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context," 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The hasKey check guards the Boolean cast, which would fail on a missing key; the flag is
     * cleared again when the profile reply is applied.
     */
    @Override
    public void onResume() {
        super.onResume();

        //非第一次进入APP返回个人信息更新资料
        if (CreditApplication.getInstance().hasKey("mine_signneed_update") && (Boolean) CreditApplication.getInstance().getValue("mine_signneed_update")) {
            showLoading();
            HttpRequestUtils.loadPersonData(context, handler, tag, 0);
        }
    }
}
