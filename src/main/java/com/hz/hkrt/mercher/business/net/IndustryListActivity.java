/*
 * Lists industry categories fetched once from the server when the screen starts, and returns the
 * chosen category's code and name. It reuses the area-choice layout and finds its title and list
 * views by id. The codes are kept in a parallel list whose order matches the adapter's names.
 */
package com.hz.hkrt.mercher.business.net;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 经营范围（行业）选择：列出服务端的行业类别，选中后以 RESULT_OK 返回 IndustryCode、IndustryName
 */
public class IndustryListActivity extends BaseActivity {

    /*{编码, 名称}*/
    private final List<String[]> industries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_area;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("选择经营范围");
        ListView listView = findViewById(R.id.list_view);
        // The adapter starts empty and gets one name per parsed item. ArrayAdapter.add also
        // refreshes the list.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // position also indexes industries, because each name was added to the adapter right
            // after its pair.
            intent.putExtra("IndustryCode", industries.get(position)[0]);
            intent.putExtra("IndustryName", industries.get(position)[1]);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void loadData() {
        NetData.post(this, Api.industryTypeUrl, new HashMap<>(), new DataBack() {
            @Override
            public void onSuccess(String data) {
                // A JSONException stops the loop, so items parsed before the bad one stay listed.
                try {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        industries.add(new String[]{item.getString("industryCode"), item.getString("industryName")});
                        adapter.add(item.getString("industryName"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the list simply stays empty.
            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
