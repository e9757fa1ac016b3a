/*
 * Shows a list of cities loaded from the network in a pull-to-refresh RecyclerView. initView
 * attaches CityListAdapter and registers one listener that sends both pull-down and pull-up to
 * loadCities. The listener passes a flag saying which gesture started the load. loadCities posts
 * to the city endpoint, and in either callback it uses that flag to close the matching indicator.
 */
package com.hz.hkrt.mercher.business.net;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.CityBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRv;

    private CityListAdapter adapter;

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Rows use item_city, whose tv_city view is filled by CityListAdapter.
        adapter = new CityListAdapter(R.layout.item_city);
        //如果省市区列表固定大小，可开启
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(adapter);
        // autoRefresh is not called on this screen, so the list stays empty until the user pulls.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCities(true, refreshLayout);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the same empty request as refresh, so it fetches the full list
                // again rather than a next page.
                loadCities(false, refreshLayout);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    private void loadCities(boolean refresh, RefreshLayout refreshLayout) {
        // No page number or other parameter is put in the map.
        Map<String,Object> map = new HashMap<>();
        NetData.post(this, Api.cityUrl, map, new DataBack() {
            @Override
            public void onSuccess(String result) {
                // The indicator of the load that asked is closed after 500 ms. setNewData then
                // replaces the whole list with the parsed JSON array.
                if (refresh) {
                    refreshLayout.finishRefresh(500);
                } else {
                    refreshLayout.finishLoadMore(500);
                }
                List<CityBean> cityBeans = GsonUtils.fromJson(result, new TypeToken<List<CityBean>>() {
                }.getType());
                adapter.setNewData(cityBeans);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the indicator that started the load is still closed, so it does not
                // keep spinning. The list keeps its previous data.
                if (refresh) {
                    refreshLayout.finishRefresh(500);
                } else {
                    refreshLayout.finishLoadMore(500);
                }
            }
        });


    }
}
