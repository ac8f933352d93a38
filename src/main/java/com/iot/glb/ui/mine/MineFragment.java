/*
 * Builds the "mine" tab: a header with the user's name and formatted phone, and a fixed five-item
 * menu whose taps open screens and send statistics events. Loading is lazy. initView binds the
 * views, initData builds the menu and sets viewCreated, and lazyLoad sends the person and lottery
 * requests only when the fragment is visible, its view exists and nothing has loaded yet. Replies
 * reach handleUiMessage and are told apart by msg.arg1: 0 for the profile, 1 for the lottery and
 * invite links, 2 for the follow info. A red-dot flag on the adapter follows the sum of two stored
 * message counts, checked again in initData, in onResume and on each "com.iot.glb.message"
 * broadcast.
 */
package com.iot.glb.ui.mine;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.MineAdapter;
import com.iot.glb.base.BasePostDelayFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.bean.MyFunctionItem;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.activity.ActvityJumpActivity;
import com.iot.glb.ui.mine.loan.MineLoanActivity2;
import com.iot.glb.ui.mine.personmessage.MineMessageActivity;
import com.iot.glb.ui.mine.xiaoxi.MyNoticeActivityNew;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.RegularUtil;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.ImageTextDialog;

import java.util.HashMap;

/**
 * 我的
 */
public class MineFragment extends BasePostDelayFragment implements View.OnClickListener {

    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private LinearLayout headerView;

    private ListView menuList;
    private MineAdapter menuAdapter;
    /**
     * Menu entries in list order; the click handler indexes this array by the tapped position.
     */
    private MyFunctionItem[] menuItems;

    private ImageView headImage;
    private TextView nameText;
    private TextView phoneText;

    /**
     * Latest profile, taken from the person reply or, when position 2 is tapped, parsed from the
     * JSON saved in UserInfoPref.
     */
    private UserBorrower userBorrower;

    /**
     * Set by any msg.what 1 message, whatever its arg1, and never cleared in this class; once any
     * reply has arrived, lazyLoad sends nothing.
     */
    private boolean dataLoaded;
    /**
     * Becomes true at the end of initData, after the list and adapter exist, and lazyLoad requires
     * it.
     */
    private boolean viewCreated = false;
    private MyBroadCastReceiver receiver;
    public final int TYPE_PERSON = 1;
    public final int TYPE_LOTTERY = 2;

    /**
     * A new dialog is made for each follow reply that has "wechaturl"; onClick reads it, so the
     * copy button needs such a reply first.
     */
    private ImageTextDialog wechatDialog;
    /**
     * Text copied to the clipboard by the right button; it stays null until a follow reply
     * includes "wechatno".
     */
    private String wechatNo;
    private Button copyButton;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // menuList must already be bound by initView, because the adapter is attached to it here.
        menuItems = createMenuItems();
        menuAdapter = new MineAdapter(context, menuItems);
        menuList.setAdapter(menuAdapter);

        /**判断小红点是否显示*/
        if (UserInfoPref.getInstance().getUserMessage() + UserInfoPref.getInstance().getActivityMessage() != 0) {
            // Runs when the user and activity message counts sum to non-zero, for example 2 + 0; a
            // zero sum leaves the adapter's default.
            menuAdapter.setShowMessageNotice(true);
            menuAdapter.notifyDataSetChanged();
        }

        receiver = new MyBroadCastReceiver();
        // Registered on the host activity and unregistered in onDestroy, so the two calls must
        // stay paired.
        getActivity().registerReceiver(receiver, new IntentFilter("com.iot.glb.message"));

