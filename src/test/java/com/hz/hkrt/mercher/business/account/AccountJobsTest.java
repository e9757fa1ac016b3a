/*
 * Drives the logged-in user's account screens under Robolectric against the stub server, using the
 * screen helpers shared from LoginJobsTest. Most tests first log in through the real screens, then
 * open settings or account management, tap views, and check the stored choice in CustomSP, the
 * intents started, the dialogs and the notices. Robolectric does not deliver activity results
 * here, so the tests hand each result back by hand with receiveResult, from the inner screen to
 * the one that started it. Static values a test changes, WxAuth.account and PubConstant.token, are
 * reset in finally blocks, and the phone change is run both ways so the stub server ends with the
 * binding it started with.
 */
package com.hz.hkrt.mercher.business.account;

import static com.hz.hkrt.mercher.business.account.LoginJobsTest.back;
import static com.hz.hkrt.mercher.business.account.LoginJobsTest.click;
import static com.hz.hkrt.mercher.business.account.LoginJobsTest.follow;
import static com.hz.hkrt.mercher.business.account.LoginJobsTest.intent;
import static com.hz.hkrt.mercher.business.account.LoginJobsTest.loginChoice;
import static com.hz.hkrt.mercher.business.account.LoginJobsTest.loginThroughScreens;
import static com.hz.hkrt.mercher.business.account.LoginJobsTest.notice;
import static com.hz.hkrt.mercher.business.account.LoginJobsTest.open;
import static com.hz.hkrt.mercher.business.account.LoginJobsTest.row;
import static com.hz.hkrt.mercher.business.account.LoginJobsTest.started;
import static com.hz.hkrt.mercher.business.account.LoginJobsTest.text;
import static com.hz.hkrt.mercher.business.account.LoginJobsTest.type;
import static com.hz.hkrt.mercher.business.account.LoginJobsTest.typeSmsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.mercher.DialogReceiver;
import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.home.SelectStoreActivity;
import com.hz.hkrt.mercher.business.me.AccountManageActivity;
import com.hz.hkrt.mercher.business.me.SelectMerchantActivity;
import com.hz.hkrt.mercher.business.me.SettingActivity;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.mhy.wxlibrary.auth.WxAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Jobs of the logged-in user, J15-J18: switching merchant and store, account management,
 * changing the bound phone and the password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs once, before any test of the class, so the app's requests below have a server to answer
     * them.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Robolectric's latest AlertDialog, which can be one left from an earlier step; callers read
     * it right after the tap that should bring one up.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Settings is opened with an empty merchant name and the stored merchant type; follow then
     * asserts that the tap on the account row started AccountManageActivity and opens it.
     */
    private static AccountManageActivity accountManagement() {
        SettingActivity settings = open(SettingActivity.class, intent(SettingActivity.class, "mname", "", "type", CustomSP.getMerchantType()));
        click(settings, R.id.l_set_zhgl);
        return follow(AccountManageActivity.class);
    }

    // ------------------------------------------------------------------ J15

    @Test
    public void switchingMerchantAndStoreFromSettingsReturnsTheNewChoice() {
        // Logs in with the first merchant and first store of this phone, so the merchant list
        // below has that merchant as the current one in row 0.
        loginThroughScreens("13800000001", 0, 0);
        SettingActivity settings = open(SettingActivity.class, intent(SettingActivity.class, "mname", "一号小吃", "type", "1"));
        click(settings, R.id.l_set_change_mercher);
        Intent pickMerchant = started(SelectMerchantActivity.class);
        SelectMerchantActivity merchants = open(SelectMerchantActivity.class, pickMerchant);
        RecyclerView list = merchants.findViewById(R.id.recycler_view_boss);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_select_left).getVisibility());
        // Picking another merchant stores its id at once and clears the store id, because no store
        // of the new merchant has been chosen yet.
        click(row(list, 1));
        assertEquals("1002", CustomSP.getMerchantId());
        assertEquals("", CustomSP.getStoreId());

        Intent pickStore = started(SelectStoreActivity.class);
        SelectStoreActivity stores = open(SelectStoreActivity.class, pickStore);
        // The tap goes on the store name view of row 1, not on the row itself.
        click(row(stores.findViewById(R.id.recycler_view), 1).findViewById(R.id.tv_bank_name));
        assertEquals("S202", CustomSP.getStoreId());
        assertEquals("西湖茶饮(湖滨店)", CustomSP.getStoreName());
        assertTrue(stores.isFinishing());
        // The results go back innermost first: the store choice's result to the merchant choice,
        // then the merchant choice's result to settings; each receiver is expected to finish after
        // its result.
        shadowOf(merchants).receiveResult(pickStore, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        assertTrue(merchants.isFinishing());
        shadowOf(settings).receiveResult(pickMerchant, shadowOf(merchants).getResultCode(), shadowOf(merchants).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        assertEquals(2, CustomSP.getUserList().size());
    }

    @Test
    public void closingTheStoreChoiceFromSettingsKeepsTheFirstStore() {
        // Logs in with store row 1; the store choice below is then reopened from settings through
        // the "issetting" extra.
        loginThroughScreens("13800000003", 0, 1);
        SelectStoreActivity stores = open(SelectStoreActivity.class, intent(SelectStoreActivity.class, "extra", "3001", "extra_thrid", "issetting"));
        // Waits until the list has a row 1, so the stores have loaded before the back arrow closes
        // the screen.
        row(stores.findViewById(R.id.recycler_view), 1);
        back(stores);
        assertEquals("S102", CustomSP.getStoreId());
        // Closing without a choice finishes with result code 1, which is not RESULT_OK (-1).
        assertEquals(1, shadowOf(stores).getResultCode());
        assertTrue(stores.isFinishing());
    }

    @Test
    public void aFailedStoreAnswerClosesTheStoreChoiceAndClosingItKeepsTheStore() {
        // loginAs sets the logged-in state without going through the screens.
        TestSupport.loginAs("13800000003", 0, "S102", "一号小吃(文二店)");
        // The stub server is told to fail its next answer on this path; the store choice opened
        // below must meet that failure and finish on its own.
        StubServer.failNext("/ms/merchant-server/app/user/confirm");
        SelectStoreActivity stores = open(SelectStoreActivity.class, intent(SelectStoreActivity.class, "extra", "3001", "extra_thrid", "issetting"));
        TestSupport.waitFor(stores::isFinishing);
        back(stores); // the close the user may tap before the stores have come
        assertEquals("S102", CustomSP.getStoreId());
    }

    // ------------------------------------------------------------------ J16

    @Test
    public void accountManagementRebindsWechatAndShowsTheCancelNotice() {
        loginThroughScreens("13800000003", 0, 0);
        AccountManageActivity manage = accountManagement();
        assertEquals("13800000003", text(manage, R.id.tv_phone_num));
        // A name made unique by nanoTime is one the stub server has not bound yet, so the tap
        // below is a real rebinding.
        WxAuth.account = "rebind" + System.nanoTime();
        try {
            click(manage, R.id.l_zhgl_bindwx);
            assertEquals("确定更换当前绑定的微信号", message(dialog()));
            // The positive button of the confirm dialog starts the rebinding; its result notice is
            // read, then the toast of the authorisation step.
            assertEquals("修改微信绑定成功", notice(() -> click(dialog().getButton(AlertDialog.BUTTON_POSITIVE))));
            assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
            assertEquals("微信用户" + WxAuth.account, text(manage, R.id.tv_wx_nickname));
            // the server keeps the binding: that WeChat user now signs in to this account
            click(loginChoice(), R.id.bt_wx_login);
            assertTrue(started(SelectMerchantActivity.class).getStringExtra("extra_second").contains("\"id\":\"3001\""));
        } finally {
            // Both statics outlive the test, so they are reset even when an assertion above fails.
            WxAuth.account = null;
            PubConstant.token = "";
        }
        // The log-off row only shows a notice dialog here; nothing is confirmed.
        click(manage, R.id.l_zhgl_logoff);
        assertTrue(message(dialog()).startsWith("因账号注销涉及商户资金结算"));
    }

    // ------------------------------------------------------------------ J17

    /** From account management to the logout the new phone brings. */
    private static void changePhone(String from, String to) {
        loginThroughScreens(from, 0, 0);
        click(accountManagement(), R.id.l_zhgl_phone);
        // Confirms the dialog that the phone row brings up.
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ChangeBindAccountActivity verify = follow(ChangeBindAccountActivity.class);
        assertEquals("当前绑定手机号：" + from, text(verify, R.id.tv_phone_encryption));
        // The old phone is verified by SMS before the new one can be bound.
        typeSmsCode(verify, from);
        click(verify, R.id.bt_bindcomfirm);
        BindNewPhoneActivity bind = follow(BindNewPhoneActivity.class);
        type(bind, R.id.et_phone_num, to);
        typeSmsCode(bind, to);
        click(bind, R.id.rb_modify_all);
        // Robolectric hands registered receivers its ContextImpl, not the activity Android hands
        // them; the logout broadcast is delivered here as Android would
        shadowOf(RuntimeEnvironment.getApplication()).clearRegisteredReceivers();
        // only the logout that this change brings counts, not one from an earlier change
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // Only after this confirm does the app send the logout broadcast waited for below.
        click(bind, R.id.bt_bindcomfirm);
        // One-element array, because the lambda can only capture an effectively final variable;
        // the last matching broadcast wins.
        Intent[] logout = new Intent[1];
        TestSupport.waitFor(() -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("com.hz.ponep.dialog".equals(sent.getAction())) logout[0] = sent;
            }
            return logout[0] != null;
        });
        assertEquals("dialog_logout", logout[0].getStringExtra("type"));
        // Delivered by hand, with the bind screen as context, since the registered receivers were
        // cleared above.
        new DialogReceiver().onReceive(bind, logout[0]);
        TestSupport.waitFor(() -> dialog() != null && dialog().isShowing() && message(dialog()).equals("退出当前账户"));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the logout dialog must start the password login screen.
        started(AccountLoginActivity.class);
    }

    @Test
    public void changingTheBoundPhoneMovesTheLoginToTheNewPhone() {
        // Other tests here and in LoginJobsTest log in as 13800000003, so the second call below
        // restores that binding.
        changePhone("13800000003", "13800000033");
        // the new phone logs in to the same merchant; then the phone is moved back
        changePhone("13800000033", "13800000003");
    }

    @Test
    public void newPhoneOfTheWrongLengthOrWithoutACodeIsRefused() {
        // Opened directly with a phone extra, without a login, for the checks that need none.
        BindNewPhoneActivity bind = open(BindNewPhoneActivity.class, intent(BindNewPhoneActivity.class, "phone", "13800000003"));
        // Ten digits, one short; requesting a code is refused with the notice.
        type(bind, R.id.et_phone_num, "1380000003");
        assertEquals("请输入正确的手机号", notice(() -> click(bind, R.id.tv_code)));
        type(bind, R.id.et_phone_num, "13800000033");
        type(bind, R.id.et_sms_code, "1234");
        click(bind, R.id.bt_bindcomfirm);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast text is read from the message view of its own view instead of
        // getTextOfLatestToast.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请输入正确的手机号", toast.getText().toString());

        // a code the server does not send frees the button at once
        TestSupport.loginAs("13800000003", 0, "S102", "一号小吃(文二店)");
        // A phone the stub server holds as bound to another account; the refusal must leave the
        // code button clickable.
        type(bind, R.id.et_phone_num, "13800000002");
        assertEquals("该手机号已被其他账号绑定", notice(() -> click(bind, R.id.tv_code)));
        assertTrue(bind.findViewById(R.id.tv_code).isClickable());
    }

    // ------------------------------------------------------------------ J18

    @Test
    public void changingThePasswordWhileLoggedInNeedsAFourDigitCode() {
        loginThroughScreens("13800000002", 0, 0);
        click(accountManagement(), R.id.l_zhgl_mdpwd);
        ModifyPwdActivity modify = follow(ModifyPwdActivity.class);
        assertEquals("当前绑定手机号：13800000002", text(modify, R.id.tv_phone_encryption));
        View next = modify.findViewById(R.id.bt_bindcomfirm);
        // The next button stays disabled while the code is empty and with three digits, and is
        // enabled once the real four-digit code from the stub is typed.
        assertFalse(next.isEnabled());
        type(modify, R.id.et_sms_code, "123");
        assertFalse(next.isEnabled());
        typeSmsCode(modify, "13800000002");
        assertTrue(next.isEnabled());
        click(next);
        ResetPwdActivity reset = follow(ResetPwdActivity.class);
        assertEquals("13800000002", reset.getIntent().getStringExtra("phone"));
        // The countdown text is taken before the screen is destroyed and must be the same after.
        String countdown = text(modify, R.id.tv_code);
        TestSupport.destroy(modify);
        assertEquals(countdown, text(modify, R.id.tv_code));
        type(reset, R.id.et_new_pwd, "abc12345");
        type(reset, R.id.et_new_pwd_again, "abc12345");
        assertEquals("修改成功", notice(() -> click(reset, R.id.bt_bindcomfirm)));
    }
}
