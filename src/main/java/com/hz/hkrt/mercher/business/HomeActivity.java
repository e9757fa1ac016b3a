/*
 * Runs a four-page pager driven by a bottom navigation bar, with the Home, Report, News and Me
 * pages at indices 0 to 3. On start it picks the current merchant from the saved user list,
 * restores the token from a config file and warns when the ringer is not normal or media volume is
 * low. Bus handlers, activity results and network callbacks all reach pages by casting
 * fragments.get(index), so that list's order is shared state every method relies on. loginBean
 * holds the current merchant, and loadSettleInfo fills it with settlement fields before handing it
 * to the Home page.
 */
package com.hz.hkrt.mercher.business;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.JMessageBean;
import com.hz.hkrt.mercher.business.bean.LoginBean;
import com.hz.hkrt.mercher.business.bean.SubscriptionBean;
import com.hz.hkrt.mercher.business.home.HomeFragment;
import com.hz.hkrt.mercher.business.me.MeFragment;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.news.NewsFragment;
import com.hz.hkrt.mercher.business.news.ReportFragment;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.PhoneAudioHelper;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.mercher.common.utils.BarUtils;
import com.hz.hkrt.mercher.common.widget.NoScrollViewPager;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.navigationView)
    BottomNavigationView navigationView;

    @BindView(R.id.vp_home)
    NoScrollViewPager mVp;

    /**
     * Current merchant, chosen by matching the stored merchant id against the saved user list; it
     * keeps its previous value, null at start, when no entry matches.
     */
    public LoginBean loginBean;
    /**
     * Order is fixed in initView: 0 Home, 1 Report, 2 News, 3 Me. The casts in the bus handlers
     * and callbacks depend on that order.
     */
    private List<BaseLazyLoadingFragment> fragments;
    private Disposable disposable;
    /**
     * Set only by a successful loadSubscription; while it is null, showServiceMenu offers only the
     * hotline entry.
     */
    private String managerPhone;

    /**
     * Maps each navigation item to its pager index, so the navigation_exports item opens index 1,
     * the Report page. Returning true for every id lets the bar mark the tapped item as selected.
     */
    private boolean selectPage(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home: {
                mVp.setCurrentItem(0);
                break;
            }

            case R.id.navigation_exports: {
                mVp.setCurrentItem(1);
                break;
            }

            case R.id.navigation_news: {
                mVp.setCurrentItem(2);
                break;
            }

            case R.id.navigation_me: {
                mVp.setCurrentItem(3);
                break;
            }

        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(final int requestCode, List<String> perms) {
        // Permanently denied permissions can no longer be requested from the app, so this dialog
        // sends the user to the app's system settings. Other denials are only logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("请为示例应用开启读写、电话、相机、定位权限以保证各项功能可正常使用")
                    .build()
                    .show();
        } else {
            Log.e("requestCodeHome", "onPermissionsDenied: " + requestCode);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //初始化用户登录信息
        List<LoginBean> userList = CustomSP.getUserList();
        // Scans every saved user. If several share the merchant id the last one wins, and each
        // match also saves its type to CustomSP.
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getId().equals(CustomSP.getMerchantId())) {
                loginBean = userList.get(i);
                CustomSP.setMerchantType(loginBean.getType());
            }
        }
        CustomSP.setToken(FileIOUtils.readFile2String(PubConstant.rootPath + "mercherConfig"));

        /* 音量问题
           如果声音配置低于 百分之20  就提示用户 可能会收不到播报
         */
        if (PhoneAudioHelper.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            ToastUtils.showLong("如需收听语音播报，请关闭静音模式");
        } else {
            int currentVolume = PhoneAudioHelper.getMediaVolume();
            // Multiplying by 1.0 forces floating-point division. With volume 2 of max 15 the ratio
            // is about 0.13 and the toast shows; 3 of 15 gives exactly 0.2 and no toast. Integer
            // division would give 0 for both.
            double volumeRatio = currentVolume * 1.0 / PhoneAudioHelper.getMaxMediaVolume();
            if (volumeRatio < 0.2) {
                ToastUtils.showLong("当前音量过低，可能会收不到播报");
            }
        }
        Log.e("打印打印打印打印", "onCreate: " + JPushInterface.getRegistrationID(this));
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBar(this);
        fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(ReportFragment.newInstance());
        fragments.add(NewsFragment.newInstance());
        fragments.add(MeFragment.newInstance());

        HomePageAdapter adapter = new HomePageAdapter(getSupportFragmentManager(), fragments);
        mVp.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page within the retained range from any
        // position, so switching tabs never releases a page.
        mVp.setOffscreenPageLimit(3);
        navigationView.setOnNavigationItemSelectedListener(item -> selectPage(item));

        // Item views are looked up inside the bar's first child, the menu view. The shared
        // listener returns true, which consumes each long press so the default long-press handling
        // does not run.
        navigationView.getChildAt(0).findViewById(R.id.navigation_home).setOnLongClickListener(longClickListener);
        navigationView.getChildAt(0).findViewById(R.id.navigation_news).setOnLongClickListener(longClickListener);
        navigationView.getChildAt(0).findViewById(R.id.navigation_exports).setOnLongClickListener(longClickListener);
        navigationView.getChildAt(0).findViewById(R.id.navigation_me).setOnLongClickListener(longClickListener);
    }

    @Override
    protected void initListener() {

    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            //长按事件监听
            return true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    //总线事件（不带参数）：切换商户后刷新各页面
    public void noParamFun() {
        Log.d("HomeActivity", "noParamFun: -------不带参数");

        //初始化用户登录信息
        List<LoginBean> userList = CustomSP.getUserList();
        // Re-resolves loginBean for the newly stored merchant id. Unlike initData, it does not
        // save the merchant type.
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getId().equals(CustomSP.getMerchantId())) {
                loginBean = userList.get(i);
            }
        }

        // Both casts rely on the fragment order set in initView; News reloads and Me refreshes its
        // user info for the new merchant.
        NewsFragment newsFragment = (NewsFragment) fragments.get(2);
        newsFragment.reload();

        MeFragment meFragment = (MeFragment) fragments.get(3);
        meFragment.refreshUserInfo();

        /*
        当前是"我的"页面时切换为首页，
        延迟弹一个提示
         */
        if (mVp.getCurrentItem() == 3) {
            mVp.setCurrentItem(0);
            // setSelectedItemId also fires the selection listener, which sets index 0 again
            // through selectPage, so the bar and pager stay in step.
            navigationView.setSelectedItemId(R.id.navigation_home);
            // The tip is posted 500 ms after the page switch and stays up for 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TipDialog.show(HomeActivity.this, "切换商户成功", R.mipmap.public_pop_lock_success).setTipTime(2000);
                }
            }, 500);
        }

        // Only merchants of type "1" fetch settlement info after a switch.
        if (loginBean.getType().equals("1")) loadSettleInfo();
    }

    /**
     * Request code used when asking for CALL_PHONE in showServiceMenu. Inside onActivityResult,
     * the parameter of the same name shadows this field.
     */
    public int requestCode = 1010;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is a separate custom value, handled only for request 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    String storeId = CustomSP.getStoreId();
                    break;
                }

                // Request 122 returning OK refreshes the settlement info shown on the Home page.
                case 122: {
                    loadSettleInfo();
                    break;
                }
            }
        } else if (resultCode == 1 && requestCode == 1) {
            //重新拉取订阅信息
            loadSubscription();
            // After the subscription reload, this posts the no-argument TagNoParam event to
            // registered bus subscribers.
            BusUtils.post("TagNoParam");
        }
    }

    //总线事件（一个参数）：语音播报消息
    public void oneParamFun(String obj) {
        Log.d("HomeActivity", "oneParamFun: 语音播报" + obj);
        JMessageBean jMessageBean = GsonUtils.fromJson(obj, JMessageBean.class);
        HomeFragment homeFragment = (HomeFragment) fragments.get(0);
        // Each call refreshes the Home page: first the merchant info for the stored store id, then
        // its data.
        homeFragment.loadMerchInfo(CustomSP.getStoreId());
        homeFragment.refreshData();

    }

    //总线事件（粘性参数）
    public void oneStickyParam(String obj) {
        Log.d("BusUtilsActivity", "oneStickyParam: -------" + obj);
        MeFragment meFragment = (MeFragment) fragments.get(3);
        // The sticky payload is passed to the Me page as the avatar to load.
        meFragment.loadAvatar(obj);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super.onCreate; onDestroy unregisters, so registration lasts exactly as
        // long as this instance.
        BusUtils.register(this);
    }

    //获取服务经理信息，保存其电话
    public void loadSubscription() {
        HashMap<String, Object> map = new HashMap<>();
        // Sends an empty parameter map. On success it stores the manager phone for showServiceMenu
        // and shows the operator name on the Me page; on failure managerPhone keeps its previous
        // value.
        NetData.post(this, Api.merchSubscriptionUrl, map, new DataBack() {
            @Override
            public void onSuccess(String data) {
                SubscriptionBean subscriptionBean = GsonUtils.fromJson(data, SubscriptionBean.class);
                managerPhone = subscriptionBean.getPhone();
                ((MeFragment) fragments.get(3)).setFwjlName(subscriptionBean.getOperator());
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    //加载调取结算信息接口
    public void loadSettleInfo() {
        WaitDialog.show(this, "请稍后...");
        HashMap<String, Object> paramsMap = new HashMap<>();
        NetData.post(this, Api.settleInfoUrl, paramsMap, new DataBack() {
            @Override
            public void onSuccess(String result) {
                TipDialog.dismiss();
                try {
                    // Every key is read before any setter runs. A missing key or wrong type throws
                    // JSONException, which is caught and printed, so loginBean stays untouched and
                    // the Home page check is skipped.
                    JSONObject jsonObject = new JSONObject(result);
                    String settle_accType = jsonObject.getString("settle_accType");
                    String fyd_apply_status = jsonObject.getString("fyd_apply_status");
                    String settle_birthday = jsonObject.getString("settle_birthday");
                    String fyd_white_list = jsonObject.getString("fyd_white_list");
                    Boolean fyd_submit_flag = jsonObject.getBoolean("fyd_submit_flag");
                    String type = jsonObject.getString("type");
                    loginBean.setSettle_accType(settle_accType);
                    loginBean.setSettle_birthday(settle_birthday);
                    loginBean.setFyd_white_list(fyd_white_list);
                    if (fyd_apply_status == null)
                        loginBean.setFyd_apply_status("");
                    else
                        loginBean.setFyd_apply_status(fyd_apply_status);
                    loginBean.setFyd_submit_flag(fyd_submit_flag);

                    HomeFragment homeFragment = (HomeFragment) fragments.get(0);
                    // checkFydEligibility receives loginBean only after all the settlement fields
                    // above are set.
                    homeFragment.checkFydEligibility(loginBean);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && (!disposable.isDisposed())) {
            disposable.dispose();
        }
        BusUtils.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back kills the whole process instead of finishing the activity, and returning true
            // stops the default back handling.
            Process.killProcess(Process.myPid());
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void showServiceMenu() {
        // Label order must match the index mapping below: 0 is the hotline, 1 the manager, listed
        // only once the subscription load has given the manager's phone.
        String[] serviceMenus = managerPhone == null ? new String[]{"客服热线  " + "400-555-0100"} : new String[]{"客服热线  " + "400-555-0100", "服务经理  " + managerPhone};
        BottomMenu.show(this, serviceMenus, new OnMenuItemClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(String text, int index) {
                if (EasyPermissions.hasPermissions(HomeActivity.this, Manifest.permission.CALL_PHONE)) {
                    // Index 0 dials the hotline; any other index dials the manager phone, which
                    // only exists in the two-item menu.
                    String phone = (index == 0) ? "400-555-0100" : managerPhone;
                    PhoneUtils.call(phone);
                } else {
                    // Without CALL_PHONE, a tap only requests the permission with requestCode
                    // 1010. onPermissionsGranted does nothing, so the number is dialed only on a
                    // later tap after the permission is granted.
                    EasyPermissions.requestPermissions(HomeActivity.this, "请为示例应用开启读写、电话、相机、定位权限以保证各项功能可正常使用", requestCode, Manifest.permission.CALL_PHONE);
                }
            }
        });


    }
}
