/*
 * Feeds fragment pages to a ViewPager, with titles from a parallel list: page i uses mFragments at
 * i and mTitles at i.
 */
package com.ralraro.teleprompter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HomeWordPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public HomeWordPagerAdapter(FragmentManager fm, List<String> mTitles, List<Fragment> mFragments) {
        super(fm);
        this.mTitles = mTitles;
        this.mFragments = mFragments;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }


    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so mTitles needs at least as many
        // entries or getPageTitle throws.
        return mFragments.size();
    }
}
