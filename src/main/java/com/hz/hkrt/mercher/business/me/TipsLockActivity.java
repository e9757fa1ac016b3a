/*
 * Shows a swipeable set of full-page images under a toolbar, and the toolbar's navigation button
 * closes the screen. onCreate builds one ImageView per entry of imageResIds and stores it in
 * imageViews. An anonymous PagerAdapter then gives those same view objects to the ViewPager,
 * adding a view when its page is instantiated and removing it when the page is destroyed.
 */
package com.hz.hkrt.mercher.business.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.common.base.BaseActivity;

public class TipsLockActivity extends BaseActivity {

    private ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private ImageView[] imageViews;
    /**
     * Page order and page count both come from this array, and getCount returns its length, so
     * adding a resource id here adds a page.
     */
    private int[] imageResIds = {R.mipmap.mine_yybb_set_a,R.mipmap.mine_yybb_set_b,R.mipmap.mine_yybb_set_c};
    private ImageView lastImage;

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tips_lock;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewPager is looked up by hand, unlike the toolbar and title. tvTitle and toolbar are
        // used right after super.onCreate, so their bindings must already be in place when it
        // returns.
        viewPager = findViewById(R.id.viewPager);
        tvTitle.setText("设置后台锁定");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All page views are created once, here. The adapter never makes new ones, so a position
        // always maps to the same ImageView.
        imageViews = new ImageView[imageResIds.length];
        for (int i =0;i<imageViews.length;i++){
            ImageView imageView = new ImageView(this);

            lastImage = imageView;
            imageViews[i] = imageView;

            // The image is applied as the view's background, so it is stretched to fill the page
            // bounds.
            imageView.setBackgroundResource(imageResIds[i]);
        }

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(imageViews[position]);
            }

            @Override
            public int getCount() {
                return imageResIds.length;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page view itself is returned as the page key, which is why isViewFromObject
                // can compare the two by identity.
                container.addView(imageViews[position], 0);
                return imageViews[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }
}
