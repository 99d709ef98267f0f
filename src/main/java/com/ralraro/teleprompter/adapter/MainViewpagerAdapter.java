/*
 * Serves a ViewPager a list of fragments by position. The list is replaced as a whole through
 * setFragmentList, which refreshes the pager.
 */
package com.ralraro.teleprompter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部四个页面。使用旧的 setUserVisibleHint 行为，BaseFragment 靠它做第一次可见时的懒加载
 */
public class MainViewpagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();

    public MainViewpagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void setFragmentList(List<Fragment> fragments) {
        // The list is kept by reference, not copied, so later changes to the caller's list show up
        // in getItem and getCount.
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below getCount, which the pager keeps to.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
