/*
 * Runs the three-tab main screen: a ViewPager holds MainFragment, LoanFragment and MineFragment,
 * and three bottom radio buttons mirror the page shown. A button click calls selectTab, which
 * scrolls the pager, and the pager's page-selected callback then updates the button states, so the
 * buttons follow the pager rather than the click. The loan and mine buttons first send a
 * statistics request; the mine button opens LoginActivity instead when no member token is stored.
 * onCreate registers two broadcast receivers and binds MessageService, and onDestroy releases
 * them. A second back press within two seconds finishes the activity.
 */
package com.iot.glb.ui.main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.AppCenterViewPagerAdapter;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.loan.LoanFragment;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.mine.MineFragment;
import com.iot.glb.ui.service.MessageService;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.CustomRadioButton;
import com.iot.glb.widght.ParentViewPager;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

    /**
     * 声明  添加消息
     */
    public final static String MESSAGE_ACTION = "com.iot.glb.message";
    /**
     * A broadcast with this action reaches MyExitBroadCastReceiver, which only returns the pager
     * to the first tab.
     */
    public static final String EXIT_MESSAGE_ACTION = "com.iot.glb.exit_message";

    /**
     * View 首页
     */
    public CustomRadioButton mapButton;

    /**
     * View 贷款
     */
    public CustomRadioButton loanButton;

    /**
     * View 我的
     */
    public CustomRadioButton mineButton;

    private CustomRadioButton unusedRadioButton;

    /**
     * 消息展示
     */
    private CustomRadioButton messageCountButton;

    /**
     * 滑动页面
     */
    private ViewPager viewPager;

    /**
     * 页面适配器
     */
    private AppCenterViewPagerAdapter pagerAdapter;

    /**
     * 添加消息接收
     */
    private MyBroadCastReceiver messageReceiver;

    private MyExitBroadCastReceiver exitReceiver;

    /**
     * List order gives the tab indices 0, 1 and 2 used by selectTab and updateTabSelection.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Time in milliseconds of the last back press that showed the toast. It starts at 0, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Both callbacks are empty; the binding is made with BIND_AUTO_CREATE, so MessageService is
     * created and kept while it stays bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initViews must run first, because initFragments and setListeners use the buttons and the
        // pager it looks up.
        initViews();
        initFragments();
        setListeners();

        // 初始化消息广播
        messageReceiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MESSAGE_ACTION);
        // Each registration here is paired with an unregisterReceiver call in onDestroy.
        registerReceiver(messageReceiver, filter);

        exitReceiver = new MyExitBroadCastReceiver();
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction(EXIT_MESSAGE_ACTION);
        registerReceiver(exitReceiver, exitFilter);

        // 绑定Service
        bindService(new Intent(MainActivity.this, MessageService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);

        selectTab(0);
    }

    /**
     * 初始化页面控件信息
     */
    protected void initViews() {
        mapButton = (CustomRadioButton) findViewById(R.id.rb_map);
        loanButton = (CustomRadioButton) findViewById(R.id.rb_site);
        mineButton = (CustomRadioButton) findViewById(R.id.rb_pic);

        viewPager = (ParentViewPager) findViewById(R.id.appcenter_viewpager);
        // This looks up the same view id as mineButton, so the unread count from
        // MyBroadCastReceiver appears on the mine tab.
        messageCountButton = (CustomRadioButton) findViewById(R.id.rb_pic);
    }

    /**
     * 初始化Fragment
     */
    protected void initFragments() {
        // The first button is marked selected directly, because otherwise button state only
        // changes from the page-change listener.
        mapButton.setSelected(true);

        // 绑定service
        bindService(new Intent(MainActivity.this, MessageService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);

        fragments = new ArrayList<>();
        fragments.add(MainFragment.newInstance());
        fragments.add(LoanFragment.newInstance());
        fragments.add(MineFragment.newInstance());


        // ViewPager raises a limit below 1 to 1, so each neighbouring page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        pagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 初始化监听
     */
    protected void setListeners() {
        // 滑动改变底部按钮状态
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Both swipes and selectTab calls end here, which keeps exactly one button
                // selected for pages 0 to 2.
                updateTabSelection(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // 点击第一个tab（地图）
        mapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });

        //贷款
        loanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 贷款按钮点击统计
                HttpRequestUtils.loadStaticsParamsData(StatisticsCode.loanmenu.getNo(),
                        MainActivity.this, new Handler(), "MainActivity",
                        9);


                selectTab(1);
            }
        });

        // 点击第三个tab（我的）
        mineButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HttpRequestUtils.loadStaticsParamsData(StatisticsCode.MineMenu.getNo(),
                        MainActivity.this, new Handler(), "MainActivity",
                        9);

                //账号判断
                if(TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())){
                    Bundle bundle = new Bundle();
                    bundle.putString("login_from", "3");
                    Intent myIntent = new Intent(MainActivity.this, LoginActivity.class);
                    myIntent.putExtras(bundle);
                    startActivity(myIntent);
                }else{
                    selectTab(2);
                }
            }
        });
    }

    /**
     * 设置底部tab选择
     * 
     * @param index
     */
    public void selectTab(int index) {
        // The page change is animated. ViewPager clamps an index outside the adapter's range to
        // the nearest page.
        viewPager.setCurrentItem(index, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        intent.setClass(this, MessageService.class);
        // Unbinding and unregistering undo what onCreate set up. Each receiver is unregistered
        // once, since each was registered once.
        unbindService(serviceConnection);
        unregisterReceiver(messageReceiver);
        unregisterReceiver(exitReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10000 ms and 11500 ms differ by 1500, which is not over 2000, so
            // the second press exits. A press at 12500 ms instead differs by 2500, so the toast
            // shows again and the timestamp resets.
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
                Toast.makeText(this, "再按一次退出程序", 0).show();
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                Intent localIntent = new Intent();
                // This action is not one of the two actions this activity registers receivers for,
                // so the broadcast goes only to other receivers.
                localIntent.setAction("com.example.scoolmate.exit");
                sendBroadcast(localIntent);
                finish();
            }
            flag = true;
        } else {
            // Keys other than back get the default handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void updateTabSelection(int index) {

        // An index outside 0 to 2 leaves all three buttons unchanged.
        switch (index) {
            case 0:
                mapButton.setSelected(true);
                loanButton.setSelected(false);
                mineButton.setSelected(false);
                break;
            case 1:
                mapButton.setSelected(false);
                loanButton.setSelected(true);
                mineButton.setSelected(false);
                break;
            case 2:
                mapButton.setSelected(false);
                loanButton.setSelected(false);
                mineButton.setSelected(true);
                break;

        }
    }

    /**
     * 退出监听类
     */
    class MyExitBroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            selectTab(0);
        }

    }

    /**
     *  监听类
     */
    class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Counts are read from preferences on each broadcast, not from the intent. The badge
            // shows their sum; for example, 3 messages and 2 activity messages show 5.
            int messageCount = UserInfoPref.getInstance().getUserMessage();
            int activityCount = UserInfoPref.getInstance().getActivityMessage();

            messageCountButton.setNeedUpdateCount(messageCount + activityCount);
        }
    }

}
