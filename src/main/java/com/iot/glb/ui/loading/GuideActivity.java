/*
 * Builds a swipeable guide of three full-screen background images plus one trailing blank page,
 * then hands off to MainActivity. onCreate sets up the pages and the adapter before it wires the
 * listeners, because the listeners use guideViewPager and startButton. Swiping onto the blank last
 * page, or tapping the start button on the last image page, opens MainActivity and finishes this
 * screen.
 */
package com.iot.glb.ui.loading;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.calvovo.jielema.R;
import com.iot.glb.adapter.MyGuideViewPagerAdapter;
import com.iot.glb.base.BaseActivity;
import com.iot.glb.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private ViewPager guideViewPager;//引导页面
    private ImageView startButton;//点击按钮
    /**
     * Each drawable becomes one guide page, in this order, so adding a drawable adds a page before
     * the blank one.
     */
    private int[] guideImages = {R.drawable.loading01,R.drawable.loading02,R.drawable.loading03};//引导页面背景
    private List<View> guideViews = new ArrayList<View>();//用于存放引导页面的View

    @Override
    protected void onCreate(Bundle savedInStanceState) {
        super.onCreate(savedInStanceState);
        setContentView(R.layout.activity_guide_main);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        guideViewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        initGuidePages();
    }

    /**
     * 初始化引导页面
     */
    public void initGuidePages() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.activity_guide_item, null);
        // Each pass inflates a fresh page. After the loop, view holds the last image page, so the
        // start button is found and made visible only there.
        for (int mImageId : guideImages) {
            view = mInflater.inflate(R.layout.activity_guide_item,null);
            view.setBackgroundResource(mImageId);
            guideViews.add(view);
        }
        startButton = (ImageView) view.findViewById(R.id.startServer);
        startButton.setVisibility(View.VISIBLE);

        // This blank page sits last at index guideViews.size()-1, which the page listener treats
        // as swiping past the guide.
        View startView = mInflater.inflate(R.layout.activity_guide_item, null);
        guideViews.add(startView);

        MyGuideViewPagerAdapter adapter = new MyGuideViewPagerAdapter(guideViews);
        guideViewPager.setAdapter(adapter);
        guideViewPager.setCurrentItem(0);
    }

    @Override
    protected void setUpDatas() {

    }

    @Override
    protected void setListenner() {
        guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // With three images the blank page is index 3. Selecting it opens MainActivity,
                // and finishing keeps the guide off the back stack.
                if(i==guideViews.size()-1) {
                    startActivitywithnoBundle(MainActivity.class);
                    context.finish();
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit as swiping onto the blank page, for users who tap instead of swiping.
                startActivitywithnoBundle(MainActivity.class);
                context.finish();
            }
        });
    }
}
