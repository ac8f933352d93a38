/*
 * Shows three profile pages (personal, work and assets) in a ViewPager, with three tab labels kept
 * in step with it. The UserBorrower from the "usermessage" extra is handed to each page fragment,
 * and stays null if the extra is missing. Tab clicks set both the highlight and the page. Swipes
 * update the highlight through onPageSelected.
 */
package com.iot.glb.ui.mine.personmessage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.AppCenterViewPagerAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.UserBorrower;

import java.util.ArrayList;

/**
 * 我的资料：个人、工作、资产三页
 */

public class MineMessageActivity extends BaseTitleActivity {
    private TextView personTab, workTab, zicanTab;
    private ViewPager viewPager;
    private AppCenterViewPagerAdapter pagerAdapter;
    private UserBorrower userBorrower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_messge);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("我的资料");
        // Matches page 0, which the pager shows first.
        personTab.setSelected(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("usermessage")) {
            userBorrower = (UserBorrower) extras.getSerializable("usermessage");
        }
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // The add order fixes page positions 0, 1 and 2, which selectTab and the tab clicks use.
        fragmentList.add(MineMessagePersonFragment.newInstance(userBorrower));
        fragmentList.add(MineMessageWorkFragment.newInstance(userBorrower));
        fragmentList.add(MineMessageZhicanFrament.newInstance(userBorrower));
        pagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragmentList);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void setListenner() {
        personTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlighting directly also covers a tap on the current tab, where setCurrentItem
                // does not fire onPageSelected.
                selectTab(0);
                viewPager.setCurrentItem(0);
            }
        });
        workTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                viewPager.setCurrentItem(1);
            }
        });
        zicanTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
                viewPager.setCurrentItem(2);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step when the user swipes instead of tapping.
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
        personTab = (TextView) findViewById(R.id.person_message);
        workTab = (TextView) findViewById(R.id.work_message);
        zicanTab = (TextView) findViewById(R.id.zican_message);
        viewPager = (ViewPager) findViewById(R.id.person_viewpager);
    }

    /**
     * Positions 0 to 2 leave exactly one tab selected. Any other position leaves the tabs
     * unchanged.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                personTab.setSelected(true);
                workTab.setSelected(false);
                zicanTab.setSelected(false);
                break;
            case 1:
                personTab.setSelected(false);
                workTab.setSelected(true);
                zicanTab.setSelected(false);
                break;
            case 2:
                personTab.setSelected(false);
                workTab.setSelected(false);
                zicanTab.setSelected(true);
                break;
            default:
                break;
        }
    }
}
