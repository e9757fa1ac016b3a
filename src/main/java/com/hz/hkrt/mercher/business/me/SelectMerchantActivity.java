/*
 * Lets the user pick which merchant to work as, then hands off to store selection. initExtras
 * fills merchantList either from a JSON extra or from the list stored in CustomSP, and initViews
 * shows that list in the boss RecyclerView. The search bar only ever puts filtered copies of
 * merchantList into the adapter, so the full list can be put back at any time. Tapping a row calls
 * goToSelectStore. That method resets the stored store when the merchant changes, sets the push
 * alias, saves the id and starts SelectStoreActivity with request code 1. A result code 1 from
 * there is passed straight back to this screen's caller.
 */
package com.hz.hkrt.mercher.business.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.LoginBean;
import com.hz.hkrt.mercher.business.home.SelectStoreActivity;
import com.hz.hkrt.mercher.business.jpush.TagAliasOperatorHelper;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.adapter.SelectMerchantBossAdapter;
import com.hz.hkrt.mercher.common.adapter.SelectMerchantStaffAdapter;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectMerchantActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view_boss)
    RecyclerView recyclerViewBoss;
    @BindView(R.id.recycler_view_staff)
    RecyclerView recyclerViewStaff;
    @BindView(R.id.tv_boss)
    TextView tvBoss;
    @BindView(R.id.tv_staff)
    TextView tvStaff;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.lv_serach)
    LinearLayout lvSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btn_search)
    Button btn_serach;
    /**
     * Raw merchant-list JSON from the "extra_second" extra. It is null or empty when the stored
     * list is used instead, and goToSelectStore saves it as user info for login entries.
     */
    private String merchantJson;
    /**
     * Entry tag from the "extra_thrid" extra, such as "issetting" when SettingActivity opens this
     * screen. goToSelectStore forwards it to store selection and checks it for the login tags.
     */
    private String openedFrom;
    /**
     * Full list backing the boss adapter. Search results are built as copies, so this list keeps
     * every entry for later restores.
     */
    private List<LoginBean> merchantList = new ArrayList<>();
    private List<LoginBean> bossList = new ArrayList<>();
    private List<LoginBean> staffList = new ArrayList<>();
    private SelectMerchantBossAdapter bossAdapter;
    private SelectMerchantStaffAdapter staffAdapter;
    /**
     * Set only when the list comes from CustomSP; the JSON branch leaves it at its default null.
     */
    public String currentMerchantId;
    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_merchant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initExtras(Bundle extras) {
        openedFrom = getIntent().getStringExtra("extra_thrid");
        merchantJson = getIntent().getStringExtra("extra_second");
        if (StringUtils.isEmpty(merchantJson)) {
            // No list passed in: use the stored merchant list
            merchantList = CustomSP.getUserList();
            currentMerchantId = CustomSP.getMerchantId();
        } else {
            // The anonymous TypeToken carries the element type to Gson, so each array element is
            // built as a LoginBean rather than a generic map.
            merchantList = GsonUtils.fromJson(merchantJson, new TypeToken<List<LoginBean>>() {
            }.getType());
        }
    }

    @Override
    protected void initViews() {
        tvTitle.setText("选择商户");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finishActivity(view));
        ivMore.setVisibility(View.VISIBLE);
        ivMore.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvMore.setText("取消");
        btn_serach.setOnClickListener(this);
        // Each RecyclerView gets its own LayoutManager because one instance cannot be attached to
        // two RecyclerViews at once.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        // The 16 dp spacing is converted to pixels for the current screen density. A second,
        // separate decoration object is built for the staff list.
        GridItemDecoration gridItemDecoration = new GridItemDecoration(SizeUtils.dp2px(16.0f),
                0, ContextCompat.getColor(this, R.color.color_background), false);
        GridItemDecoration gridItemDecoration1 = new GridItemDecoration(SizeUtils.dp2px(16.0f),
                0, ContextCompat.getColor(this, R.color.color_background), false);

        bossAdapter = new SelectMerchantBossAdapter(R.layout.item_select_merchant, this);
        bossAdapter.setOnItemChildClickListener((adapter, view, position) ->
                onItemChildClick(adapter, view, position));
        bossAdapter.setOnItemClickListener((adapter, view, position) ->
                SelectMerchantActivity.this.onBossItemClick(adapter, view, position));
        recyclerViewBoss.setHasFixedSize(true);
        recyclerViewBoss.setLayoutManager(layoutManager);
        recyclerViewBoss.addItemDecoration(gridItemDecoration);
        recyclerViewBoss.setAdapter(bossAdapter);

        staffAdapter = new SelectMerchantStaffAdapter(R.layout.item_select_merchant, this);
        recyclerViewStaff.setHasFixedSize(true);
        recyclerViewStaff.setLayoutManager(layoutManager1);
        recyclerViewStaff.addItemDecoration(gridItemDecoration1);
        recyclerViewStaff.setAdapter(staffAdapter);
        staffAdapter.setOnItemClickListener((adapter, view, position) ->
                SelectMerchantActivity.this.onStaffItemClick(adapter, view, position));
        // The boss adapter is given merchantList itself, while the staff adapter gets staffList.
        bossAdapter.setNewData(merchantList);
        staffAdapter.setNewData(staffList);
        // The headers follow the sizes of bossList and staffList, not merchantList. A list with 0
        // entries gives GONE and any other size gives VISIBLE.
        tvBoss.setVisibility(bossList.size() == 0 ? View.GONE : View.VISIBLE);
        tvStaff.setVisibility(staffList.size() == 0 ? View.GONE : View.VISIBLE);
        // Restore the full list once the search text is cleared
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Text made only of spaces counts as empty here as well. Typing a keyword never
                // filters on its own; filtering happens only when the search button is pressed.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    bossAdapter.setNewData(merchantList);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the SelectStoreActivity launch from goToSelectStore. When it returns
        // result code 1, the same data is handed to this screen's caller and this screen closes,
        // so both screens unwind together.
        if (resultCode == 1 && requestCode == 1) {
            setResult(1, data);
            ActivityUtils.finishActivity(this);
        }
    }

    @Override
    protected void initData() {

    }

    private void finishActivity(View v) {
        ActivityUtils.finishActivity(this);
    }

    /**
     * position indexes the adapter's current data, which may be a filtered search result rather
     * than merchantList. Store selection is started first and the row's merchant number, type,
     * agent number and phone are then written to CustomSP. These writes finish inside this click
     * handler, before the started screen is created.
     */
    private void onBossItemClick(BaseQuickAdapter adapter, View view, int position) {
        goToSelectStore(bossAdapter.getData().get(position).getId());
        CustomSP.setMerchant833Id(bossAdapter.getData().get(position).getMerchNo());
        CustomSP.setMerchantType(bossAdapter.getData().get(position).getType());
        CustomSP.setAgentNo(bossAdapter.getData().get(position).getAgentNo());
        CustomSP.setMerchantPhone(bossAdapter.getData().get(position).getPhone());
        // Rebinds every row after the selection has been stored.
        bossAdapter.notifyDataSetChanged();
    }

    private static void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Follows the same steps as onBossItemClick but reads the row from the staff adapter's data.
     */
    private void onStaffItemClick(BaseQuickAdapter adapter, View view, int position) {
        goToSelectStore(staffAdapter.getData().get(position).getId());
        CustomSP.setMerchant833Id(staffAdapter.getData().get(position).getMerchNo());
        CustomSP.setMerchantType(staffAdapter.getData().get(position).getType());
        CustomSP.setAgentNo(staffAdapter.getData().get(position).getAgentNo());
        CustomSP.setMerchantPhone(staffAdapter.getData().get(position).getPhone());
        staffAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the chosen merchant, registers it as push alias and opens the store selection.
     */
    private void goToSelectStore(String merchantId) {
        // Report ids and the stored store are cleared only when the id differs from the stored one,
        // so picking the same merchant again keeps them.
        if (!merchantId.equals(CustomSP.getMerchantId())) {// another merchant: drop the stored store selection
            PubConstant.reportIds.clear();
            CustomSP.setStoreId("");
            CustomSP.setStoreName("");
        }
        // Builds a set-alias request whose alias is the merchant id and hands it to the push
        // helper with its shared sequence number. The id check above has to run before
        // setMerchantId below; otherwise the two ids would always be equal and nothing would be
        // reset.
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.alias = merchantId;
        Log.e("打印打印打印打印别名", "onCreate: " + merchantId);
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

        // The id is stored as the current merchant id.
        CustomSP.setMerchantId(merchantId);
        // Only the "islogin" and "wxlogin" entries save the raw merchant JSON as user info; other
        // tags such as "issetting" skip this step.
        if (openedFrom.equals("islogin") || openedFrom.equals("wxlogin")) {
            CustomSP.setUserInfo(merchantJson);
        }
        // The chosen id is passed as "extra" and the entry tag is forwarded. Request code 1 is the
        // value onActivityResult checks for.
        Intent intent = new Intent(this, SelectStoreActivity.class);
        intent.putExtra("extra", merchantId);
        intent.putExtra("extra_thrid", openedFrom);
        ActivityUtils.startActivityForResult(this, intent, 1);
    }

    /**
     * Serves three views: the more icon opens the search bar, the cancel text closes it and
     * restores the list, and the search button runs the filter.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_more) {
            lvSearch.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.GONE);
            tvMore.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_more) {
            lvSearch.setVisibility(View.GONE);
            ivMore.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.GONE);
            // Clearing the text already triggers the watcher's restore, and the next line also
            // restores merchantList directly.
            etSearch.setText("");
            bossAdapter.setNewData(merchantList);
        } else if (v.getId() == R.id.btn_search) {

            String keyword = etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                return;
            }
            // Filtering removes entries from a copy, so merchantList is never shrunk.
            List<LoginBean> result = new ArrayList<>(merchantList);

            Iterator<LoginBean> iterator = result.iterator();
            while (iterator.hasNext()) {
                LoginBean merchant = iterator.next();

                // A keyword starting with 833 and longer than 10 chars is a merchant number and must match exactly
                if (keyword.startsWith("833") && keyword.length() > 10) {
                    if (merchant != null && !merchant.getMerchNo().equals(keyword)) {
                        iterator.remove();
                    }
                } else {
                    // Otherwise match on the merchant short name
                    if (merchant != null && !merchant.getMerchShortName().contains(keyword)) {
                        iterator.remove();
                    }
                }
            }

            // Both branches show the result list. An empty result also empties the list on screen
            // and adds a not-found toast.
            if (result.isEmpty()) {
                bossAdapter.setNewData(result);
                Toast.makeText(this, "没有找到符合条件的商户", Toast.LENGTH_SHORT).show();
            } else {
                bossAdapter.setNewData(result);
            }
        }
    }
}
