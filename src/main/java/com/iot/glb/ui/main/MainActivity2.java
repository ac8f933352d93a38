/*
 * Runs a main screen whose pages come from the server. setUpDatas requests the home link list, and
 * handleUiMessage builds two HomeJumpFragment pages from the third and fourth rows of a successful
 * reply and installs them in the pager. Until that reply arrives, the pager has no adapter. The
 * bottom buttons scroll the pager through selectTab and follow it through onPageSelected. The
 * third button only opens LoginActivity, and only when no token is stored. A back press within two
 * seconds of the last toast finishes the activity.
 */
package com.iot.glb.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.AppCenterViewPagerAdapter;
import com.iot.glb.base.BaseActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.widght.CustomRadioButton;
import com.iot.glb.widght.ParentViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity2 extends BaseActivity {

	public final int firstTab = 1;
	public final int secondTab = 2;

	/**
	 * 声明  添加消息
	 */
	public static final String MESSAGE_ACTION = "com.iot.glb.message";
	public static final String EXIT_MESSAGE_ACTION = "com.iot.glb.exit_message";

	/**
	 * View 首页
	 */
	public CustomRadioButton mapButton;

	/**
	 * View 第二个tab
	 */
	public CustomRadioButton siteButton;

	/**
	 * View 我的
	 */
	public CustomRadioButton picButton;

	private CustomRadioButton unusedRadioButton;

	private CustomRadioButton pictureButton;

	/**
	 * 滑动页面
	 */
	private ViewPager viewPager;

	/**
	 * 页面适配器
	 */
	private AppCenterViewPagerAdapter pagerAdapter;
	private MyExitBroadCastReceiver exitReceiver;

	private ArrayList<Fragment> fragments;
	
	private long lastBackPressTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);

		setUpViews();
		setUpDatas();
		setListenner();

		exitReceiver = new MyExitBroadCastReceiver();
		IntentFilter exitFilter = new IntentFilter();
		exitFilter.addAction(EXIT_MESSAGE_ACTION);
		registerReceiver(exitReceiver, exitFilter);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		
		switch(msg.what){
        case 1:
        	switch(msg.arg1){
        	case 0:
        		@SuppressWarnings("unchecked")
				BaseResultList resultListPage = (BaseResultList<?, HomeLianjie>)msg.obj;
        		if(isSuccessList(resultListPage)){
        			ResultList<HomeLianjie> data = resultListPage.getResultList();
        			if(data != null){
        				List<HomeLianjie> list = data.getRows();
        				// 使用第3、4个链接
        				if(list != null && list.size() > 3){
        					
        					// Each handled reply replaces any earlier fragment list and adapter
        					// with new ones.
        					fragments = new ArrayList<Fragment>();
        					fragments.add(HomeJumpFragment.newInstance(list.get(2)));
        					fragments.add(HomeJumpFragment.newInstance(list.get(3)));
        					
        					viewPager.setOffscreenPageLimit(0);
        			        pagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
        			        pagerAdapter.setFragments(fragments);
        			        viewPager.setAdapter(pagerAdapter);
        			        
        			        // The pager now holds two pages, so only indices 0 and 1 exist.
        			        selectTab(0);
        				}
        			}
        			
        		}
        		
        		
        		
        		break;
        		default:
        			break;
        	}
			break;
			
		default:
			break;
		}
	}

	/**
	 * 初始化页面控件信息
	 */
	@Override
	protected void setUpViews() {
		mapButton = (CustomRadioButton) findViewById(R.id.rb_map);
		siteButton = (CustomRadioButton) findViewById(R.id.rb_site);
		picButton = (CustomRadioButton) findViewById(R.id.rb_pic);

		viewPager = (ParentViewPager) findViewById(R.id.appcenter_viewpager);
		// This looks up the same view id as picButton.
		pictureButton = (CustomRadioButton) findViewById(R.id.rb_pic);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void setUpDatas() {
		// The first button is marked selected before any page exists, since button state otherwise
		// changes only from the page-change listener.
		mapButton.setSelected(true);
		
		//首页连接
		HttpRequestUtils.loadHomeLianjieData(context, mUiHandler, tag, 0);

	}

	/**
	 * 初始化监听
	 */
    @Override
	protected void setListenner() {
        // 滑动改变底部按钮状态
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                updateTabSelection(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // 点击第一个tab
        mapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });

        // 点击第二个tab
        siteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });

        // 点击第三个tab（我的）
        picButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //账号判断
                if(TextUtils.isEmpty(UserInfoPref.getInstance().getMemberToken())){
                	Bundle bundle = new Bundle();
        			bundle.putString("login_from", "3");
        			Intent myIntent = new Intent(MainActivity2.this, LoginActivity.class);
        			myIntent.putExtras(bundle);
        			startActivity(myIntent);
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
		viewPager.setCurrentItem(index, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only exitReceiver is registered by this activity, so only it is unregistered here.
		unregisterReceiver(exitReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same two-second window: a second press within 2000 ms of the toast broadcasts and
			// finishes; a later press shows the toast again.
			if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
				Toast.makeText(this, "再按一次退出程序", 0).show();
				this.lastBackPressTime = System.currentTimeMillis();
			} else {
				Intent localIntent = new Intent();
				localIntent.setAction("com.example.scoolmate.exit");
				sendBroadcast(localIntent);
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void updateTabSelection(int index) {

		// Case 2 is never reached while the pager holds only the two fetched pages.
		switch (index) {
		case 0:
			mapButton.setSelected(true);
			siteButton.setSelected(false);
			picButton.setSelected(false);
			break;
		case 1:
			mapButton.setSelected(false);
			siteButton.setSelected(true);
			picButton.setSelected(false);
			break;
		case 2:
			mapButton.setSelected(false);
			siteButton.setSelected(false);
			picButton.setSelected(true);
			break;

		}
	}

	/**
	 * 退出监听类
	 */
    class MyExitBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The broadcast returns the pager to its first page, if an adapter has already been
			// set.
			selectTab(0);
		}
    	
    }
}