        // The flag has to be set before lazyLoad, which otherwise skips the first load.
        viewCreated = true;
        lazyLoad();
    }

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // The loading view closes for every reply, including the statistics calls that pass 9,
        // which no arg1 case reads.
        hideLoading();
        switch (msg.what) {
            case 1:
                dataLoaded = true;
                switch (msg.arg1) {
                    case 0:
                        // arg1 0: on success the profile is shown and then saved as JSON in
                        // UserInfoPref, where the "my info" tap reads it back.
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (isSuccess(baseResult)) {
                            if (baseResult.getResult() != null && baseResult.getResult() != null) {
                                userBorrower = (UserBorrower) baseResult.getResult();
                                if (userBorrower != null) {
                                    updateUserInfo();
                                    /**保存数据到本地*/
                                    UserInfoPref.getInstance().setPersonMessage(GsonUtils.getInstance().getGson().toJson(userBorrower));

                                }

                            }
                        }

                        break;
                    case 1:
                        // arg1 1: the links are stored in CreditApplication only for keys present
                        // in the map, so a missing key keeps any earlier value. The "yaoqing"
                        // branch of the click handler reads "inviteurl".
                        BaseResult baseResult1 = (BaseResult) msg.obj;
                        if (isSuccess(baseResult1)) {
                            HashMap<String, String> map = (HashMap<String, String>) baseResult1.getResult();
                            if (map != null) {
                                if (map.containsKey("lucklyurl")) {
                                    CreditApplication.putValue("lucklyurl ", map.get("lucklyurl"));
                                }

                                if (map.containsKey("inviteurl")) {
                                    CreditApplication.putValue("inviteurl", map.get("inviteurl"));
                                }

                            }
                            ;
                        }
                        break;

                    case 2:
                        // arg1 2: "wechaturl" opens a fresh ImageTextDialog showing that image,
                        // with this fragment as its right-button listener, and "wechatno" supplies
                        // the text that onClick copies.
                        BaseResult baseResult2 = (BaseResult) msg.obj;
                        if (isSuccess(baseResult2)) {
                            HashMap<String, String> map = (HashMap<String, String>) baseResult2.getResult();
                            if (map != null) {
                                if (map.containsKey("wechaturl")) {
                                    String wechaturl = map.get("wechaturl");
                                    wechatDialog = new ImageTextDialog(getActivity());
                                    wechatDialog.show();
                                    wechatDialog.setImageUrl(wechaturl);
                                    wechatDialog.setRightButtonListener(this);
                                }
                                if (map.containsKey("wechatno")) {
                                    wechatNo = map.get("wechatno");
                                }
                            }
                            ;
                        }
                        break;
                }
                break;
            case 2:
                showErrorToast("加载失败");
                break;

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        /**判断小红点是否显示*/
        if (UserInfoPref.getInstance().getUserMessage() + UserInfoPref.getInstance().getActivityMessage() != 0) {

            // Checked on every resume, so the dot turns off once both counts have dropped to zero
            // elsewhere.
            menuAdapter.setShowMessageNotice(true);
            menuAdapter.notifyDataSetChanged();
        } else {
            menuAdapter.setShowMessageNotice(false);
            menuAdapter.notifyDataSetChanged();
        }


        // "mine_need_update" works once: when it is true the profile is reloaded and the flag
        // reset to false. The stored value must be a Boolean for the cast.
        if (CreditApplication.containsKey("mine_need_update")) {

            boolean need_update = (Boolean) CreditApplication.getValue("mine_need_update");
            if (need_update) {
                HttpRequestUtils.loadPersonData(context, handler, tag, 0);
                CreditApplication.putValue("mine_need_update", false);
            }

        }
    }

    @Override
    protected void setListener() {

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > -1) {
                    MyFunctionItem item = menuItems[position];
                    // An item must have a target class and a tag other than "divider"; all five
                    // built items have both.
                    if (item.getCla() != null && !item.getTag().equals("divider")) {

                        // Position 2, "my info", parses the profile saved in UserInfoPref each
                        // time; if parsing yields null, the bundle goes out empty.
                        if (position == 2) {

                            Bundle bundles = new Bundle();
                            String usermessgae = UserInfoPref.getInstance().getPersonMessage();
                            userBorrower = GsonUtils.getInstance().getGson().fromJson(usermessgae, UserBorrower.class);
                            if (userBorrower != null) {
                                bundles.putSerializable("usermessage", userBorrower);
                            }

                            openActivity(item.getCla(), bundles);
                        } else {
                            // "yaoqing" opens the stored invite link in ActvityJumpActivity, or
                            // shows a failure toast if the lottery reply has not stored one.
                            // "follow" requests the follow info with tag 2.
                            if (item.getTag().equals("yaoqing")) {
                                String url = (String) CreditApplication.getValue("inviteurl");
                                if (!TextUtils.isEmpty(url)) {
                                    Bundle bundles = new Bundle();
                                    HomeLianjie lianjie = new HomeLianjie();
                                    lianjie.setTitle("邀请赚金币");
                                    lianjie.setUrl(url);
                                    bundles.putSerializable("home_lianjie", lianjie);
                                    openActivity(ActvityJumpActivity.class, bundles);
                                } else {
                                    showErrorToast("加载失败");
                                }

                            } else if (item.getTag().equals("follow")) {

                                showLoading();
                                HttpRequestUtils.loadFollowWechat(context, handler, tag, 2);

                            } else {

                                openActivity(item.getCla());

                            }
                        }
                    }


                    // Each of positions 0 to 4 also sends its own statistics code with tag 9.
                    if (position == 0) {
                        HttpRequestUtils.loadStaticsParamsData(StatisticsCode.MineLoan.getNo(), context, handler, tag, 9);
                    } else if (position == 1) {
                        HttpRequestUtils.loadStaticsParamsData(StatisticsCode.Browse.getNo(), context, handler, tag, 9);
                    } else if (position == 2) {
                        HttpRequestUtils.loadStaticsParamsData(StatisticsCode.PersonMessage.getNo(), context, handler, tag, 9);
                    } else if (position == 3) {
                        HttpRequestUtils.loadStaticsParamsData(StatisticsCode.MineMessage.getNo(), context, handler, tag, 9);
                    } else if (position == 4) {
                        HttpRequestUtils.loadStaticsParamsData(StatisticsCode.Setting.getNo(), context, handler, tag, 9);
                    }
                }
            }
        });

    }

    /**
     * Order matters: the click handler links positions 2 and 0 to 4 to fixed behaviour and
     * statistics codes, so inserting an entry shifts all of them.
     */
    private MyFunctionItem[] createMenuItems() {
        MyFunctionItem[] items = new MyFunctionItem[]{
                new MyFunctionItem("我的申请", R.drawable.my_icon_application, MineLoanActivity2.class, "apply"),
                new MyFunctionItem("浏览记录", R.drawable.my_icon_jilv, BrowseActivity.class, "browse"),
                new MyFunctionItem("我的资料", R.drawable.my_icon_myinfo, MineMessageActivity.class, "mymessage"),
                new MyFunctionItem("我的消息", R.drawable.my_icon_notice, MyNoticeActivityNew.class, "message"),
                new MyFunctionItem("设置", R.drawable.my_icon_set, MySettingActivity.class, "setting")
        };
        return items;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        getActivity().unregisterReceiver(receiver);
    }


    @Override
    public View initView(LayoutInflater inflater) {
        // Binds the fields that initData and updateUserInfo use, so it must run before them.
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        headerView = (LinearLayout) inflater.inflate(R.layout.header_mine, null);
        menuList = (ListView) rootView.findViewById(R.id.mine_list);
        headImage = (ImageView) rootView.findViewById(R.id.mine_info_head_img);
        nameText = (TextView) rootView.findViewById(R.id.mine_info_name);
        phoneText = (TextView) rootView.findViewById(R.id.mine_info_phone);

        return rootView;
    }


    @Override
    protected void lazyLoad() {
        // All three conditions must hold. For example, visible with the view created but
        // dataLoaded already true sends no request.
        if (visibleToUser && viewCreated && !dataLoaded) {
            showLoading();
            HttpRequestUtils.loadPersonData(context, handler, tag, 0);
            HttpRequestUtils.loadLotteryData(context, handler, tag, 1);
        }
    }


    /**
     * 更新个人信息
     */
    private void updateUserInfo() {
        // An empty name hides the name view instead of showing blank text; the phone text is
        // always rewritten through formatMobile.
        if (TextUtils.isEmpty(userBorrower.getName())) {
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(userBorrower.getName());
        }
        phoneText.setText(RegularUtil.formatMobile(userBorrower.getMobile()));
    }

    @Override
    public void onClick(View v) {

        // Only the dialog's right button is handled. If a number is present it is copied to the
        // clipboard, the dialog closed if showing, and openWeChat called; otherwise a failure
        // toast is shown.
        if (v.getId() == R.id.btn_right) {
            ClipboardManager sysCopy = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (!TextUtils.isEmpty(wechatNo)) {
                sysCopy.setText(wechatNo);
                if (wechatDialog.isShowing()) {
                    wechatDialog.dismiss();
                }
                showToast("复制成功,进入微信粘贴即可!");
                openWeChat();
            } else {
                showErrorToast("加载失败");
            }
        }
    }

    private void openWeChat() {
        try {
            Intent intent = new Intent();
            // Starts a fixed package's launcher activity through an explicit component. NEW_TASK
            // runs it in its own task, and if the app is absent, ActivityNotFoundException becomes
            // a toast asking the user to install the client.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showErrorToast("请先安装微信客户端");
        }
    }


    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same red-dot rule as onResume, applied on each message broadcast received while the
            // fragment is registered.
            if (UserInfoPref.getInstance().getUserMessage() + UserInfoPref.getInstance().getActivityMessage() == 0) {
                menuAdapter.setShowMessageNotice(false);
                menuAdapter.notifyDataSetChanged();
            } else {
                menuAdapter.setShowMessageNotice(true);
                menuAdapter.notifyDataSetChanged();
            }

        }
    }


}
