package com.iot.glb.ui.mine.xiaoxi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.AppCenterViewPagerAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.widght.CustomRadioButtonNew;

import java.util.ArrayList;

/**
 * 我的消息
 */
public class MyNoticeActivityNew extends BaseTitleActivity {

    private CustomRadioButtonNew activityTab,messageTab;
    private ViewPager viewPager;
    private AppCenterViewPagerAdapter pagerAdapter;

    public static final String MY_MESSAGE_ACTION = "com.iot.glb.my_message";

    private MyMessageBroadCastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_notice_new);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("我的消息");
        activityTab.setSelected(true);
        viewPager.setOffscreenPageLimit(0);
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        MyActivityFragment activity = new MyActivityFragment();
        MyNewsFragment news = new MyNewsFragment();
        list.add(activity);
        list.add(news);
        pagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(list);
        viewPager.setAdapter(pagerAdapter);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("category")) {
                int category = b.getInt("category");
                selectTab(category);
                viewPager.setCurrentItem(category);
            }
        }

        receiver = new MyMessageBroadCastReceiver();
        registerReceiver(receiver, new IntentFilter(MY_MESSAGE_ACTION));

        int userMessageNum = UserInfoPref.getInstance().getMessageCount();
        int appActivityNum = UserInfoPref.getInstance().getActivityCount();

        activityTab.setNeedUpdateCount(appActivityNum);
        messageTab.setNeedUpdateCount(userMessageNum);
    }

    @Override
    protected void setListenner() {

        activityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
                viewPager.setCurrentItem(0);
            }
        });

        messageTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(1);
                viewPager.setCurrentItem(1);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        activityTab = (CustomRadioButtonNew)findViewById(R.id.mine_activity);
        messageTab = (CustomRadioButtonNew)findViewById(R.id.mine_message);
        viewPager = (ViewPager) findViewById(R.id.person_viewpager);
    }

    private void selectTab(int position){
        switch (position) {
            case 0:
                activityTab.setSelected(true);
                messageTab.setSelected(false);
                break;
            case 1:
                activityTab.setSelected(false);
                messageTab.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    class MyMessageBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新未读数目
            int userMessageNum = UserInfoPref.getInstance().getMessageCount();
            int appActivityNum = UserInfoPref.getInstance().getActivityCount();

            activityTab.setNeedUpdateCount(appActivityNum);
            messageTab.setNeedUpdateCount(userMessageNum);
        }
    }
}
