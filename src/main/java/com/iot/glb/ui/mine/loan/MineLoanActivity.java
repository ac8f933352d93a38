/*
 * Hosts two fragment pages, the MineLoanBigFragment list and the MineCreditCardFragment list, in a
 * ViewPager under two tab labels. Tabs and pager keep each other in step: a tab click moves the
 * pager, and every page change updates the tab highlight through selectTab. An int "category"
 * extra chooses the starting page.
 */
package com.iot.glb.ui.mine.loan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.AppCenterViewPagerAdapter;
import com.iot.glb.base.BaseTitleActivity;

import java.util.ArrayList;

public class MineLoanActivity extends BaseTitleActivity {
	private TextView bigTab;
	private TextView cardTab;
	private ViewPager viewPager;
	private AppCenterViewPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_loan2);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("我的申请");
		bigTab.setSelected(true);
		// The support ViewPager raises a limit below 1 to 1, so the page next to the current one
		// is still created.
		viewPager.setOffscreenPageLimit(0);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new MineLoanBigFragment());
		fragments.add(new MineCreditCardFragment());
		pagerAdapter = new AppCenterViewPagerAdapter(getSupportFragmentManager());
		pagerAdapter.setFragments(fragments);
		viewPager.setAdapter(pagerAdapter);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("category")) {
				int category = extras.getInt("category");
				// The order of fragments fixes 0 as the MineLoanBigFragment page and 1 as the
				// credit card page; selectTab reacts only to these two.
				selectTab(category);
				viewPager.setCurrentItem(category);
			}
		}
	}

	@Override
	protected void setListenner() {
		bigTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTab(0);
				viewPager.setCurrentItem(0);
			}
		});
		cardTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTab(1);
				viewPager.setCurrentItem(1);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		bigTab = (TextView) findViewById(R.id.mine_big);
		cardTab = (TextView) findViewById(R.id.mine_card);
		viewPager = (ViewPager) findViewById(R.id.person_viewpager);
	}

	/**
	 * Any position other than 0 or 1 leaves both selection states as they were.
	 */
	private void selectTab(int position) {
		switch (position) {
		case 0:
			bigTab.setSelected(true);
			cardTab.setSelected(false);
			break;
		case 1:
			bigTab.setSelected(false);
			cardTab.setSelected(true);
			break;
		}
	}

}
