/*
 * Lists the transactions that match a filter chosen on an earlier screen, with a trade count and
 * total amount on top, paging through pull-to-refresh and load-more. initParams copies the filter
 * values from the intent, splitting the start and end extras into date and time parts, and
 * initData shows a wait dialog and requests page 1. Every request goes through loadPage into
 * queryBills, which renders the totals and either replaces or extends the adapter's rows.
 * pageIndex is shared between the refresh listener, loadPage and the success callback. Tapping a
 * row opens a web page for an order or, when the amount is negative, a refund.
 */
package com.hz.hkrt.mercher.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.bean.QueryRangeBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.adapter.WakeLockEverAdapter;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.widget.GridItemDecoration;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;

public class SiftBookActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_bisu)
    TextView tvBisu;
    @BindView(R.id.tv_yuan)
    TextView tvYuan;

    private String payModeId="";
    private String payId="";
    private String extraFilter="";
    private String terminalId="";
    private String queryAmount="";
    private String cashierId="";
    /**
     * Next page to request, starting at 1; it moves forward only after a page that leaves more
     * rows to fetch, and refresh puts it back to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private String startDate ="";
    private String endDate ="";
    private String startTime ="";
    private String endTime ="";

    private WakeLockEverAdapter adapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRv;
    private String merchantId;
    /**
     * When true, the literal APP is formatted into the URL in place of an empty string.
     */
    private Boolean isApp;


    /**
     * The parameters shadow the fields of the same names, so the URL uses the values passed in;
     * the paging check in the callback reads the fields instead.
     */
    private void queryBills(final boolean refresh, String startDate, String endDate, String startTime, String endTime, String extraFilter,
                            String payId, String payModeId, String cashierId, String statusType,
                            String value, String merchantId, int pageIndex, int pageSize, String terminalId, String queryAmount) {
        HashMap<String, Object> params = new HashMap<>();
        NetData.post(this, String.format(Api.queryRangeUrl, startDate, endDate, startTime, endTime, isApp?"APP":"", payId, payModeId, statusType, value,
                merchantId, pageIndex, pageSize, terminalId, queryAmount, cashierId), params, new DataBack() {
            @Override
            public void onSuccess(String content) {
                Log.e("DebtBookActivity", "onSuccess: " + content);
                QueryRangeBean queryRangeBean = GsonUtils.fromJson(content, QueryRangeBean.class);
                List<QueryRangeBean.PageVoBean.RowsBean> rows = queryRangeBean.getPageVo().getRows();
                mRefreshLayout.finishRefresh(500);
                // When the server gives no trade amount the total shows 0; otherwise the amount is
                // turned into text as it is.
                tvYuan.setText(queryRangeBean.getTradeAmount()==null?"0":"" + queryRangeBean.getTradeAmount());
                tvBisu.setText(""+queryRangeBean.getPageVo().getTotal());

                // A refresh replaces the list whatever the total; a load-more appends the new rows
                // after the existing ones.
                if (refresh) {
                    if (queryRangeBean.getPageVo().getTotal() == 0) {
                        adapter.setNewData(rows);
                    } else {
                        adapter.setNewData(rows);
                    }
                } else {
                    adapter.addData(rows);
                }
                // Paging ends when the pages fetched so far cover the total. With pageSize 20 and
                // a total of 45, page 1 gives 20 < 45 and page 2 gives 40 < 45, so pageIndex
                // becomes 2 then 3; page 3 gives 60 >= 45, the layout is told there is no more
                // data and pageIndex stays at 3.
                if (SiftBookActivity.this.pageIndex * SiftBookActivity.this.pageSize >= queryRangeBean.getPageVo().getTotal()) {
                    if (refresh) {
                        if (mRefreshLayout != null)
                            mRefreshLayout.finishRefreshWithNoMoreData();
                        else
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (mRefreshLayout != null)
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    if (refresh) {
                        if (mRefreshLayout != null)
                            mRefreshLayout.finishRefresh(500);
                    } else {
                        if (mRefreshLayout != null)
                            mRefreshLayout.finishLoadMore(500);
                    }
                    SiftBookActivity.this.pageIndex++;
                }
            }

            @Override
            public void onFailure(String content) {
                // On failure the refresh and load-more indicators are finished, and pageIndex is
                // left unchanged.
                mRefreshLayout.finishRefresh(500);
                mRefreshLayout.finishLoadMore(500);
            }
        });
    }


    private void openBillDetail(BaseQuickAdapter adapter, View view, int position) {
        QueryRangeBean.PageVoBean.RowsBean row = (QueryRangeBean.PageVoBean.RowsBean) adapter.getData().get(position);
        // A negative trade amount opens the refund details page; zero or positive amounts open the
        // order details page. Both pass the row id, its pay mode and the tag debt.
        if (row.getTradeAmount()<0) {
            WebActivity.startWithPayInfo(this, Api.h5BaseUrl + "/refundDetails.html", row.getId(),row.getPayMode(), "debt", null);
        } else {
            WebActivity.startWithPayInfo(this, Api.h5BaseUrl + "/orderDetails.html", row.getId(),row.getPayMode(), "debt", null);

        }
    }
    private void loadPage(boolean refresh) {
        // Status type is fixed at 1 and the value filter is empty; every other argument comes from
        // the current fields.
        queryBills(refresh,startDate, endDate, startTime, endTime,extraFilter,
                payId, payModeId, cashierId, "1", "", merchantId, pageIndex, pageSize, terminalId, queryAmount);
    }

    @Override
    protected void initParams(Bundle params) {
        // merchantId is taken from CustomSP.getStoreId and is sent as the merchant id of the
        // query.
        merchantId = CustomSP.getStoreId();
        Intent intent=getIntent();
        payId=intent.getStringExtra("payId");
        terminalId=intent.getStringExtra("terminalId");
        payModeId=intent.getStringExtra("mmodeId");
        cashierId=intent.getStringExtra("mcashierId");
        queryAmount=intent.getStringExtra("mqueryAmount");
        isApp=intent.getBooleanExtra("app", false);
        String startExtra=intent.getStringExtra("tv_start_time");
        String endExtra=intent.getStringExtra("tv_end_time");
        // Each of tv_start_time and tv_end_time needs at least one space: the part before the
        // first space becomes the date and the next part the time. Without a space, index 1 is out
        // of range and an exception is thrown; a missing extra fails at split.
        String [] startParts= startExtra.split(" ");
        String [] endParts= endExtra.split(" ");
        startDate=startParts[0];
        startTime=startParts[1];
        endDate=endParts[0];
        endTime=endParts[1];



    }

    @Override
    protected void initData() {
        // The first load starts at page 1 and counts as a refresh, so it replaces any rows.
        pageIndex = 1;
        WaitDialog.show(this, "等待中...");
        loadPage(true);
    }


    @Override
    protected void initView() {
        tvTitle.setText("筛选结果");

        toolbar.setNavigationOnClickListener(view -> finish());

        // The empty view appears when the adapter has no rows, for example after a refresh whose
        // total is 0.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        adapter = new WakeLockEverAdapter(R.layout.adapter_siftbook, this);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener((adapter, view, position) -> openBillDetail(adapter, view, position));

        GridItemDecoration gridItemDecoration =
                new GridItemDecoration(SizeUtils.dp2px(5), 0, getResources().getColor(R.color.color_background), false);

        mRv.setHasFixedSize(true);
        mRv.addItemDecoration(gridItemDecoration);
        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(adapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets paging before requesting, while load-more keeps the current
                // pageIndex.
                pageIndex = 1;
                loadPage(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sift_book;
    }
}
