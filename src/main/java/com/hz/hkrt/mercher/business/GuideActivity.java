/*
 * Onboarding screen that makes the status bar transparent and pages through four full-screen guide
 * images with GuideVpAdapter; tapping the last page, handled in GuideFragment, ends onboarding.
 */
package com.hz.hkrt.mercher.business;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.utils.BarUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.vp)
    ViewPager mVp;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        BarUtils.transparentStatusBar(this);
        // List order is page order, and the final entry becomes the only page that responds to
        // taps.
        List<Integer> guideImageIds = new ArrayList<>();
        guideImageIds.add(R.mipmap.icon_guide1);
        guideImageIds.add(R.mipmap.icon_guide2);
        guideImageIds.add(R.mipmap.icon_guide3);
        guideImageIds.add(R.mipmap.icon_guide4);

        GuideVpAdapter adapter = new GuideVpAdapter(getSupportFragmentManager(), guideImageIds);
        mVp.setAdapter(adapter);
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }


}
