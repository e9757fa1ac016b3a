/*
 * Robolectric tests for the settings screen and the screens and dialogs it leads to, built on
 * MeJobsTest's static helpers and therefore sharing its record of the screen in front. Each test
 * logs in, reaches SettingActivity from the Me tab, taps rows and then checks started intents,
 * alert dialogs, toasts and stored CustomSP values. Some tests work on the stub server directly:
 * they log out with NetData.post, log in a second time over raw HTTP, or set up a failure or a new
 * release with StubServer.failNext and publishVersion. This is done before the app's next request,
 * so that request sees an expired session, a login elsewhere or a failure. publishVersion is reset
 * in a finally block, so later tests get the earlier version back.
 */
package com.hz.hkrt.mercher.business.me;

import static com.hz.hkrt.mercher.business.me.MeJobsTest.app;
import static com.hz.hkrt.mercher.business.me.MeJobsTest.click;
import static com.hz.hkrt.mercher.business.me.MeJobsTest.follow;
import static com.hz.hkrt.mercher.business.me.MeJobsTest.meTab;
import static com.hz.hkrt.mercher.business.me.MeJobsTest.open;
import static com.hz.hkrt.mercher.business.me.MeJobsTest.started;
import static com.hz.hkrt.mercher.business.me.MeJobsTest.text;
import static com.hz.hkrt.mercher.business.me.MeJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.SplashActivity;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.account.AccountLoginActivity;
import com.hz.hkrt.mercher.business.account.ModifyPwdActivity;
import com.hz.hkrt.mercher.business.home.DebtBookActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.litepal.LitePal;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/**
 * The settings menu (J42) and its screens: logout (J43), the session dialogs the server's answers
 * bring (J44), about (J45), ledger display (J47), report (J48) and postscript settings (J49).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Both flags must be set on the intent; masking first lets the intent carry other flags as
     * well.
     */
    private static final int NEW_TASK_CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Logs in, and opens Settings from the Me tab. */
    private static SettingActivity settings(String phone) {
        // Role 0 and store S101, as in MeJobsTest.
        click(meTab(phone, 0, "S101").findViewById(R.id.cl_set));
        return follow(SettingActivity.class);
    }

    private static AlertDialog shownAlert() {
        // Waits until the latest alert dialog exists and is showing, then returns it.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // ------------------------------------------------------------------ J42

    @Test
    public void settingsMenuOpensItsScreens() {
        SettingActivity settings = settings("13800000001");
        assertEquals("一号小吃", text(settings, R.id.tv_mname));
        assertEquals("版本" + AppUtils.getAppVersionName(), text(settings, R.id.tv_about));
        // rows and screens are parallel arrays: the tap on rows[i] must start screens[i]. Both the
        // jssz and pri_policy rows open WebActivity.
        int[] rows = {R.id.l_set_zbsz, R.id.l_set_zhgl, R.id.l_set_change_mercher, R.id.l_set_about,
                R.id.l_set_fysz, R.id.l_set_jssz, R.id.l_set_pri_policy, R.id.l_set_bbsz, R.id.l_set_mdmercherpwd};
        Class<?>[] screens = {DebtBookSettingActivity.class, AccountManageActivity.class, SelectMerchantActivity.class,
                AboutActivity.class, PostScriptSettingActivity.class, WebActivity.class, WebActivity.class,
                ReportSettingActivity.class, ModifyPwdActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each round takes one intent off the queue, so a row that started two screens would
            // put the rounds after it out of step.
            click(settings.findViewById(rows[i]));
            started(screens[i]);
        }
    }

    @Test
    public void anEmployeeSeesNoBossOnlyRows() {
        // The second test phone logs in as an employee, and the three boss-only rows are hidden
        // for it.
        View me = meTab("13800000002", 0, "S101");
        assertEquals("员工", text(me, R.id.rtv_tags));
        click(me.findViewById(R.id.cl_set));
        SettingActivity settings = follow(SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.l_set_jssz).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.l_set_fysz).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.l_set_bbsz).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.l_set_zbsz).getVisibility());
    }

    // ------------------------------------------------------------------ J43

    @Test
    public void logoutAsksFirstThenClearsTheUserAndOpensLogin() {
        SettingActivity settings = settings("13800000001");
        // Sets a push alias, so the check at the end can show that logout cleared it.
        JPushInterface.setAlias(app(), 1, CustomSP.getMerchantId());

        click(settings.findViewById(R.id.tv_logout));
        AlertDialog ask = shownAlert();
        assertEquals("退出当前账户?", shadowOf(ask).getMessage().toString());
        // Cancelling closes the dialog, keeps the stored users and starts no screen.
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(ask.isShowing());
        assertFalse(CustomSP.getUserList().isEmpty());
        assertNull(shadowOf(app()).getNextStartedActivity());

        click(settings.findViewById(R.id.tv_logout));
        click(shownAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent login = started(AccountLoginActivity.class);
        assertEquals(NEW_TASK_CLEAR_TASK, login.getFlags() & NEW_TASK_CLEAR_TASK);
        // Logout clears the stored user list but keeps the merchant's phone number.
        assertNull(CustomSP.getUserList());
        assertEquals("13800000001", CustomSP.getMerchantPhone());
        assertNull(JPushInterface.currentAlias(app()));
    }

    // ------------------------------------------------------------------ J44

    @Test
    public void anExpiredSessionBringsTheLogoutDialog() {
        SettingActivity settings = settings("13800000001");
        click(settings.findViewById(R.id.l_set_fysz));
        // Only the intent is taken; the screen is created after the session has ended on the
        // server.
        Intent postScript = started(PostScriptSettingActivity.class);
        boolean[] done = {false};
        // Logs the session out on the server, so the next request the app sends comes back as an
        // expired session.
        NetData.post(this, Api.logoutUrl, new HashMap<>(), new DataBack() {
            @Override
            public void onSuccess(String data) {
                done[0] = true;
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        });
        TestSupport.waitFor(() -> done[0]);

        // The post-script screen's request on opening sees the expired session and brings up the
        // dialog.
        open(PostScriptSettingActivity.class, postScript);
        AlertDialog expired = shownAlert();
        assertEquals("登录已失效，请重新登录", shadowOf(expired).getMessage().toString());
        // The expired-session dialog offers no cancel button, only the one that goes to login.
        assertFalse(expired.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        click(expired.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(NEW_TASK_CLEAR_TASK, started(AccountLoginActivity.class).getFlags() & NEW_TASK_CLEAR_TASK);
        assertNull(CustomSP.getUserList());
    }

    @Test
    public void aLoginElsewhereRestartsAtTheSplashFromTheScreenInFront() throws Exception {
        // The fourth argument, the store's display name, is not empty here, unlike in meTab.
        TestSupport.loginAs("13800000001", 0, "S101", "一号小吃(文一店)");
        // the same user logs in on another phone
        call("/ms/merchant-server/wx/user/send-phone", "{\"phoneNo\":\"13800000001\"}");
        // Uses the SMS code the stub server recorded for the send-phone call just before, so the
        // two calls must come in this order.
        call("/ms/merchant-server/wx/user/shortLogin",
                "{\"mchNoOrPhone\":\"13800000001\",\"imgCode\":\"" + StubServer.lastSmsCode("13800000001") + "\"}");

        // the ledger, a screen of its own (no BaseActivity), asks the server next
        open(DebtBookActivity.class, new Intent(app(), DebtBookActivity.class));
        Intent splash = started(SplashActivity.class);
        assertEquals(NEW_TASK_CLEAR_TASK, splash.getFlags() & NEW_TASK_CLEAR_TASK);
    }

    private static void call(String path, String body) throws Exception {
        // startServer also returns the stub server's base URL, to which the path is added.
        HttpURLConnection http = (HttpURLConnection) new URL(TestSupport.startServer() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The test fails here unless the reply body contains the quoted string "10000".
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"10000\""));
    }

    @Test
    public void hotlineAndNetInDialogs() {
        SettingActivity settings = settings("13800000001");
        // A broadcast with this action and type "dialog_server" makes the open screen show the
        // hotline alert.
        settings.sendBroadcast(new Intent("com.hz.ponep.dialog").putExtra("type", "dialog_server"));
        AlertDialog hotline = shownAlert();
        assertEquals("400-123-4567", shadowOf(hotline).getMessage().toString());
        click(hotline.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent holds the number without its dashes.
        assertEquals("tel:4001234567", dial.getDataString());

        settings.sendBroadcast(new Intent("com.hz.ponep.dialog").putExtra("type", "dialog_net_in").putExtra("msg", "商户未完成进件"));
        // Waits for a dialog other than the hotline alert, so the message check below reads the
        // new one.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != hotline);
        assertEquals("商户未完成进件", shadowOf(shownAlert()).getMessage().toString());
    }

    // ------------------------------------------------------------------ J45

    @Test
    public void aboutUploadsTheLogAndChecksForUpdates() {
        SettingActivity settings = settings("13800000001");
        click(settings.findViewById(R.id.l_set_about));
        AboutActivity about = follow(AboutActivity.class);
        assertTrue(text(about, R.id.tv_app_name).endsWith(" " + AppUtils.getAppVersionName()));

        LitePal.initialize(app()); // the app's database, as the splash and the region screens open it
        // Opening the database makes the accounterror.db file exist before the upload tap.
        LitePal.getDatabase();
        click(about.findViewById(R.id.tv_journal));
        toast("上传成功");
        long size = app().getDatabasePath("accounterror.db").length();
        assertTrue(size > 0);
        // The stub server got exactly as many bytes as the local database file holds.
        assertEquals(size, StubServer.lastLogSize());

        click(about.findViewById(R.id.l_set_update));
        // Without the storage and location permissions the first tap only asks for them, with
        // request code 1000.
        assertEquals(1000, shadowOf(about).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        click(about.findViewById(R.id.l_set_update));
        toast("当前已是最新版本");

        // a newer release is downloaded and checked: not signed like the app, it is not installed
        int previous = StubServer.publishVersion(2, false);
        try {
            click(about.findViewById(R.id.l_set_update));
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            click(ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_confirm));
            toast("更新失败");
            // The failed install also closes the update dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // a download that fails closes its progress dialog too
            StubServer.failNext("/files/mercher-1.0.0.apk");
            click(about.findViewById(R.id.l_set_update));
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            click(ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_confirm));
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServer.publishVersion(previous, false);
        }
    }

    // ------------------------------------------------------------------ J47, J48

    @Test
    public void ledgerDisplaySettingsAreStored() {
        click(settings("13800000001").findViewById(R.id.l_set_zbsz));
        DebtBookSettingActivity ledger = follow(DebtBookSettingActivity.class);
        assertEquals("账本设置", text(ledger, R.id.tv_title));
        ledger.findViewById(R.id.switch_btc).performClick();
        // The switch turns the stored remark flag on and shows the remark line.
        assertTrue(CustomSP.isRemed());
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.tv_remed1).getVisibility());
        ledger.findViewById(R.id.tv_2_check).performClick();
        // Choice 2 stores false for the named-debt setting and choice 1 stores true, so each tap
        // sets the value and does not toggle it.
        assertFalse(CustomSP.isDebtNamed());
        ledger.findViewById(R.id.tv_1_check).performClick();
        assertTrue(CustomSP.isDebtNamed());
    }

    @Test
    public void reportSettingIsStored() {
        click(settings("13800000001").findViewById(R.id.l_set_bbsz));
        ReportSettingActivity report = follow(ReportSettingActivity.class);
        assertEquals("报表设置", text(report, R.id.tv_title));
        report.findViewById(R.id.switch_settle_time).performClick();
        // The settle-time switch stores true for the report setting.
        assertTrue(CustomSP.isReportDefaultSettleTime());
    }

    // ------------------------------------------------------------------ J49

    @Test
    public void postscriptOfTypeTwoNeedsItsText() {
        click(settings("13800000001").findViewById(R.id.l_set_fysz));
        PostScriptSettingActivity postScript = follow(PostScriptSettingActivity.class);

        click(postScript.findViewById(R.id.iv_type_two));
        Dialog notice = ShadowDialog.getLatestDialog();
        // Picking type two shows a dialog with a text field that must not be left empty.
        EditText text = notice.findViewById(R.id.tv_post_script);
        assertEquals(View.VISIBLE, text.getVisibility());
        click(notice.findViewById(R.id.tv_yes_agree));
        toast("请输入结算附言");
        // With empty text the dialog stays open and asks for the postscript.
        assertTrue(notice.isShowing());

        text.setText("午餐货款");
        click(notice.findViewById(R.id.tv_yes_agree));
        toast("修改成功");
        assertFalse(notice.isShowing());
        // Polled, as the screen updates its label only after the server accepts the change.
        TestSupport.waitFor(() -> text(postScript, R.id.tv_type_two).equals("商户附言名称:午餐货款"));
    }

    @Test
    public void aFailedPostscriptChangeIsReportedOnce() {
        click(settings("13800000001").findViewById(R.id.l_set_fysz));
        PostScriptSettingActivity postScript = follow(PostScriptSettingActivity.class);
        click(postScript.findViewById(R.id.iv_type_one));
        // Makes the next post-script set request fail, before the tap that sends it.
        StubServer.failNext("/ms/merchant/postscript/set");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_agree));
        TestSupport.waitFor(() -> shown("服务器内部错误") == 1);
        // The failure message is shown exactly once, next to the server's error toast.
        assertEquals(1, shown("修改失败"));
    }

    /**
     * Counts every shown toast whose own view's message text equals text; the app's toasts carry
     * their text in that view.
     */
    private static long shown(String text) {
        return shadowOf(app()).getShownToasts().stream()
                .filter(t -> text.equals(((TextView) t.getView().findViewById(android.R.id.message)).getText().toString())).count();
    }
}
