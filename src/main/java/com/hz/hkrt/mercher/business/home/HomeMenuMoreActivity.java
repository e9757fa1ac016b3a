/*
 * Shows two four-column menu grids: an editable upper grid of the merchant's chosen home menus and
 * a lower grid of available menus, and opens the matching screen when a menu is tapped. The upper
 * list comes from CustomSP plus an appended "设置" item, and the lower list from
 * CustomSP.buildDefaultMenuList. Both lists are held by reference by their adapters, so the
 * listeners here change them in place and then call setMenus to redraw. Tapping "设置" in the upper
 * grid turns on edit mode, where the lower grid shows add icons; tapping "完成" ends it and saves
 * the upper list. Leaving by the toolbar or the back key strips "设置" from the saved list and
 * returns RESULT_OK.
 */
package com.hz.hkrt.mercher.business.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.bean.HomeMenuBean;
import com.hz.hkrt.mercher.business.bean.LoginBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.widget.GridItemDecoration;
import com.kongzue.dialog.v3.TipDialog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeMenuMoreActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_menu_more;
    }

    @Override
    protected void initExtras(Bundle extras) {

    }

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

    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;

    @BindView(R.id.rv_menu_more)
    RecyclerView rvMenuMore;

    /**
     * Merchant passed in the "merchant" intent extra; its type, merchant number and loan fields
     * drive both list building and menu handling, so it must be set before setupRecyclerViews
     * runs.
     */
    LoginBean merchant;

    /**
     * Request code handed to EasyPermissions when the camera and audio permissions for the loan
     * menu are missing.
     */
    public int permissionRequestCode = 1010;
    private MoreMenuAdapter menuAdapter;
    private MoreMenuUnderAdapter menuUnderAdapter;

    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Toolbar navigation and the back key both end in saveMenuAndFinish, so the menu is
        // written and a result returned whichever way the user leaves.
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

        tvTitle.setText("更多");

    }

    @Override
    protected void initData() {
        merchant = (LoginBean) getIntent().getSerializableExtra("merchant");

        // Must follow the read of merchant, since building both lists calls merchant.getType().
        setupRecyclerViews();
    }

    private void setupRecyclerViews() {
        menuAdapter = new MoreMenuAdapter(this);
        menuUnderAdapter = new MoreMenuUnderAdapter(this);

        {
            // 更多上方列表（可编辑）
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            rvMenu.setHasFixedSize(true);
            rvMenu.setLayoutManager(manager);
            rvMenu.setAdapter(menuAdapter);

            GridItemDecoration spaceItemDecoration
                    = new GridItemDecoration(0, SizeUtils.dp2px(10), Color.WHITE, false);

            rvMenu.addItemDecoration(spaceItemDecoration);
        }

        {
            // 更多下方列表（不可编辑）
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            rvMenuMore.setHasFixedSize(true);
            rvMenuMore.setLayoutManager(manager);
            rvMenuMore.setAdapter(menuUnderAdapter);

            GridItemDecoration spaceItemDecoration
                    = new GridItemDecoration(0, SizeUtils.dp2px(10), Color.WHITE, false);
            rvMenuMore.addItemDecoration(spaceItemDecoration);
        }

        // 添加上方列表数据
        List<HomeMenuBean> menuList = CustomSP.getHomeMenuList(merchant.getType());
        // Appends the edit-mode toggle as the last upper item; MoreMenuAdapter recognises it by
        // the name "设置" and renames it to "完成" while editing, and saveMenuAndFinish strips it
        // before saving.
        menuList.add(new HomeMenuBean("设置", R.mipmap.home_icon_setting, "", "APP", "false"));
        menuAdapter.setMenus(menuList);

        // 添加下方列表数据
        List<HomeMenuBean> moreList = CustomSP.buildDefaultMenuList(getIntent().getBooleanExtra("isShowFYD", false),
                getIntent().getBooleanExtra("isOpenSmarContractsStatus", false),
                merchant.getType());
        // The two intent booleans decide, through buildDefaultMenuList, which menus the lower grid
        // offers; both default to false when the extra is absent.
        menuUnderAdapter.setMenus(moreList);

        menuAdapter.setOnClickItemListener(new MoreMenuAdapter.OnClickItemListener() {
            @Override
            public void onMenuClick(HomeMenuBean home) {
                onMenuItemClick(home);
            }

            @Override
            public void onBatchAction(String action) {
                // Entering edit mode: marking every lower item "true" makes MoreMenuUnderAdapter
                // show its add icon, while MoreMenuAdapter has already marked the upper items
                // before calling here.
                if ("setting".equals(action)) {
                    for (HomeMenuBean menu : moreList) {
                        menu.setIsSelect("true");
                    }
                } else if ("finished".equals(action)) {
                    // 点击了完成
                    for (HomeMenuBean menu : moreList) {
                        // Leaving edit mode hides the add icons; the adapter has already renamed
                        // "完成" back to "设置", so the JSON saved next includes a "设置" entry, which
                        // saveMenuAndFinish later removes.
                        menu.setIsSelect("false");
                    }

                    // 保存菜单到sp
                    CustomSP.setHomeMenuData(new Gson().toJson(menuList));
                }

                // Redraws the lower grid for either action; any other action string only triggers
                // this refresh.
                menuUnderAdapter.setMenus(moreList);
            }


            @Override
            public void onRemoveMenu(HomeMenuBean menu) {
                // Walks backwards so a removal does not shift indexes still to be visited;
                // matching is by name, not by object.
                for (int i = menuList.size() - 1; i >= 0; i--) {
                    HomeMenuBean someMenu = menuList.get(i);
                    if (someMenu.getName().equals(menu.getName())) {
                        menuList.remove(someMenu);
                    }
                }

                // The removal is only in memory here; it reaches storage when "完成" is tapped.
                menuAdapter.setMenus(menuList);
            }



        });

        menuUnderAdapter.setOnClickItemListener(new MoreMenuUnderAdapter.OnClickItemListener() {
            @Override
            public void onMenuClick(HomeMenuBean home) {
                onMenuItemClick(home);
            }

            @Override
            public void onMenuAdd(HomeMenuBean menu) {
                // 已添加则提示；否则添加menu，并把“完成”移到末尾
                for (HomeMenuBean menuBean : menuList) {
                    // Duplicates are detected by name; a menu already in the upper list only
                    // produces a toast.
                    if (menu.getName().equals(menuBean.getName())) {
                        ToastUtils.showShort("该功能已添加");
                        return;
                    }
                }

                menuList.add(menu);

                // Keeps "完成" last: the new menu is appended after it, every "完成" item is removed,
                // and a fresh one is appended. Example: [A, B, 完成] plus C becomes [A, B, 完成, C],
                // then [A, B, C], then [A, B, C, 完成].
                for (int i = menuList.size() - 1; i >= 0; i--) {
                    HomeMenuBean someMenu = menuList.get(i);
                    if (someMenu.getName().equals("完成")) {
                        menuList.remove(someMenu);
                    }
                }

                // The new toggle item has isSelect "false", so it shows no remove icon, while the
                // added menu keeps the isSelect value it had in the lower grid.
                menuList.add(new HomeMenuBean("完成", R.mipmap.home_icon_setting, "", "APP", "false"));

                menuAdapter.setMenus(menuList);
            }

        });
    }

    /**
     * Menus are matched by display name, so renaming a menu in either list changes which case it
     * reaches; unmatched names fall through to default and do nothing.
     */
    private void onMenuItemClick(HomeMenuBean menu) {
        String menuName = menu.getName();
        switch (menuName) {
            case "收款单":
                WebActivity.startWithPayInfo(this, Api.receiptListUrl, null, null, "receipt", merchant.getType());

                break;
            case "交接班":
                Intent it = new Intent(this, ShiftCashierActivity.class);
                // The merchant type is passed under "merchantType" for ShiftCashierActivity.
                it.putExtra("merchantType", merchant.getType());
                ActivityUtils.startActivity(it);

                break;
            case "员工管理":
                // Merchants of type "2" get a lock dialog instead of the page; the same check
                // guards 店铺管理 and 收款设备.
                if (!merchant.getType().equals("2")) {
                    WebActivity.startWithPayInfo(this, Api.h5BaseUrl + "/staff.html", null, null, "staff", merchant.getType());
                } else {
                    TipDialog.show(this, "您是员工无法查看", R.mipmap.public_pop_lock);
                }
                break;
            case "经营贷款":
                // Both camera and audio must already be granted before the loan flow starts;
                // otherwise a permission request is made with permissionRequestCode.
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                if (EasyPermissions.hasPermissions(this, perms)) {

                    // Any apply status other than "P" or "S" opens FuyiLoanActivity with request
                    // code 122; those two statuses go straight to openFuyiLoan.
                    if (!merchant.getFyd_apply_status().equals("P") && !merchant.getFyd_apply_status().equals("S")) {
                        Intent intent = new Intent(this, FuyiLoanActivity.class);
                        intent.putExtra("fyd_submit_flag", merchant.getFyd_submit_flag());
                        ActivityUtils.startActivityForResult(this, intent, 122);
                    } else {
                        openFuyiLoan(merchant);
                    }
                } else {
                    EasyPermissions.requestPermissions(this, "请为码钱商家开启读写、电话、相机、定位权限以保证各项功能可正常使用。", permissionRequestCode,
                            perms);
                }

                break;
            case "智能合约":
                WebActivity.startWithPayInfo(this, Api.smartContractsUrl, null, null, "smartContracts", merchant.getType());
                break;
            case "签约信息":
                WebActivity.startWithMerchNo(this, Api.h5BaseUrl + "/SignUpInfo.html", null, null, "sign", merchant.getType(), merchant.getMerchNo());
                break;
            case "发票管理":
                // Only type "1" may open invoice management; every other type gets the lock
                // dialog.
                if (merchant.getType().equals("1")) {
                    WebActivity.startWithMerchNo(this, Api.invoiceHomeUrl, null, null, "fpgl", null, merchant.getMerchNo());

                } else {
                    TipDialog.show(this, "您是员工/店长无法查看", R.mipmap.public_pop_lock);

                }

                break;
            case "店铺管理":
                if (!merchant.getType().equals("2")) {
                    WebActivity.startWithPayInfo(this, Api.h5BaseUrl + "/store.html", null, null, "dpgl", merchant.getType());
                } else {
                    TipDialog.show(this, "您是员工无法查看", R.mipmap.public_pop_lock);
                }
                break;
            case "收款设备":
                if (!merchant.getType().equals("2")) {
                    WebActivity.startWithMerchNo(this, Api.h5BaseUrl + "/terminalUnit.html", null, null, "sksb", null, merchant.getMerchNo());
                } else {
                    TipDialog.show(this, "您是员工无法查看", R.mipmap.public_pop_lock);
                }
                break;

            default:
                break;
        }
    }

    private void onNavigationClick(View view) {
        saveMenuAndFinish();
    }

    /**
     * 去掉“设置”项后保存菜单到sp中，返回结果并结束当前界面
     */
    private void saveMenuAndFinish() {

        // Reads the list through CustomSP.getHomeMenuList instead of using menuList, so edits held
        // only in menuList are not part of what is saved here.
        List<HomeMenuBean> menus = CustomSP.getHomeMenuList(merchant.getType());
        // Backward loop so removing a "设置" item does not skip the element after it.
        for (int i = menus.size() - 1; i >= 0; i--) {
            HomeMenuBean menu = menus.get(i);
            if (menu.getName().equals("设置")) {
                menus.remove(menu);
            }
        }

        // 保存菜单到sp
        CustomSP.setHomeMenuData(new Gson().toJson(menus));

        Intent intent = new Intent();  //新建Intent对象
        // The caller receives RESULT_OK with "result" set to "success" whichever way the screen is
        // left.
        intent.putExtra("result", "success");  //向intent中添加结果
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check makes the unregister call run only when this activity holds a
        // registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to EasyPermissions so it can process the request made with
        // permissionRequestCode.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onBackPressed() {
        // Back is overridden so the menu is saved and a result set; the default back handling is
        // not called.
        saveMenuAndFinish();
    }


    /**
     * Fetches loan tokens and opens the loan web page: Api.fuyidaiTokenUrl gets "ANDROID" filled
     * into its format placeholder and is posted with an empty parameter map.
     */
    public void openFuyiLoan(LoginBean merchant) {
        HashMap<String, Object> params = new HashMap<>();

        NetData.post(this, String.format(Api.fuyidaiTokenUrl, "ANDROID"), params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("结算", "onSuccess");
                try {
                    // The response must carry token, siteKey, appKey, appId and siteId as strings;
                    // if any is missing, getString throws and the page is not opened.
                    JSONObject obj = new JSONObject(data);
                    String token = obj.getString("token");
                    String siteKey = obj.getString("siteKey");
                    String appKey = obj.getString("appKey");
                    String appId = obj.getString("appId");
                    String siteId = obj.getString("siteId");

                    // The five values become query parameters, and the merchant number is sent as
                    // userId.
                    WebActivity.startFuyid(HomeMenuMoreActivity.this, "https://open.fbank.com/pluton/fm_fyd?siteId=" + siteId + "&appId=" + appId + "&appKey=" + appKey + "&siteKey=" + siteKey + "&initialToken=" + token + "&userId=" + merchant.getMerchNo());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errorInfo) {

            }
        });
    }
}
