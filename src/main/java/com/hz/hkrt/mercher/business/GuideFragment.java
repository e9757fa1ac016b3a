/*
 * One onboarding page showing the drawable given to newInstance. Only a page created with isLast
 * true reacts to a tap, by clearing the first-login flag in CustomSP and starting HomeActivity.
 */
package com.hz.hkrt.mercher.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.base.BaseFragment;

public class GuideFragment extends BaseFragment {
    @BindView(R.id.img_guide)
    ImageView imgGuide;

    /**
     * Arguments go into a Bundle so they survive the system recreating the fragment; initData
     * reads them back, so pages should be created through this method.
     */
    public static GuideFragment newInstance(@DrawableRes int imgId, boolean isLast) {
        Bundle bundle = new Bundle();
        bundle.putInt("imgId", imgId);
        bundle.putBoolean("isLast", isLast);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // A missing id falls back to 0 and a missing flag to false, and a false flag makes the
        // page ignore taps.
        final int imgId = getArguments().getInt("imgId", 0);
        final boolean isLast = getArguments().getBoolean("isLast", false);
        Glide.with(mContext).load(imgId).into(imgGuide);
        imgGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLast) {
                    CustomSP.setFirstLogin(false);
                    startActivity(new Intent(mContext, HomeActivity.class));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide;
    }
}
