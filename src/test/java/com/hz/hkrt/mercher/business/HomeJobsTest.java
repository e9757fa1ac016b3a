/*
 * Tests the home shell and its tabs after a login made through TestSupport.loginAs. openHome()
 * logs in, builds HomeActivity and waits until the menu grid shows tiles and no request is in
 * flight. The other helpers let virtual time run, read what a screen or dialog shows and take
 * started intents. Server state is changed only through StubServer, and the test that makes a URL
 * unreachable undoes it in a finally block, since one server is shared by every test in the JVM.
 */
package com.hz.hkrt.mercher.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BusUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.bean.LoginBean;
import com.hz.hkrt.mercher.business.home.CodeReceiveActivity;
import com.hz.hkrt.mercher.business.home.DebtBookActivity;
import com.hz.hkrt.mercher.business.home.FuyiLoanActivity;
import com.hz.hkrt.mercher.business.home.HomeMenuMoreActivity;
import com.hz.hkrt.mercher.business.home.QRCodeScanQueryActivity;
import com.hz.hkrt.mercher.business.network.Api;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The home shell and its Home tab, as the app opens them after login: tabs and bus events (J19),
 * the settlement refresh (J20), calling service (J21), the Home tab (J22) and the business loan
 * (J30).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeJobsTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Logs in as the first role of the phone and opens the home shell, once its loads are answered. */
    public static HomeActivity openHome(String phone, String storeId, String storeName) {
        TestSupport.loginAs(phone, 0, storeId, storeName);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // More than one tile means the menu answer has arrived and the grid has laid out its rows;
        // waitForAnswers then waits out any other request still in flight, so tests start from a
        // settled screen.
        await(() -> names(home.findViewById(R.id.rv_home_menu)).size() > 1);
        TestSupport.waitForAnswers();
        return home;
    }

    /** Like TestSupport.waitFor, letting the clock run too (layout frames, delayed posts). */
    public static void await(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            // Each round moves the virtual clock 50 ms, so delayed posts and layout frames fire,
            // while waitFor's 10 s real-time limit still applies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Clicks a view after the global click debounce has passed. */
    public static void click(View view) {
        // One second of virtual time clears the global click debounce; performClick() returns true
        // only when a click listener ran, so a view without one fails here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        await(() -> true);
    }

    public static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        // Only tiles the RecyclerView has attached are its children, so tiles outside the laid-out
        // area are absent from the list.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_menu_name)).getText().toString());
        }
        return names;
    }

    public static View tile(RecyclerView grid, String name) {
        // For a missing name indexOf gives -1 and getChildAt(-1) returns null, which the more-menu
        // test waits on.
        return grid.getChildAt(names(grid).indexOf(name));
    }

    /** The texts of the dialog shown last. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives the empty string for no dialog or a dismissed one, so contains() checks never meet
        // a null.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        // Each TextView adds its text and a space, depth-first and without a visibility check; two
        // TextViews reading A and B give "A B ".
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The text of the toast shown last (utilcode shows it in its own view). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with its own view is read from that view's TextViews and trimmed, a plain toast
        // falls back to the shadow's text, and no toast gives null.
        return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView()).trim();
    }

    public static Intent nextStarted() {
        // Reading the queue through the application finds screens started by any activity, so a
        // test need not hold the starter.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void homeShellShowsFourTabsAndAnswersBusEvents() {
        HomeActivity home = openHome("13800000001", "", "");
        ViewPager pager = home.findViewById(R.id.vp_home);
        BottomNavigationView navigation = home.findViewById(R.id.navigationView);
        // Four pages start on the first; choosing the news item moves the pager to index 2,
        // showing that navigation and pager stay in step.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        navigation.setSelectedItemId(R.id.navigation_news);
        assertEquals(2, pager.getCurrentItem());
        // every tab shows an icon and its label, not only the selected one
        int[] tabs = {R.id.navigation_home, R.id.navigation_exports, R.id.navigation_news, R.id.navigation_me};
        String[] labels = {"首页", "报表", "消息", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            View tab = navigation.findViewById(tabs[i]);
            TextView label = tab.findViewById(com.google.android.material.R.id.navigation_bar_item_small_label_view);
            // A label is shown in the small or the large label view depending on selection state,
            // so whichever one is shown is checked.
            if (!label.isShown()) label = tab.findViewById(com.google.android.material.R.id.navigation_bar_item_large_label_view);
            assertTrue(labels[i], label.isShown() && label.getText().toString().equals(labels[i]));
            assertNotNull(((ImageView) tab.findViewById(com.google.android.material.R.id.navigation_bar_item_icon_view)).getDrawable());
        }
        assertTrue(navigation.findViewById(R.id.navigation_home).performLongClick());

        // a payment announced by push refreshes today's numbers
        await(() -> !text(home, R.id.tv_num_orders).equals("0"));
        int orders = Integer.parseInt(text(home, R.id.tv_num_orders));
        // The trade is added on the server first, so the refresh the bus post triggers finds one
        // order more; its amount 9.90 matches the pushed 9.9.
        StubServer.addTrade("S101", "P10001", "WX", "CONSUME", "9.90");
        BusUtils.post("TagOneParam", "{\"storeId\":\"S101\",\"tradeAmount\":9.9}");
        await(() -> text(home, R.id.tv_num_orders).equals(String.valueOf(orders + 1)));

        // a new WeChat avatar (sticky event) is loaded into the Me tab
        String avatar = TestSupport.startServer() + "/img/e8590c.png";
        BusUtils.postSticky("TagStickyParam", avatar);
        View image = home.findViewById(R.id.img_avatar);
        // The check relies on the string form of Glide's target tag naming the requested URL.
        await(() -> String.valueOf(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains(avatar));

        // a merchant switch seen from the Me tab goes back to the Home tab with a tip
        navigation.setSelectedItemId(R.id.navigation_me);
        // The event is posted while the Me tab is selected, so the jump back to index 0 can only
        // come from the event.
        BusUtils.post("TagNoParam");
        assertEquals(0, pager.getCurrentItem());
        await(() -> dialogText().contains("切换商户成功"));
    }

    @Test
    public void homeTabShowsTheMerchantsDayAndOpensItsScreens() {
        HomeActivity home = openHome("13800000001", "", "");
        assertEquals("一号小吃", text(home, R.id.tv_home_title));
        assertEquals("全部门店", text(home, R.id.tv_home_name));
        await(() -> text(home, R.id.tv_withdrawableBalance).startsWith("可提现金额"));
        // At least rather than exactly, since earlier tests in the same JVM may have added trades
        // to the shared server.
        assertTrue(Integer.parseInt(text(home, R.id.tv_num_orders)) >= 5);
        assertTrue(Integer.parseInt(text(home, R.id.tv_num_customer)) >= 4);
        RecyclerView menu = home.findViewById(R.id.rv_home_menu);
        // The exact order of all nine tiles is part of the check.
        assertEquals(Arrays.asList("收款单", "收款设备", "店铺管理", "交接班", "发票管理", "智能合约", "员工管理", "签约信息", "更多"), names(menu));
        assertEquals(View.VISIBLE, home.findViewById(R.id.r_check).getVisibility());
        await(() -> home.findViewById(R.id.c_container_bottom).getVisibility() == View.VISIBLE);

        click(home.findViewById(R.id.l_card_sk));
        Intent collect = nextStarted();
        assertEquals(CodeReceiveActivity.class.getName(), collect.getComponent().getClassName());
        assertTrue(collect.hasExtra("clientIp"));
        click(home.findViewById(R.id.l_card_zb));
        assertEquals(DebtBookActivity.class.getName(), nextStarted().getComponent().getClassName());
        grant(Manifest.permission.CAMERA);
        click(home.findViewById(R.id.iv_head_query));
        assertEquals(QRCodeScanQueryActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(tile(menu, "更多"));
        Intent more = nextStarted();
        assertEquals(HomeMenuMoreActivity.class.getName(), more.getComponent().getClassName());
        // The merchant travels as a serialized LoginBean; id 1001 is the first role of this phone
        // on the stub server.
        assertEquals("1001", ((LoginBean) more.getSerializableExtra("merchant")).getId());
        assertTrue(more.getBooleanExtra("isShowFYD", false));
        assertTrue(more.getBooleanExtra("isOpenSmarContractsStatus", false));
    }

    @Test
    public void onlyTheMerchantAdminSeesTheLoanEntry() {
        HomeActivity home = openHome("13800000003", "S102", "一号小吃(文二店)");
        assertEquals("一号小吃(文二店)", text(home, R.id.tv_home_name));
        // The role is on the white list, yet the loan entry stays hidden and the more screen gets
        // isShowFYD false, so the white list alone does not show it.
        assertEquals("Y", home.loginBean.getFyd_white_list());
        assertEquals(View.GONE, home.findViewById(R.id.r_check).getVisibility());
        click(tile(home.findViewById(R.id.rv_home_menu), "更多"));
        assertFalse(nextStarted().getBooleanExtra("isShowFYD", true));
    }

    @Test
    public void serviceMenuCallsTheAccountManager() {
        grant(Manifest.permission.CALL_PHONE);
        HomeActivity home = openHome("13800000001", "", "");
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigation_me);
        // The manager's name loads asynchronously on the Me tab; the menu is opened only after it,
        // so the manager's entry is present.
        await(() -> text(home, R.id.tv_menu_fwjl_name).equals("陈经理"));
        click(home.findViewById(R.id.cl_fwjl));

        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Entry 1 joins role and phone; choosing it starts an ACTION_CALL intent with a tel: URI
        // of that phone.
        assertEquals("服务经理  13900000009", menu.getListView().getAdapter().getItem(1));
        shadowOf(menu).clickOnItem(1);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000009", call.getDataString());
    }

    @Test
    public void withoutCallPermissionTheServiceMenuOnlyAsksForIt() {
        // Set before openHome, so the failure hits the subscription request made while the home
        // shell loads.
        StubServer.failNext(Api.merchSubscriptionUrl);
        HomeActivity home = openHome("13800000001", "", "");
        click(home.findViewById(R.id.iv_head_service));
        // the manager's phone did not load: only the hotline is offered
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Every queued intent is drained, and none may be a call, since the call permission was
        // never granted.
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            assertFalse(Intent.ACTION_CALL.equals(started.getAction()));
        }
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The result below must carry this request code 1010 to be matched to the request.
        assertEquals(1010, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);

        // refused for good: the app sends the user to its system settings
        home.onRequestPermissionsResult(1010, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = nextStarted();
        assertTrue(settings.getComponent() + "", settings.getComponent().getClassName().endsWith("AppSettingsDialogHolderActivity"));
    }

    @Test
    public void businessLoanAuthorisesThenRefreshesEligibilityAndOpensTheLoanPage() {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HomeActivity home = openHome("13800000001", "", "");
        click(home.findViewById(R.id.r_check));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FuyiLoanActivity.class.getName(), started.intent.getComponent().getClassName());
        // Started for a result with code 122; the same intent is handed back below so the home
        // shell matches its own request.
        assertEquals(122, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("fyd_submit_flag", false));

        FuyiLoanActivity loan = Robolectric.buildActivity(FuyiLoanActivity.class, started.intent).setup().get();
        // The settlement card and holder name come from the stub server once the loan screen's
        // request is answered.
        await(() -> text(loan, R.id.tv_card).equals("6222020000001234"));
        assertEquals("结算卡号", text(loan, R.id.tv_cardl));
        assertEquals("张伟", text(loan, R.id.tv_name));
        click(loan.findViewById(R.id.bt_save));
        await(() -> "请先阅读并勾选相关协议".equals(toastText()));

        ImageView agreement = loan.findViewById(R.id.iv_register_agreement);
        click(agreement);
        assertEquals(R.mipmap.login_radio_selected, shadowOf(agreement.getDrawable()).getCreatedFromResId());
        // This first save with the agreement ticked is accepted, so the next one is a repeat.
        click(loan.findViewById(R.id.bt_save));
        // a second submission is refused by the server, and its code and message are shown
        click(loan.findViewById(R.id.bt_save));
        await(() -> "20001授权已提交，请勿重复提交".equals(toastText()));

        // leaving the loan screen returns RESULT_OK, and the home shell refetches the settlement info
        Toolbar toolbar = loan.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found as an ImageButton child and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(loan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(loan).getResultCode());
        // receiveResult delivers the loan screen's code and data to the home shell's
        // onActivityResult for the matching request.
        shadowOf(home).receiveResult(started.intent, shadowOf(loan).getResultCode(), shadowOf(loan).getResultIntent());
        await(() -> "P".equals(home.loginBean.getFyd_apply_status()));
        assertFalse(home.loginBean.getFyd_submit_flag());
        // a refetch without network closes its wait as well
        StubServer.unreachable(Api.settleInfoUrl, true);
        try {
            shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
            // The wait dialog must be up right after the result, before the failed request is
            // handled.
            assertTrue(dialogText().contains("请稍后..."));
            await(() -> !dialogText().contains("请稍后..."));
        } finally {
            StubServer.unreachable(Api.settleInfoUrl, false);
        }

        // with the application under way, the 经营贷款 tile opens the bank's loan page
        click(tile(home.findViewById(R.id.rv_home_menu), "更多"));
        HomeMenuMoreActivity more = Robolectric.buildActivity(HomeMenuMoreActivity.class, nextStarted()).setup().get();
        // tile() gives null until the more screen's grid has laid out the loan tile.
        await(() -> tile(more.findViewById(R.id.rv_menu_more), "经营贷款") != null);
        click(tile(more.findViewById(R.id.rv_menu_more), "经营贷款"));
        // peek leaves the intent queued until WebActivity is on top, and nextStarted() then
        // consumes it.
        await(() -> WebActivity.class.getName().equals(
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName()));
        Intent page = nextStarted();
        assertEquals("fuyid", page.getStringExtra("type"));
        assertTrue(page.getStringExtra("url").startsWith("https://open.fbank.com/pluton/fm_fyd?siteId=site-001&"));
        assertTrue(page.getStringExtra("url").endsWith("&userId=833100000000001"));
    }
}
