/*
 * Shows a settings list of five fixed entries plus a logout footer, and routes each tap. Rows 0
 * and 1 open the activity stored in their item. Rows 2 and 3 open dialogs that are built on first
 * use, and their buttons call back into this activity's onClick. Row 4 opens the app's store page.
 * The footer button clears stored user data, signs off analytics, opens login and broadcasts an
 * exit action before finishing. onCreate must run setUpViews, setUpDatas and setListenner in that
 * order, since each one uses the views or data the previous one set.
 */
package com.iot.glb.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.SettingAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.MyFunctionItem;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.widght.HotPhoneDialogSetting;
import com.iot.glb.widght.TeamWorkDialog;
import com.umeng.analytics.MobclickAgent;

public class MySettingActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private LinearLayout footerView;
    private Button exitButton;
    private SettingAdapter settingAdapter;
    private MyFunctionItem[] functionItems;
    private HotPhoneDialogSetting hotPhoneDialog;
    private TeamWorkDialog teamWorkDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        listView = (ListView) findViewById(R.id.mine_list);
        // Inflated without a parent, it becomes the list footer in setUpDatas, so exitButton lives
        // inside it and not in the activity layout.
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.footerview_setting, null);
        exitButton = (Button) footerView.findViewById(R.id.exit);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("设置");
        functionItems = createFunctionItems();
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView once an adapter is set. It takes position 5, after the five items.
        listView.addFooterView(footerView);
        settingAdapter = new SettingAdapter(context, functionItems);
        listView.setAdapter(settingAdapter);
    }

    @Override
    protected void setListenner() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 去应用市场打分
                if (position == 4) {
                    // Position 4 is the rating item. Positions follow the array order from
                    // createFunctionItems, so reordering that array would send taps to the wrong
                    // branch. The market URI names this app's package, and if no app can handle
                    // it, startActivity throws and the catch shows the toast.
                    try {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToastShort("请先安装个应用市场");
                    }
                } else if (position == 2) {
                    // The dialog is built on the first tap and reused afterwards. The click
                    // listener is set again on every show, which points its buttons at onClick
                    // below.
                    if (hotPhoneDialog == null) {
                        hotPhoneDialog = new HotPhoneDialogSetting(context);
                    }
                    hotPhoneDialog.show();
                    hotPhoneDialog.setClickListener(MySettingActivity.this);
                } else if (position == 3) {
                    if (teamWorkDialog == null) {
                        teamWorkDialog = new TeamWorkDialog(context);
                    }
                    teamWorkDialog.show();
                    teamWorkDialog.setClickListener(MySettingActivity.this);
                } else if (position < functionItems.length && functionItems[position].getTitle() != null) {
                    MyFunctionItem functionItem = functionItems[position];
                    if (functionItem.getCla() != null && !functionItem.getCla().getName().equals("Object")) {
                        startActivitywithnoBundle(functionItem.getCla());
                    }
                }
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored user data is cleared before the login screen starts, and the value 3 is
                // passed to LoginActivity as the login_from extra.
                UserInfoPref.getInstance().clear();
                MobclickAgent.onProfileSignOff();
                Bundle bundle = new Bundle();
                bundle.putString("login_from", "3");
                startActivity(LoginActivity.class, bundle);
                Intent intent = new Intent();
                // The exit broadcast goes out after the login screen has been started and before
                // this activity finishes.
                intent.setAction("com.iot.glb.exit_message");
                sendBroadcast(intent);
                context.finish();
            }
        });
    }

    /**
     * The array order fixes the list positions: 0 about, 1 feedback, 2 hotline, 3 cooperation, 4
     * rating. Only the first two carry a target class. The other three pass null and are handled
     * by position in setListenner.
     */
    private MyFunctionItem[] createFunctionItems() {
        MyFunctionItem aboutUs = new MyFunctionItem("关于我们", -1, AboutUsActivity.class, "about");
        MyFunctionItem suggest = new MyFunctionItem("意见反馈", -1, SuggestionActivity.class, "suggest");
        MyFunctionItem hotPhone = new MyFunctionItem("客服热线", -1, null, "phone");
        MyFunctionItem corperation = new MyFunctionItem("商务合作", -1, null, "corperation");
        MyFunctionItem appraise = new MyFunctionItem("给个好评吧", -1, null, "appraise");
        return new MyFunctionItem[] { aboutUs, suggest, hotPhone, corperation, appraise };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ids come from the two dialogs' buttons: dialog_confirm closes the cooperation
            // dialog, and dialog_confirm_btn closes the hotline dialog and opens the dialer. The
            // null checks cover a click that arrives before its dialog was built.
            case R.id.dialog_confirm:
                if (teamWorkDialog != null) {
                    teamWorkDialog.dismiss();
                }
                break;
            case R.id.dialog_confirm_btn:
                if (hotPhoneDialog != null) {
                    hotPhoneDialog.dismiss();
                }
                try {
                    Uri uri = Uri.parse("tel:400-000-0000");
                    // ACTION_DIAL only fills the number into the dialer, so no call permission is
                    // needed. A failure to start the dialer is only logged.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
