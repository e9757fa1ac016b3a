/*
 * Builds and refreshes the home screen for the merchant signed in on the hosting HomeActivity.
 * initView builds the account-card carousel and the four-column menu once. onLazyLoad loads the
 * bottom ads and, for an admin, asks the host for settlement info. onFragmentResume re-reads the
 * login data and reissues the business-data, balance and menu requests on every return. Network
 * callbacks write straight into views and ignore failures, and loginBean, isShowFYD and
 * smartContractsOpen are shared between this refresh path and the click handlers.
 */
package com.hz.hkrt.mercher.business.home;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.IndexBannerAdapter;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.bean.BannerBean;
import com.hz.hkrt.mercher.business.bean.HomeNewMenuBean;
import com.hz.hkrt.mercher.business.bean.LoginBean;
import com.hz.hkrt.mercher.business.bean.MerchInfoBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.adapter.EngageBannerAdapter;
import com.hz.hkrt.mercher.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.mercher.common.utils.BarUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页：商户/门店信息、今日经营数据、收款/账本/结算入口、账户余额卡片、富易贷入口、功能菜单和底部广告。
 * 每次可见时按当前商户刷新，HomeActivity 在收到推送和结算信息后也会调用这里的方法。
 */
public class HomeFragment extends BaseLazyLoadingFragment {

