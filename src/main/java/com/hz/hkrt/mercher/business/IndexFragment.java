/*
 * Builds a page with three parts: a pager of three IndexTradeFragment pages switched by a tab bar,
 * a two-column grid of six shortcut entries, and a banner carousel filled from the server.
 * initView sets up the pager and tabs first, then the grid, then starts the banner request. The
 * banner appears only once that request succeeds. Grid entries come from three parallel arrays
 * read by the same index, and grid clicks are dispatched by position. The banner loop follows the
 * lifecycle, stopping in onPause and restarting in onResume.
 */
package com.hz.hkrt.mercher.business;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.BannerBean;
import com.hz.hkrt.mercher.business.bean.IndexRvBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.trade.QRCodeActivity;
import com.hz.hkrt.mercher.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.mercher.common.widget.GridItemDecoration;
import com.hz.hkrt.mercher.common.widget.NoScrollViewPager;
import com.hz.hkrt.mercher.common.widget.TabEntity;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class IndexFragment extends BaseLazyLoadingFragment {

    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.vp_index_trade)
    NoScrollViewPager mVp;
    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.rv_index)
    RecyclerView mRv;


    /**
     * Pager pages in tab order; each page is created with its own index, 0, 1 or 2.
     */
    private ArrayList<BaseLazyLoadingFragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private String tabTitles[] = {"今日", "昨日", "本月"};
    /**
     * gridTitles, gridDescs and gridIcons are parallel arrays: entry i of each builds grid item i,
     * and onGridItemClick relies on the same positions.
     */
    private String gridTitles[] = {"二维码收款", "申请激活", "商户入网", "结算记录", "交易记录", "消息"};
    private String gridDescs[] = {"可分类查看记录", "查看结算及详情", "查看退款及详情", "查看通知及信息", "管理各终端设备", "查看消息内容"};

    private int gridIcons[] = {
            R.mipmap.icon_index_qrcode, R.mipmap.icon_index_apply,
            R.mipmap.icon_index_merchant, R.mipmap.icon_index_cal,
            R.mipmap.icon_index_trade, R.mipmap.icon_index_msg};


    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }


    @Override
    protected void initView(View view) {

        fragments.add(IndexTradeFragment.newInstance(0));
        fragments.add(IndexTradeFragment.newInstance(1));
        fragments.add(IndexTradeFragment.newInstance(2));
        // 开启预加载
        mVp.setOffscreenPageLimit(2);
        // The child fragment manager is used because the pages live inside this fragment.
        HomePageAdapter adapter = new HomePageAdapter(getChildFragmentManager(), fragments);
        mVp.setAdapter(adapter);


        // The bound of 3 matches the length of tabTitles and the number of pages, so tab i selects
        // page i.
        for (int i = 0; i < 3; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        mTabLayout.setTabData(tabEntities);
        // Selecting a tab moves the pager to the same index; reselecting a tab does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mVp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }


        });
        setupGrid();
        loadBanners();

    }

    //加载banner数据
    private void loadBanners() {
        Map<String, Object> params = new HashMap<>();

        params.put("bannerType", 0);

        NetData.post(this, Api.bannerListUrl, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                // A TypeToken keeps the list's element type, which Gson needs to build BannerBean
                // objects. If the request fails, no banner adapter is set.
                List<BannerBean> beanList = GsonUtils.fromJson(data,
                        new TypeToken<List<BannerBean>>() {
                        }.getType());
                showBanners(beanList);
            }


            @Override
            public void onFailure(String error) {


            }
        });
    }

    private void setupGrid() {
        List<IndexRvBean> dataList = new ArrayList<>();

        // Two columns, so the six items fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        IndexAdapter gridAdapter = new IndexAdapter(R.layout.layout_index_item);

        gridAdapter.setOnItemClickListener((adapter, view, position) -> onGridItemClick(adapter, view, position));


        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(gridLayoutManager);
        mRv.setAdapter(gridAdapter);
        GridItemDecoration divider = new GridItemDecoration(1, 1, Color.parseColor("#FFDCDCDC"), false);
        mRv.addItemDecoration(divider);

        // The loop runs over gridTitles.length, so gridIcons and gridDescs must be at least that
        // long.
        for (int i = 0; i < gridTitles.length; i++) {
            dataList.add(new IndexRvBean(gridIcons[i], gridTitles[i], gridDescs[i]));
        }
        gridAdapter.setNewData(dataList);

    }

    private void onGridItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions follow the array order: 0 opens the QR code screen, 5 opens the message list,
        // and 1 to 4 do nothing.
        switch (position) {

            case 0:
                ActivityUtils.startActivity(new Intent(mContext,QRCodeActivity.class));
                break;

            case 5:
                ActivityUtils.startActivity(new Intent(mContext,MessageListActivity.class));
                break;

            default:

                break;

        }
    }

    private void showBanners(List<BannerBean> beanList) {

        // Each call installs a new adapter over the list returned by the request.
        mBanner.setAdapter(new IndexBannerAdapter(beanList, mContext));
        mBanner.setIndicator(new CircleIndicator(mContext));
        mBanner.setIndicatorSelectedColorRes(R.color.main_color);
        mBanner.setIndicatorNormalColorRes(R.color.gray);
        mBanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        mBanner.setIndicatorSpace((int) BannerUtils.dp2px(10));
        // Pages advance every 3000 ms while the banner runs, and the indicator dots are spaced 10
        // dp apart after conversion to pixels.
        mBanner.setLoopTime(3000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // data is the BannerBean of the clicked page; a click on an empty link returns at
                // once.
                BannerBean bannerBean = (BannerBean) data;
                if (TextUtils.isEmpty(bannerBean.getLinkContent())) {
                    return;
                }


            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // mBanner is null before the views are bound, hence this check; onResume has the same
        // check before restarting the loop.
        if (mBanner != null)
            mBanner.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBanner != null)
            mBanner.start();

    }


    @Override
    protected void initListener(View view) {

    }


}
