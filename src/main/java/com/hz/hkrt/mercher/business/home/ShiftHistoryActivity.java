/*
 * Shows a store's shift handover history in a sticky-header list and lets the user narrow it by
 * staff member, type and time span. initData reads the device serial, store id and store name from
 * the launching intent, installs HistoryShiftsAdapter, then starts two independent requests. One
 * is the history query, whose result goes to the adapter; the other is the staff list, which fills
 * staffList in place. The filter dialog reads staffList through its delegate and writes the filter
 * fields back, after which the history is queried again. Tapping a row opens
 * ShiftsHistoryDetailActivity with the current user filter and that row's shift id.
 */
package com.hz.hkrt.mercher.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.HistoryShiftBean;
import com.hz.hkrt.mercher.business.bean.StaffListBean;
import com.hz.hkrt.mercher.business.listener.ShiftDialogDelegate;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.widget.dialog.ShiftSelectDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ShiftHistoryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private HistoryShiftsAdapter adapter;
    /**
     * Shared with the filter dialog by reference, so entries added after the dialog is built still
     * reach it through getStaffList.
     */
    private List<StaffListBean.StaffBean> staffList = new ArrayList<>();
    /**
     * Filter state sent with every history query; the defaults request type all for the merchant's
     * own id, with empty start and end times.
     */
    private String selectedType = "all";
    private String startTime = "";
    private String endTime = "";
    private String selectedUserId = CustomSP.getMerchantId();
    private ShiftSelectDialog shiftDialog;
    private String posSerial;
    private String storeId;
    private String storeName;
    @BindView(R.id.lv_empty)
    View lvEmpty;

    private void loadStaffList() {
        HashMap<String, Object> params = new HashMap<>();
        NetData.post(this, String.format(Api.staffAllUrl, storeId), params, new DataBack() {
            @Override
            public void onSuccess(String content) {
                Log.e("111111111111", "onSuccess: " + content);
                // The response body is expected to be a bare JSON array of staff objects, each
                // mapped onto StaffBean and appended in server order.
                JsonArray jsonArray = new JsonParser().parse(content).getAsJsonArray();
                Gson gson = new Gson();
                for (JsonElement item : jsonArray) {
                    StaffListBean.StaffBean staff = gson.fromJson(item, StaffListBean.StaffBean.class);
                    staffList.add(staff);
                }
                // A preselected entry named 全部 carrying the merchant id is inserted at index 0, so
                // after each success the list starts with it; three staff from the server give a
                // list of four entries.
                StaffListBean.StaffBean staffBean = new StaffListBean.StaffBean();
                staffBean.setSelected(true);
                staffBean.setName("全部");
                staffBean.setId(CustomSP.getMerchantId());
                staffList.add(0, staffBean);
            }

            @Override
            public void onFailure(String content) {
                TipDialog.dismiss();
            }
        });
    }

    private void showShiftFilterDialog() {
        if (staffList == null) {
            WaitDialog.show(this, "等待中...");
        }
        if (shiftDialog != null) {
            shiftDialog.dismiss();
        }
        // Each call replaces any earlier dialog with a fresh one bound to the current filter
        // callbacks.
        shiftDialog = new ShiftSelectDialog(ShiftHistoryActivity.this, new ShiftDialogDelegate() {
            @Override
            public void setShiftTime(String start, String end) {
                shiftDialog.dismiss();
            }

            @Override
            public List<StaffListBean.StaffBean> getStaffList() {
                return staffList;
            }

            // Choosing type all resets the user filter to the merchant id whatever userId is
            // passed; any other type uses the chosen userId. The dialog is then closed and the
            // history reloaded with the new values.
            @Override
            public void submitShift(String type, String userId, String start, String end) {
                selectedType = type;
                if ("all".equals(type)) {
                    selectedUserId = CustomSP.getMerchantId();
                } else {
                    selectedUserId = userId;
                }

                startTime = start;
                endTime = end;
                shiftDialog.dismiss();
                loadShiftHistory();
            }
        }, getIntent().getStringExtra("merchantType"));
        // Touches outside the dialog leave it open.
        shiftDialog.setCanceledOnTouchOutside(false);
        shiftDialog.show();
    }

    /**
     * position indexes adapter.getShifts(). The user id of the current filter goes under "userid",
     * along with the shift's shift_id and the store name.
     */
    private void openShiftDetail(AdapterView parent, View view, int position, final long id) {
        Intent intent = new Intent(this, ShiftsHistoryDetailActivity.class);
        intent.putExtra("userid", selectedUserId);
        intent.putExtra("shift_id", ((HistoryShiftBean) adapter.getShifts().get(position)).getShift_id());
        intent.putExtra("storeName", storeName);
        startActivity(intent);
    }

    private void onNavigationClick(View v) {
        finish();
    }

    private void loadShiftHistory() {
        HashMap<String, Object> params = new HashMap<>();
        // The five filter values are substituted into the URL in this order: device serial, user
        // id, type, start time, end time; the request body map stays empty.
        NetData.post(this, String.format(Api.queryHistoryCountUrl, posSerial, selectedUserId, selectedType, startTime, endTime), params, new DataBack() {
            @Override
            public void onSuccess(String content) {
                Log.i("ShiftHistoryActivity---", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getString also yields JSON text when shift_map holds a nested object, so
                    // either form is parsed below; a missing key throws JSONException, which is
                    // only printed and leaves the list as it was.
                    content = jsonObject.getString("shift_map");
                    // Parsing into a raw Map gives nested maps and lists, with JSON numbers read
                    // as Double, and that is the shape populateShifts receives.
                    Map<String, List<Map<String, Object>>> historyShiftBeanMap = new Gson().fromJson(content, Map.class);
                    adapter.populateShifts(historyShiftBeanMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String content) {
                ToastUtils.showShort(content);
            }
        });
    }

    @Override
    protected void initParams(Bundle params) {

    }

    @Override
    protected void initData() {
        posSerial = getIntent().getStringExtra("pn");
        storeId = getIntent().getStringExtra("storeId");
        storeName = getIntent().getStringExtra("storeName");
        StickyListHeadersListView listView = findViewById(R.id.list);
        // The adapter is created before either request starts, because the history callback writes
        // into it.
        listView.setAdapter(adapter = new HistoryShiftsAdapter(this));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            openShiftDetail(parent, view, position, id);
        });
        loadShiftHistory();
        loadStaffList();
    }

    @Override
    protected void initView() {
        Toolbar bar = findViewById(R.id.toolbar);
        bar.setNavigationOnClickListener(view -> onNavigationClick(view));
        ivMore.setVisibility(View.VISIBLE);
        ivMore.setOnClickListener(this);
        tvTitle.setText("交接班记录");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_more) {
            showShiftFilterDialog();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_shifts;
    }
}
