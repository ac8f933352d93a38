/*
 * Feeds a ViewPager from a list of fragments that callers supply through setFragments. Page count
 * and page lookup both read that list, and a null list gives zero pages. setFragments does not
 * notify the pager, so the list should be set before the adapter is attached, or
 * notifyDataSetChanged should be called after.
 */
package com.iot.glb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 应用中心ViewPager适配器
 */
public class AppCenterViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public AppCenterViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // When the list is null or empty, getCount returns 0, so the pager does not ask for a
        // position here.
        if (fragments != null && fragments.size() > 0) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