    @BindView(R.id.r_top1)
    RelativeLayout rTop1;
    @BindView(R.id.c_container)
    ConstraintLayout cContainer;
    @BindView(R.id.c_container_bottom)
    ConstraintLayout cContainerBottom;
    @BindView(R.id.iv_head_service)
    ImageView ivHeadService;
    @BindView(R.id.iv_head_query)
    ImageView ivHeadQuery;
    @BindView(R.id.tv_home_title)
    TextView tvHomeTitle;
    @BindView(R.id.tv_home_name)
    TextView tvHomeName;
    @BindView(R.id.tv_num_orders)
    TextView tvNumOrders;
    @BindView(R.id.tv_num_customer)
    TextView tvNumCustomer;
    @BindView(R.id.l_card_sk)
    LinearLayout lCardSk;
    @BindView(R.id.l_card_zb)
    LinearLayout lCardZb;
    @BindView(R.id.l_card_js)
    LinearLayout lCardJs;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.l_banner)
    LinearLayout lBanner;
    /**
     * Holds the carousel indicator, which is added here in code instead of being drawn inside the
     * banner.
     */
    @BindView(R.id.l_Indicator)
    LinearLayout lIndicator;
    @BindView(R.id.r_check)
    RelativeLayout rCheck;
    @BindView(R.id.tv_engage)
    TextView tvEngage;
    @BindView(R.id.banner_bottom)
    Banner bannerBottom;
    @BindView(R.id.rv_home_menu)
    RecyclerView rvHomeMenu;
    @BindView(R.id.root_container)
    RelativeLayout rootContainer;

    /**
     * 富易贷页面的请求码，结果由 HomeActivity 接收后重新拉取结算信息
     */
    private static final int REQUEST_FUYI_LOAN = 122;
    /**
     * Rationale text EasyPermissions shows when it asks for camera, or camera plus audio.
     */
    private static final String PERMISSION_TIP = "请为示例应用开启读写、电话、相机、定位权限以保证各项功能可正常使用";

    /**
     * Copied from the host on each resume; onMenuClick and the click listener read it, so they
     * rely on onFragmentResume having run first.
     */
    private LoginBean loginBean;
    /**
     * Created once in setupEngageBanner; refreshData writes the balance into it, so refreshData
     * must not run before initView.
     */
    private EngageBannerAdapter engageAdapter;
    private HomeMenuAdapter menuAdapter;
    /**
     * 是否显示富易贷（经营贷款）入口，由 checkFydEligibility 根据结算信息判断
     */
    private boolean isShowFYD;
    /**
     * 菜单中是否开通了智能合约
     */
    private boolean smartContractsOpen;

    /**
     * Takes no arguments; all state comes from the host activity and CustomSP once the fragment is
     * attached.
     */
    public static BaseLazyLoadingFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        // 顶部栏下移一个状态栏的高度
        rTop1.setPadding(rTop1.getPaddingLeft(), rTop1.getPaddingTop() + BarUtils.getStatusBarHeight(),
                rTop1.getPaddingRight(), rTop1.getPaddingBottom());
        // Both setups must come before onFragmentResume, whose refreshData and loadMenus use
        // engageAdapter and menuAdapter.
        setupEngageBanner();
        setupMenu();
    }

    @Override
    protected void initListener(View view) {
        // Debouncing is shared across these six views, so quick taps on different entries are
        // filtered as well as repeats on the same one.
        ClickUtils.applyGlobalDebouncing(new View[]{ivHeadService, ivHeadQuery, lCardSk, lCardZb, lCardJs, rCheck}, clickListener);
    }

    @Override
    protected void onLazyLoad(View view) {
        // Ads load only here, not on every resume like the business data, balance and menu.
        loadBanners();
        // 只有管理员查询结算信息，结果经 HomeActivity 回到 checkFydEligibility
        if ("1".equals(((HomeActivity) mActivity).loginBean.getType())) {
            ((HomeActivity) mActivity).loadSettleInfo();
        }
    }

    /**
     * 每次可见都按当前商户刷新（切换商户后回到首页也会走这里）
     */
    @Override
    protected void onFragmentResume() {
        // Read fresh each time because the host may have switched merchant since the last resume.
        loginBean = ((HomeActivity) mActivity).loginBean;
        tvHomeTitle.setText(loginBean.getMerchShortName());
        // An empty stored store name means no single store is chosen, so the all-stores label is
        // shown.
        tvHomeName.setText(StringUtils.isEmpty(CustomSP.getStoreName()) ? "全部门店" : CustomSP.getStoreName());
        // Runs before the menu is loaded, so isShowFYD is current by the time the more entry can
        // be tapped.
        checkFydEligibility(loginBean);
        loadMerchInfo(CustomSP.getStoreId());
        // The balance and menu requests run side by side; each callback touches its own views, so
        // their arrival order does not matter.
        refreshData();
        loadMenus();
    }

    /**
     * 今日经营数据：员工按身份id查询，其他身份按门店查询（门店为空即全部门店）
     */
    public void loadMerchInfo(String storeId) {
        HashMap<String, Object> params = new HashMap<>();
        // Example: merchant type 2 with store S1 queries by the merchant id; any other type, or a
        // null type, queries by S1.
        String userId = "2".equals(CustomSP.getMerchantType()) ? CustomSP.getMerchantId() : storeId;
        // The chosen id is put into the URL format; the body params stay empty.
        NetData.post(this, String.format(Api.businessDataUrl, userId), params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                MerchInfoBean merchInfoBean = GsonUtils.fromJson(data, MerchInfoBean.class);
                // Converting to text keeps setText from picking its int resource-id overload for a
                // numeric count.
                tvNumOrders.setText(String.valueOf(merchInfoBean.getTradeCount()));
                tvNumCustomer.setText(String.valueOf(merchInfoBean.getCustomerCount()));
            }

            // Failures are ignored, so the previous counts stay on screen.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 刷新账户卡片的结算余额和可提现金额
     */
    public void refreshData() {
        HashMap<String, Object> params = new HashMap<>();
        // Called on every resume and again when the balance card is tapped, so it may overlap an
        // earlier request still in flight.
        NetData.post(this, Api.settleAmountUrl, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                // A missing key, or a withdrawalEnabled value that is not a boolean, throws
                // JSONException; the card then keeps its old balance and the error is only
                // printed.
                try {
                    JSONObject json = new JSONObject(data);
                    engageAdapter.updateBalance(json.getString("balance"), json.getBoolean("withdrawalEnabled"),
                            json.getString("withdrawableBalance"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 富易贷只对白名单内的管理员开放，开放时显示经营贷款入口
     */
    public void checkFydEligibility(LoginBean loginBean) {
        // Example: type 1 with white list Y shows the entry; type 1 with N, or any other type,
        // hides it. Null values give false because the constants are on the left.
        isShowFYD = "1".equals(loginBean.getType()) && "Y".equals(loginBean.getFyd_white_list());
        // GONE rather than INVISIBLE, so the hidden entry takes no layout space.
        rCheck.setVisibility(isShowFYD ? View.VISIBLE : View.GONE);
    }

    /**
     * 账户卡片轮播：第一页是账户余额，第二页是更多。不循环，指示器放在 l_Indicator 中
     */
    private void setupEngageBanner() {
        List<BannerBean> pages = new ArrayList<>();
        pages.add(new BannerBean());
        // Two empty beans set the page count at two; no page data is taken from them here.
        pages.add(new BannerBean());
        engageAdapter = new EngageBannerAdapter(pages, mActivity);
        // Tapping a card calls refreshData, which re-reads the balance.
        engageAdapter.setItemClickListener(() -> refreshData());
        CircleIndicator indicator = new CircleIndicator(mContext);
        lIndicator.addView(indicator);
        // false turns off infinite-loop wrapping, so the two pages do not cycle.
        mBanner.setAdapter(engageAdapter, false);
        mBanner.isAutoLoop(false);
        // false keeps the indicator out of the banner itself, since it was already added to
        // lIndicator.
        mBanner.setIndicator(indicator, false);
        mBanner.setIndicatorSelectedColorRes(R.color.main_color);
        mBanner.setIndicatorNormalColorRes(R.color.gray);
    }

    //加载底部广告
    private void loadBanners() {
        Map<String, Object> params = new HashMap<>();
        params.put("bannerType", 0);
        NetData.post(this, Api.bannerListUrl, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                // The TypeToken keeps the list's element type at runtime, which a plain List.class
                // could not carry.
                List<BannerBean> beanList = GsonUtils.fromJson(data, new TypeToken<List<BannerBean>>() {
                }.getType());
                showBanners(beanList);
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 没有广告时底部区域保持隐藏；点击有链接的广告打开网页
     */
    private void showBanners(List<BannerBean> beanList) {
        // A null or empty list returns early, so the bottom area keeps whatever visibility it
        // already had.
        if (beanList == null || beanList.isEmpty()) {
            return;
        }
        cContainerBottom.setVisibility(View.VISIBLE);
        bannerBottom.setAdapter(new IndexBannerAdapter(beanList, mContext));
        bannerBottom.setIndicator(new CircleIndicator(mContext));
        // 3000 ms between automatic slides.
        bannerBottom.setLoopTime(3000);
        // Ties the banner's auto-play start and stop to the fragment's view lifecycle.
        bannerBottom.addBannerLifecycleObserver(getViewLifecycleOwner());
        bannerBottom.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The click hands back the item at that position, a BannerBean from the list given
                // to the adapter.
                BannerBean bannerBean = (BannerBean) data;
                if (TextUtils.isEmpty(bannerBean.getLinkContent())) {
                    return;
                }
                WebActivity.startBanner(mContext, bannerBean.getLinkContent());
            }
        });
    }

    private void setupMenu() {
        menuAdapter = new HomeMenuAdapter(mContext);
        // Four menu cells per row.
        rvHomeMenu.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvHomeMenu.setAdapter(menuAdapter);
        menuAdapter.setOnClickItemListener(item -> onMenuClick(item));
    }

    /**
     * 先显示缓存的菜单，再按当前身份向后台拉取并缓存
     */
    private void loadMenus() {
        // The cached menu shows at once so the grid is not empty while waiting; if the request
        // fails, that cached version stays.
        showMenus();
        HashMap<String, Object> params = new HashMap<>();
        // Menus are fetched per merchant id, so after a merchant switch the grid changes on the
        // next resume.
        params.put("userId", CustomSP.getMerchantId());
        NetData.post(this, Api.menuByUserIdUrl, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                // The raw response is cached before redrawing, so showMenus reads the new menu and
                // the next start shows it right away.
                CustomSP.setHomeNewMenuData(data);
                showMenus();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 菜单末尾固定一个"更多"
     */
    private void showMenus() {
        List<HomeNewMenuBean> menus = CustomSP.getHomeNewMenuList();
        // Reset before each scan so a menu without the znhy entry clears an earlier true.
        smartContractsOpen = false;
        for (HomeNewMenuBean menu : menus) {
            if ("znhy".equals(menu.getId())) {
                smartContractsOpen = true;
            }
        }
        // Added after the scan, so the more entry never counts as a feature; it always sits last
        // in the grid.
        menus.add(new HomeNewMenuBean("more", "更多"));
        menuAdapter.setMenus(menus);
    }

    /**
     * 与"更多"页面的同名功能一致：员工不能查看员工、店铺和设备，只有管理员能查看发票
     */
    private void onMenuClick(HomeNewMenuBean menu) {
        HomeActivity activity = (HomeActivity) mActivity;
        // Role codes: 1 is admin and 2 is staff; type.equals is called on it below, so type must
        // not be null.
        String type = loginBean.getType();
        switch (menu.getId()) {
            case "skd":
                WebActivity.startWithPayInfo(mContext, Api.receiptListUrl, null, null, "receipt", type);
                break;
            case "jjb":
                Intent it = new Intent(mContext, ShiftCashierActivity.class);
                // The role is passed along unchecked; handover is open to every role from here.
                it.putExtra("merchantType", type);
                ActivityUtils.startActivity(it);
                break;
            case "yggl":
                // Any type other than 2 may open the staff, store and device pages.
                if (!type.equals("2")) {
                    WebActivity.startWithPayInfo(mContext, Api.h5BaseUrl + "/staff.html", null, null, "staff", type);
                } else {
                    TipDialog.show(activity, "您是员工无法查看", R.mipmap.public_pop_lock);
                }
                break;
            case "dpgl":
                if (!type.equals("2")) {
                    WebActivity.startWithPayInfo(mContext, Api.h5BaseUrl + "/store.html", null, null, "dpgl", type);
                } else {
                    TipDialog.show(activity, "您是员工无法查看", R.mipmap.public_pop_lock);
                }
                break;
            case "sksb":
                if (!type.equals("2")) {
                    // This call passes the merchant number and a null role.
                    WebActivity.startWithMerchNo(mContext, Api.h5BaseUrl + "/terminalUnit.html", null, null, "sksb", null, loginBean.getMerchNo());
                } else {
                    TipDialog.show(activity, "您是员工无法查看", R.mipmap.public_pop_lock);
                }
                break;
            case "qyxx":
                WebActivity.startWithMerchNo(mContext, Api.h5BaseUrl + "/SignUpInfo.html", null, null, "sign", type, loginBean.getMerchNo());
                break;
            case "fpgl":
                // Invoices stay admin-only, so staff and every other non-admin type get the lock
                // tip.
                if (type.equals("1")) {
                    WebActivity.startWithMerchNo(mContext, Api.invoiceHomeUrl, null, null, "fpgl", null, loginBean.getMerchNo());
                } else {
                    TipDialog.show(activity, "您是员工/店长无法查看", R.mipmap.public_pop_lock);
                }
                break;
            case "znhy":
                WebActivity.startWithPayInfo(mContext, Api.smartContractsUrl, null, null, "smartContracts", type);
                break;
            case "more":
                Intent intent = new Intent(mContext, HomeMenuMoreActivity.class);
                // Hands the login data and both flags to the more page so it can apply the same
                // rules; a bean can only go into an Intent extra as a Serializable or Parcelable
                // type.
                intent.putExtra("merchant", loginBean);
                intent.putExtra("isShowFYD", isShowFYD);
                intent.putExtra("isOpenSmarContractsStatus", smartContractsOpen);
                ActivityUtils.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * A field initialised when the fragment is built, before initListener attaches it to the
     * views.
     */
    private final View.OnClickListener clickListener = view -> {
        HomeActivity activity = (HomeActivity) mActivity;
        switch (view.getId()) {
            case R.id.iv_head_service:
                activity.showServiceMenu();
                break;
            case R.id.iv_head_query:
                // 扫码查单需要相机；授权后需再点一次
                if (EasyPermissions.hasPermissions(mContext, Manifest.permission.CAMERA)) {
                    ActivityUtils.startActivity(new Intent(mContext, QRCodeScanQueryActivity.class));
                } else {
                    // The request is made on the host activity, so the permission result goes
                    // there, not to this fragment.
                    EasyPermissions.requestPermissions(activity, PERMISSION_TIP, activity.requestCode, Manifest.permission.CAMERA);
                }
                break;
            case R.id.l_card_sk:
                // 本机IP作为终端信息随收款请求上送
                Intent intent = new Intent(mContext, CodeReceiveActivity.class);
                // true asks for an IPv4 address.
                intent.putExtra("clientIp", NetworkUtils.getIPAddress(true));
                ActivityUtils.startActivity(intent);
                break;
            case R.id.l_card_zb:
                ActivityUtils.startActivity(new Intent(mContext, DebtBookActivity.class));
                break;
            case R.id.l_card_js:
                // 结算：与账户卡片的提现按钮一样，只对管理员开放
                if (loginBean.getType().equals("1")) {
                    WebActivity.startWithPayInfo(mContext, Api.h5BaseUrl + "/amountWithdrawalAccount.html", null, null, "withdrawal", null);
                } else {
                    MessageDialog.show(activity, "提示", "功能未开通，如需开通请联系服务经理", "确定");
                }
                break;
            case R.id.r_check:
                // 富易贷需要相机和录音（人脸核验）；结果122由 HomeActivity 处理
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                // Both permissions must be held; if either is missing, both are requested
                // together.
                if (EasyPermissions.hasPermissions(mContext, perms)) {
                    Intent loan = new Intent(mContext, FuyiLoanActivity.class);
                    // Forwards the login's submit flag unchanged.
                    loan.putExtra("fyd_submit_flag", loginBean.getFyd_submit_flag());
                    ActivityUtils.startActivityForResult(activity, loan, REQUEST_FUYI_LOAN);
                } else {
                    EasyPermissions.requestPermissions(activity, PERMISSION_TIP, activity.requestCode, perms);
                }
                break;
            default:
                break;
        }
    };
}
