/*
 * Turns a list of drawable ids into GuideFragment pages, one per id in list order. The list is
 * kept by reference, so the page count follows its current size.
 */
package com.hz.hkrt.mercher.business;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GuideVpAdapter extends FragmentPagerAdapter {
    private List<Integer> guideImageIds;


    public GuideVpAdapter(@NonNull FragmentManager fm, List<Integer> guideImageIds) {
        super(fm);
        this.guideImageIds = guideImageIds;
    }

    @Override
    public int getCount() {
        return guideImageIds.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only the last position is flagged: with four ids, positions 0 to 2 get false and
        // position 3 gets true.
        return GuideFragment.newInstance(guideImageIds.get(position), position == guideImageIds.size() - 1);
    }
}
