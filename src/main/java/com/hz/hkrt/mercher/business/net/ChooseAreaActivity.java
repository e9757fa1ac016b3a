/*
 * Lets the user pick an area through three levels (province, city, then county), all shown in one
 * list view. Each level is read from the local database first. If that is empty, the server is
 * asked with the parent's code, the reply is stored, and the same level is read again without
 * another fetch. A click moves down a level and back moves up without fetching. A county click
 * returns the three codes and the joined name.
 */
package com.hz.hkrt.mercher.business.net;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.Utility;
import com.hz.hkrt.mercher.common.base.BaseActivity;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省 -> 市 -> 区县 三级选择。每级先查本地库（LitePal），没有再向服务端取（parentCode 为上级编码，
 * 省级不传），经 Utility 存库后显示。选中区县后以 RESULT_OK 返回 CITY_CODE、COUNTY_CODE、PROVINCE_CODE
 * 和显示用的 AREA_NAME（省-市-区县）。
 */
public class ChooseAreaActivity extends BaseActivity {

    /**
     * onBackPressed steps back by subtracting one, so these level values must stay consecutive.
     */
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_COUNTY = 2;

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;

    private ArrayAdapter<String> adapter;
    private final List<String> dataList = new ArrayList<>();
    // 当前一级的 {名称, 编码}
    private List<String[]> areaList = new ArrayList<>();
    /**
     * These hold the {name, code} picks from the upper levels. The city and county queries and the
     * final result read them, so they must be set before those levels are shown.
     */
    private String[] selectedProvince;
    private String[] selectedCity;
    /**
     * This changes only when a level's rows are actually displayed, so during a pending fetch
     * clicks still act on the previous level.
     */
    private int currentLevel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_area;
    }

    @Override
    protected void initView() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dataList);
        listView.setAdapter(adapter);
        // position indexes areaList, which queryArea fills in the same order as the names in
        // dataList.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (currentLevel == LEVEL_PROVINCE) {
                selectedProvince = areaList.get(position);
                queryArea(LEVEL_CITY, true);
            } else if (currentLevel == LEVEL_CITY) {
                selectedCity = areaList.get(position);
                queryArea(LEVEL_COUNTY, true);
            } else {
                Intent intent = new Intent();
                intent.putExtra("CITY_CODE", selectedCity[1]);
                intent.putExtra("COUNTY_CODE", areaList.get(position)[1]);
                intent.putExtra("PROVINCE_CODE", selectedProvince[1]);
                // For picks named A, B and C this gives A-B-C, while the three codes are passed as
                // separate extras.
                intent.putExtra("AREA_NAME", selectedProvince[0] + "-" + selectedCity[0] + "-" + areaList.get(position)[0]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        queryArea(LEVEL_PROVINCE, true);
    }

    @Override
    public void onBackPressed() {
        if (currentLevel == LEVEL_PROVINCE) {
            super.onBackPressed();
        } else {
            // Going up passes fetch as false, so the upper level is read only from the database.
            queryArea(currentLevel - 1, false);
        }
    }

    /**
     * 查本地库中这一级；没有且 fetch 为 true 时向服务端取
     */
    private void queryArea(int level, boolean fetch) {
        Cursor cursor;
        SQLiteDatabase db = LitePal.getDatabase();
        if (level == LEVEL_PROVINCE) {
            // The title changes before the lookup, so while a fetch is pending it already names
            // the new level.
            tvTitle.setText("选择省份");
            cursor = db.query("Province", new String[]{"provinceName", "provinceCode"}, null, null, null, null, "id");
        } else if (level == LEVEL_CITY) {
            tvTitle.setText(selectedProvince[0]);
            // Cities are matched by provinceId against the province's code, the same value
            // queryFromServer passes to Utility.saveCities.
            cursor = db.query("City", new String[]{"cityName", "cityCode"}, "provinceId = ?", new String[]{selectedProvince[1]}, null, null, "id");
        } else {
            tvTitle.setText(selectedCity[0]);
            cursor = db.query("County", new String[]{"countyName", "countyCode"}, "cityId = ?", new String[]{selectedCity[1]}, null, null, "id");
        }
        List<String[]> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
        }
        cursor.close();
        // Returning here leaves areaList, dataList and currentLevel untouched. The server callback
        // re-enters with fetch false, which stops a second request and lets an empty reply show as
        // an empty list.
        if (rows.isEmpty() && fetch) {
            queryFromServer(level);
            return;
        }
        areaList = rows;
        dataList.clear();
        for (String[] row : rows) {
            dataList.add(row[0]);
        }
        currentLevel = level;
        adapter.notifyDataSetChanged();
        // Scrolls back to the top for the new level.
        listView.setSelection(0);
    }

    /**
     * 取到后经 Utility 存库再查一次（不再请求，服务端给空表时就显示空表）
     */
    private void queryFromServer(int level) {
        Map<String, Object> map = new HashMap<>();
        if (level == LEVEL_CITY) {
            map.put("parentCode", selectedProvince[1]);
        } else if (level == LEVEL_COUNTY) {
            map.put("parentCode", selectedCity[1]);
        }
        NetData.post(this, Api.cityUrl, map, new DataBack() {
            @Override
            public void onSuccess(String data) {
                if (level == LEVEL_PROVINCE) {
                    Utility.saveProvinces(data);
                } else if (level == LEVEL_CITY) {
                    Utility.saveCities(data, selectedProvince[1]);
                } else {
                    Utility.saveCounties(data, selectedCity[1]);
                }
                queryArea(level, false);
            }

            // On failure nothing changes. The previous level stays on screen, and clicking an item
            // there requests the level again.
            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
