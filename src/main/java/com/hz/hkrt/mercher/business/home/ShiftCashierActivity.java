/*
 * Shows the cashiers of the current store, each one leading to its shift history, and lets the
 * user change store. loadCashiers reads the store id from CustomSP, fetches the list from
 * shiftInfoUrl and switches between the list and an empty view. Tapping the title opens
 * SelectStoreActivity with source "debt" and request code 1; that screen saves the chosen store to
 * CustomSP and returns RESULT_OK, which onActivityResult uses as its cue to reread the id and name
 * and reload. A cashier tap passes the cashier's pn and the current store to ShiftHistoryActivity.
 */
package com.hz.hkrt.mercher.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.ShiftCashierBean;
import com.hz.hkrt.mercher.business.bean.StoreBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.adapter.ShiftCashierAdapter;
import com.hz.hkrt.mercher.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class ShiftCashierActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Empty view, bound as a plain View; shown only when a load returns no cashiers.
     */
    @BindView(R.id.lv_empty)
    View lvEmpty;

    /**
     * Not bound; initViews looks it up by id.
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ShiftCashierAdapter adapter;

    private List<StoreBean.RowsBean> stores = new ArrayList<>();
    private List<ShiftCashierBean.CashierBean> cashiers = new ArrayList<>();
    /**
     * Set from CustomSP by loadCashiers and onActivityResult, and forwarded to
     * ShiftHistoryActivity.
     */
    private String storeId;
    /**
     * Set in initViews and onActivityResult, and forwarded to ShiftHistoryActivity.
     */
    private String storeName;
    private boolean hasLoaded = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shift_cashier;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
        loadCashiers();
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Navigation only finishes the screen.
        toolbar.setNavigationOnClickListener(view -> {
            onBackClicked(view);
        });

        storeName = CustomSP.getStoreName();
        // Shows the stored store name, or R.string.sift when that name is empty.
        tvTitle.setText(StringUtils.isEmpty(CustomSP.getStoreName()) ? getResources().getString(R.string.sift) : CustomSP.getStoreName());
        ivTitle.setVisibility(View.VISIBLE);
        ivTitle.setOnClickListener(this);
        tvTitle.setOnClickListener(this);

        recyclerView = findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Starts on the empty cashiers list; a successful load swaps in new rows through
        // setCashiers.
        adapter = new ShiftCashierAdapter(this, cashiers);
        recyclerView.setAdapter(adapter);

        // A tapped row gives its pn string, which openShiftHistory forwards.
        adapter.setItemClickListener(pn -> {
            openShiftHistory(pn);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1 with RESULT_OK reloads. SelectStoreActivity's "debt" branch returns
        // RESULT_OK, while closing it from its toolbar sets no result, so nothing changes here in
        // that case.
        if (resultCode == RESULT_OK && requestCode == 1) {
            tvTitle.setText(CustomSP.getStoreName());
            storeId = CustomSP.getStoreId();
            storeName = CustomSP.getStoreName();
            loadCashiers();
        }
    }

    private void loadCashiers() {
        // Reading the id again on each call keeps the list tied to the most recently stored store.
        // It fills the format placeholder in shiftInfoUrl.
        storeId = CustomSP.getStoreId();
        HashMap<String, Object> params = new HashMap<>();
        // The request carries no body parameters; the store reaches the server only through the
        // URL.
        NetData.request(this, String.format(Api.shiftInfoUrl, storeId), params, new DataBack() {
            @Override
            public void onSuccess(String responses) {
                Log.i("ShiftCashierActivity---", responses);
                ShiftCashierBean shiftCashierBean = GsonUtils.fromJson(responses, ShiftCashierBean.class);
                // A null bean, a null list or an empty list all count as empty: the empty view is
                // shown and the list hidden, with the adapter's old rows left in place but unseen.
                if (shiftCashierBean != null && shiftCashierBean.getList() != null && shiftCashierBean.getList().size() > 0) {
                    adapter.setCashiers(shiftCashierBean.getList());
                    lvEmpty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    lvEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String responses) {
                // On failure the empty view is hidden and the server message is shown in a toast;
                // the list keeps whatever visibility and rows it had.
                lvEmpty.setVisibility(View.GONE);
                ToastUtils.showShort(responses);
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title:
            case R.id.tv_title:
                // The title icon switches to its selected image as the picker opens.
                ivTitle.setImageResource(R.mipmap.public_select_selected);
                Intent intent = new Intent(ShiftCashierActivity.this, SelectStoreActivity.class);
                // "debt" makes SelectStoreActivity save the store, post its bus event and return
                // RESULT_OK with the name; request code 1 matches the check in onActivityResult.
                intent.putExtra("extra_thrid", "debt");
                ActivityUtils.startActivityForResult(this, intent, 1);
                break;
        }
    }

    /**
     * Opens the history for the cashier pn with the current store id and name, plus the
     * merchantType extra this screen was started with, which is null if that extra was absent.
     */
    private void openShiftHistory(String pn) {
        Intent intent = new Intent();
        intent.setClass(this, ShiftHistoryActivity.class);
        intent.putExtra("pn", pn);
        intent.putExtra("storeId", storeId);
        intent.putExtra("storeName", storeName);
        intent.putExtra("merchantType", getIntent().getStringExtra("merchantType"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The isRegistered guard makes this do nothing when this instance was never subscribed.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to EasyPermissions, which reports them to this activity's
        // permission callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


}
