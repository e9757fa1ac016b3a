/*
 * Lets the user pick a bank from a list fetched over the network and returns the choice to the
 * caller. initView sets up the RecyclerView with BankListAdapter, and autoRefresh then fires
 * onRefresh, which calls loadBanks. The success callback parses the JSON array into BankBean
 * objects and replaces the adapter's data. Tapping a row calls onItemClick, which puts that row's
 * bank name and code into the result Intent and closes the screen.
 */
package com.hz.hkrt.mercher.business.net;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.BankBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.widget.GridItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRv;

    private BankListAdapter adapter;

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Rows reuse the item_city layout, and its tv_city view shows the bank name.
        adapter = new BankListAdapter(R.layout.item_city);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        // Rows are separated by a decoration built from 1 dp converted to pixels and the colour
        // #EBEBEB.
        GridItemDecoration gridItemDecoration = new GridItemDecoration(
                SizeUtils.dp2px(1), 0, Color.parseColor("#EBEBEB"), false);
        mRv.setHasFixedSize(true);
        mRv.addItemDecoration(gridItemDecoration);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        // Starts the first load as soon as the views are ready, so the list fills without a pull
        // gesture.
        mRefreshLayout.autoRefresh();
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

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // The lambda's adapter parameter shadows the field, so this.adapter is named explicitly.
        // position indexes the list that loadBanks last set.
        intent.putExtra("bank_name",this.adapter.getData().get(position).getBankName());
        intent.putExtra("bank_code",this.adapter.getData().get(position).getBankCode());
        // The caller reads the pick from the extras bank_name and bank_code when RESULT_OK comes
        // back.
        setResult(RESULT_OK,intent);
        finish();
    }


    private void onRefresh(RefreshLayout refreshLayout) {
        loadBanks(refreshLayout);
    }


    private void loadBanks(RefreshLayout refreshLayout) {
        // The parameter map is empty, so the request carries no filter or paging value.
        Map<String,Object> map = new HashMap<>();
        NetData.post(this, Api.bankTypeUrl, map, new DataBack() {
            @Override
            public void onSuccess(String result) {
                // The refresh indicator is closed after 500 ms in both callbacks. On failure the
                // list keeps its previous contents.
                refreshLayout.finishRefresh(500);
                List<BankBean> bankBeans = GsonUtils.fromJson(result, new TypeToken<List<BankBean>>() {
                }.getType());
                adapter.setNewData(bankBeans);
            }

            @Override
            public void onFailure(String msg) {
                refreshLayout.finishRefresh(500);
            }
        });

    }
}
