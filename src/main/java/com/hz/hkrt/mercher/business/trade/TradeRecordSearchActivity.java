/*
 * Lets the user search trade records by order number and shows the matches in a list. initView
 * creates the adapter with an empty-state view, then watches the search field so the toolbar
 * search button is black and unclickable while the field is empty and blue once it has text. Taps
 * on the button are debounced and go to onSearchClick, which checks the trimmed input before
 * calling search. search requests only the first page of up to 100 records filtered by
 * orderNumber, and replaces the adapter's data with the entityList from the reply.
 */
package com.hz.hkrt.mercher.business.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.BaseListRes;
import com.hz.hkrt.mercher.business.bean.TradeRecordBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.SignUtils;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class TradeRecordSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_toolbar_search)
    TextView tvSearch;
    @BindView(R.id.rv_list)
    RecyclerView mRv;

    /**
     * Created once in initView and reused by every search, so each set of results replaces the
     * previous one.
     */
    private TradeRecordListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_record_search;
    }

    @Override
    protected void initListener() {



    }

    @Override
    protected void initView() {

        // The view is inflated without a parent because the adapter attaches it itself whenever
        // the list is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new TradeRecordListAdapter(R.layout.item_trade);
        adapter.setEmptyView(emptyView);

        // The list's own size does not depend on how many items it holds, so RecyclerView can skip
        // re-measuring when the data changes.
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(adapter);

        // RxTextView.textChanges emits the current text as soon as it is subscribed, so the button
        // starts in the empty-field state before any typing.
        RxTextView.textChanges(etSearch).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                tvSearch.setTextColor(ContextCompat.getColor(TradeRecordSearchActivity.this, TextUtils.isEmpty(charSequence) ? R.color.black : R.color.deep_blue));
                tvSearch.setClickable(!TextUtils.isEmpty(charSequence));
            }
        });

        // Global debouncing drops repeated taps inside the debounce window, so a double tap sends
        // one request.
        ClickUtils.applyGlobalDebouncing(findViewById(R.id.tv_toolbar_search), (view) -> onSearchClick(view));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }



    private void onSearchClick(View v) {

        // The trimmed text is checked here because the button's state follows the raw text, which
        // counts whitespace-only input as non-empty; that input gets the toast instead of a
        // request.
        if (!TextUtils.isEmpty(etSearch.getText().toString().trim()))
            search();
        else
            ToastUtils.showShort("搜索内容不能为空");
    }

    private void search() {

        Map<String, Object> param = new HashMap<String, Object>();
        Map<String, Object> page = new HashMap<String, Object>();
        // Only one page is fetched, so a search that matches more than 100 records shows just the
        // first 100.
        page.put("pageNo", 1);
        page.put("pageSize", 100);

        String key = etSearch.getText().toString().trim();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderNumber", key);
        // The paging map is passed through SignUtils.buildParams, while the search criteria map is
        // sent under "param" as it is.
        param.put("page", SignUtils.buildParams(page));
        param.put("param", map);

        WaitDialog.show(this, "搜索中...");
        NetData.request(this, Api.tradRecordListUrl, param, new DataBack() {

            @Override
            public void onSuccess(String data) {

                // The TypeToken keeps the generic element type, so entityList holds
                // TradeRecordBean objects rather than raw maps.
                BaseListRes<TradeRecordBean> tradeBean = GsonUtils.fromJson(data, new TypeToken<BaseListRes<TradeRecordBean>>() {
                }.getType());
                // setNewData replaces the whole list, and an empty result brings up the empty
                // view.
                adapter.setNewData(tradeBean.getEntityList());
            }
            @Override
            public void onFailure(String msg) {}
        });
    }

}
