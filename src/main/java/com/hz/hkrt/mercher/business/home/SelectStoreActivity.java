/*
 * Lets the user pick the current store from a server list, then routes on according to the
 * "extra_thrid" source string read at start. For the "wxlogin", "islogin" and "issetting" sources,
 * loadData first posts the "extra" id to a confirm endpoint and loads the list only when that
 * succeeds; every other source loads the list at once. The list is shown through
 * SelectStoreAdapter, and a search bar filters a copy of the data held in storeBean. A row tap
 * goes to saveSelectedStore, which writes the store to CustomSP and then either opens HomeActivity
 * for the login sources or returns a result to the caller.
 */
package com.hz.hkrt.mercher.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.bean.StoreBeanAll;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.widget.GridItemDecoration;
import com.hz.hkrt.mercher.common.widget.NewAppWidget;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectStoreActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_more)
    TextView tvMore;

    /**
     * Built in initViews over the stores list; loadStores, the search handlers and the text
     * watcher change its rows only through updateStores.
     */
    private SelectStoreAdapter adapter;

    /**
     * Starts as one empty list held by both the adapter and storeBean, so both point at the same
     * object until loadStores replaces storeBean.
     */
    private List<StoreBeanAll.RowsBean> stores = new ArrayList<>();

    @BindView(R.id.lv_serach)
    LinearLayout lvSearch;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.btn_search)
    Button btn_serach;

    /**
     * Last store list from loadStores. Search copies from it, and cancelling or clearing the
     * search restores from it. For the login and settings flows, entries with an empty id have
     * already been removed from it in place. Until loadStores succeeds it holds no stores.
     */
    private StoreBeanAll storeBean;

    /**
     * Flow that opened this screen, taken from the "extra_thrid" extra. "wxlogin", "islogin",
     * "issetting" and "debt" each get their own handling, and any other value only loads the list
     * and saves a tapped store. The extra must be present, since every branch calls equals on it.
     */
    private String source;

    /**
     * Store id from the "extra" extra; only requestStoreInfo sends it.
     */
    private String storeId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_store;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        source = getIntent().getStringExtra("extra_thrid");
        storeId = getIntent().getStringExtra("extra");
    }

    @Override
    protected void loadData() {
        // The two login sources record which login was used, and that flag later picks the confirm
        // endpoint; "issetting" keeps whatever flag was stored before.
        if (source.equals("wxlogin") || source.equals("islogin") || source.equals("issetting")) {
            if (source.equals("wxlogin")) {
                CustomSP.setWxLogin(true);
            } else if (source.equals("islogin")) {
                CustomSP.setWxLogin(false);
            }
            requestStoreInfo(source);
        } else {
            loadStores();
        }
    }

    @Override
    protected void initViews() {
        tvTitle.setText("选择门店");
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.public_head_cancel));
        // When closing from settings, the first store is saved as current and its name is returned
        // with result code 1, the same code saveSelectedStore uses for "issetting". Before
        // loadStores has succeeded storeBean is empty, and nothing is saved.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (source.equals("issetting") && storeBean.getData().size() > 0) {
                    System.out.println("选择门店storeBean.getData().get(0).getId()" + storeBean.getData().get(0).getId());
                    CustomSP.setStoreId(storeBean.getData().get(0).getId());
                    System.out.println("选择门店storeBean.getData().get(0).getId()" + storeBean.getData().get(0).getId());
                    CustomSP.setStoreName(storeBean.getData().get(0).getName());
                    Intent intent = new Intent();
                    intent.putExtra("name", storeBean.getData().get(0).getName());
                    setResult(1, intent);
                }
                ActivityUtils.finishActivity(SelectStoreActivity.this);
            }
        });

        GridItemDecoration gridItemDecoration = new GridItemDecoration(SizeUtils.dp2px(16), 0,
                ContextCompat.getColor(this, R.color.color_background), false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(gridItemDecoration);
        // The search icon is made visible only for the login and settings flows; for other sources
        // it keeps the visibility the layout gives it.
        if (source.equals("wxlogin") || source.equals("islogin") || source.equals("issetting")) {
            ivMore.setVisibility(View.VISIBLE);
        }
        ivMore.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        // tv_more acts as the cancel action for the search bar and is shown by onClick when the
        // bar opens.
        tvMore.setText("取消");
        btn_serach.setOnClickListener(this);
        // The adapter and storeBean start on the same empty list, so search, cancel and the text
        // watcher have data to read before the first load.
        adapter = new SelectStoreAdapter(this, stores);
        storeBean = new StoreBeanAll();
        storeBean.setData(stores);
        // The name may carry the adapter's "[已注销]" suffix, and saveSelectedStore stores it with
        // that suffix.
        adapter.setOnItemClickListener((id, name) -> {
            saveSelectedStore(id, name);
        });
        recyclerView.setAdapter(adapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, whether by typing or by the cancel action's setText(""),
                // restores the full loaded list without pressing search.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    //编辑框无内容
                    adapter.updateStores(storeBean.getData());
                }
            }
        });
    }

    /**
     * Confirms the store id with the server before listing stores, using the endpoint picked by
     * the stored login flag. The response body is not read: success only triggers loadStores, and
     * failure closes the screen. The source parameter is not used.
     */
    private void requestStoreInfo(String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", storeId);
        NetData.request(this, CustomSP.isWxLogin() ? Api.confirmNewUrl : Api.confirmUrl, params, new DataBack() {
            @Override
            public void onSuccess(String responses) {
                loadStores();

            }

            @Override
            public void onFailure(String responses) {
                ActivityUtils.finishActivity(SelectStoreActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // The back key is swallowed on this screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With back blocked, the screen is left through the toolbar icon, a row tap for a source
        // that finishes, or a failed request.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Fetches all stores with no parameters; the body is parsed as a JSON array of RowsBean and
     * wrapped in a new storeBean, so the initial shared list is dropped.
     */
    private void loadStores() {
        Map<String, Object> params = new HashMap<>();
        NetData.request(this, Api.storeListComboboxAllUrl, params, new DataBack() {
            @Override
            public void onSuccess(String responses) {
                Log.e("111111111111111111", "onSuccess: " + responses);
                Gson gson = new Gson();
                Type type = new TypeToken<List<StoreBeanAll.RowsBean>>() {
                }.getType();
                storeBean = new StoreBeanAll();
                storeBean.setData(GsonUtils.fromJson(responses, type));
                // For example, a login whose response is an empty array opens HomeActivity
                // directly and leaves the adapter empty. "issetting" with an empty list falls
                // through and shows no rows.
                if ((source.equals("wxlogin") || source.equals("islogin")) && (storeBean.getData() == null || storeBean.getData().size() == 0)) {
                    //无门店
                    ActivityUtils.startActivity(new Intent(SelectStoreActivity.this, HomeActivity.class));
                    return;
                } else {
                    // For login and settings, empty-id entries are removed from storeBean's own
                    // list, so the adapter and later cancel or clear restores all use that trimmed
                    // list. Other sources show empty-id rows unchanged.
                    if (source.equals("wxlogin") || source.equals("islogin") || source.equals("issetting")) {
                        List<StoreBeanAll.RowsBean> rowBeans = storeBean.getData();
                        Iterator<StoreBeanAll.RowsBean> iterator = rowBeans.iterator();
                        while (iterator.hasNext()) {
                            StoreBeanAll.RowsBean store = iterator.next();
                            if ("".equals(store.getId())) {
                                iterator.remove();
                            }
                        }
                        adapter.updateStores(rowBeans);
                    } else {
                        adapter.updateStores(storeBean.getData());
                    }

                }

            }

            @Override
            public void onFailure(String responses) {
                ActivityUtils.finishActivity(SelectStoreActivity.this);
            }
        });
    }

    /**
     * Saves both values and sends the widget update broadcast, then branches on source. Login
     * sources open HomeActivity with the name in "extra" and call finishAllActivities. "debt"
     * posts "TagNoParam" and returns RESULT_OK with "name". "issetting" returns result code 1 with
     * "name". For any other source the store is saved but the screen stays open.
     */
    private void saveSelectedStore(String id, String name) {
        CustomSP.setStoreId(id);
        CustomSP.setStoreName(name);
        NewAppWidget.sendUpdateBroadcast(this);
        if (source.equals(("islogin")) || source.equals("wxlogin")) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("extra", name);
            ActivityUtils.startActivity(intent);
            ActivityUtils.finishAllActivities();
        } else {
            if (source.equals("debt")) {
                BusUtils.post("TagNoParam");
                Intent intent = new Intent();
                intent.putExtra("name", name);
                setResult(RESULT_OK, intent);
                ActivityUtils.finishActivity(this);
            } else if (source.equals("issetting")) {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                setResult(1, intent);
                ActivityUtils.finishActivity(this);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The search icon opens the bar and swaps itself for the cancel text.
        if (v.getId() == R.id.iv_more) {
            lvSearch.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.GONE);
            tvMore.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_more) {
            // Cancel hides the bar, empties the field and shows the full loaded list again.
            lvSearch.setVisibility(View.GONE);
            ivMore.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.GONE);
            etSearch.setText("");
            adapter.updateStores(storeBean.getData());
        } else if (v.getId() == R.id.btn_search) {
            String searchText = etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(searchText)) {
                Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
            } else {
                // Search filters a copy, so storeBean keeps the full list for later restores.
                // Matching is a case-sensitive substring test on the name: with the query "东",
                // "东门店" stays and "西门店" is removed. Empty-id rows are always dropped here, even
                // for sources whose full list keeps them.
                List<StoreBeanAll.RowsBean> filteredStores = new ArrayList<>(storeBean.getData());
                Iterator<StoreBeanAll.RowsBean> iterator = filteredStores.iterator();
                while (iterator.hasNext()) {
                    StoreBeanAll.RowsBean store = iterator.next();
                    if ("".equals(store.getId())) {
                        iterator.remove();
                    } else if (!store.getName().contains(searchText)) {
                        iterator.remove();
                    }
                }
                if (filteredStores.isEmpty()) {
                    Toast.makeText(this, "没有找到符合条件的门店", Toast.LENGTH_SHORT).show();
                }
                adapter.updateStores(filteredStores);
            }
        }
    }


}
