/*
 * Lists system messages in a pull-to-refresh RecyclerView and opens the tapped message in a web
 * page. initViews builds the adapter with an empty view and a divider, then wires item clicks and
 * the refresh listener. It then calls autoRefresh, which reaches loadNews through the listener.
 * loadNews stores each parsed reply in newsBean and hands that reply's rows to the adapter. The
 * click handler looks up the tapped row in newsBean by its position.
 */
package com.hz.hkrt.mercher.business;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.NewsBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.widget.GridItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;

/**
 * @desc : 消息中心 —— 系统消息
 */
public class MessageListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView mRv;
    private MessageListAdapter adapter;

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    /**
     * Last parsed reply. openNewsDetail indexes its rows by the tapped position, which matches the
     * adapter because setNewData receives this same row list.
     */
    private NewsBean newsBean;
    private int pageNum = 2;
    private final int requestCode = 1006;

    /**
     * Opens newsInfo.html under the h5 base URL in WebActivity, passing the tapped row's id and
     * the "news" tag; the other arguments are null.
     */
    private void openNewsDetail(BaseQuickAdapter adapter, View view, int position) {
        WebActivity.startWithPayInfo(this, Api.h5BaseUrl + "/newsInfo.html", newsBean.getRows().get(position).getId(), null, "news", null);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadNews(refreshLayout);
    }

    private void loadNews(RefreshLayout refreshLayout) {
        HashMap<String, Object> params = new HashMap<>();
        // The refresh indicator is told to finish after 500 ms before the request returns. Both
        // callbacks repeat the call, so the spinner stops whichever way the request ends.
        refreshLayout.finishRefresh(500);

        // The list URL is a format string filled with four fixed values and the params map stays
        // empty, so every refresh sends the same request.
        NetData.request(this, String.format(Api.messageListUrl, "1", "10", "", "4"), params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("11111111111", "onSuccess: " + data);
                refreshLayout.finishRefresh(500);
                newsBean = GsonUtils.fromJson(data, NewsBean.class);

                // setNewData replaces the list rather than appending to it. An empty row list
                // brings up the empty view.
                adapter.setNewData(newsBean.getRows());
            }

            @Override
            public void onFailure(String error) {
                refreshLayout.finishRefresh(500);

            }
        });

    }


    @Override
    protected void initViews() {
        tvTitle.setText("系统消息");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Inflated with no parent so the adapter can host it; its image is switched to the
        // news-specific empty picture.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        emptyView.findViewById(R.id.img_nodata).setBackgroundResource(R.mipmap.empty_news);
        LinearLayoutManager layout = new LinearLayoutManager(MessageListActivity.this);


        adapter = new MessageListAdapter(R.layout.item_newlist_system);
        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener((adapter, view, position) -> openNewsDetail(adapter, view, position));


        // 设置分隔符
        GridItemDecoration gridItemDecoration = new GridItemDecoration(SizeUtils.dp2px(1.0F), 0, Color.parseColor("#EBEBEB"), false);

        // Tells the RecyclerView that its own size does not depend on adapter contents, which
        // saves layout passes when data changes.
        mRv.setHasFixedSize(true);
        mRv.addItemDecoration(gridItemDecoration);
        mRv.setLayoutManager(layout);
        mRv.setAdapter(adapter);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        // Triggers the refresh listener, so the first load goes through the same path as a manual
        // pull.
        mRefreshLayout.autoRefresh();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Binds the annotated fields to the views of this activity's content.
		ButterKnife.bind(this);
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_with_refresh;
    }


}
