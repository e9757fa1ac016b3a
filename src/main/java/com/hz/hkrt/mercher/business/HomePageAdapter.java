/*
 * Feeds the home ViewPager one Fragment per list entry, by position.
 */
package com.hz.hkrt.mercher.business;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hz.hkrt.mercher.common.base.BaseLazyLoadingFragment;

import java.util.List;

/**
 * 首页ViewPager的页面适配器，按传入顺序显示各个Fragment
 */
public class HomePageAdapter extends FragmentPagerAdapter {

    private final List<BaseLazyLoadingFragment> fragments;

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it change what
     * getItem and getCount return.
     */
    public HomePageAdapter(FragmentManager fm, List<BaseLazyLoadingFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
