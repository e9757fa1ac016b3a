/*
 * Holds the screen-driving helpers that both test classes use, plus the login tests J7-J14. The
 * low-level helpers open an activity from an intent, take the next started intent off the
 * application's queue and check its class, tap a view and move the main looper 1100 ms on, and
 * read notices from shown dialogs by a custom message view. The SMS and image codes come from
 * StubServer rather than from the screen. smsLogin, loginThroughScreens, passwordLogin and
 * resetPassword chain these into whole flows, in the order the app's screens need, and
 * AccountJobsTest imports them statically. Static state that outlives a test (WxAuth,
 * PubConstant.token, the stub's passwords) is put back in finally blocks.
 */
package com.hz.hkrt.mercher.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileIOUtils;
import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.home.SelectStoreActivity;
import com.hz.hkrt.mercher.business.me.SelectMerchantActivity;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.mhy.wxlibrary.auth.WxAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/**
 * Login jobs J7-J14: the login choice, WeChat login and phone binding, password login with the
 * image captcha, SMS login, the forgotten password, and the merchant and store choice.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @BeforeClass
    public static void server() {
        // Runs once, before any test of the class, so the app's requests have a server to answer
        // them.
        TestSupport.startServer();
    }

    // ------------------------------------------------------------------ driving the screens

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // TestSupport.screen builds the activity from the intent; the waitFor after it has a
        // condition that holds at once, so it adds only what waitFor runs before it checks.
        T activity = TestSupport.screen(cls, intent).get();
        TestSupport.waitFor(() -> true);
        return activity;
    }

    /**
     * Extras come as key and value pairs: intent(X, "a", "1", "b", "2") puts a=1 and b=2; an odd
     * count throws ArrayIndexOutOfBoundsException at the last key, and none gives an intent with
     * no extras.
     */
    static Intent intent(Class<?> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The next activity the app started, which must be of the given class. */
    static Intent started(Class<?> cls) {
        // peek waits without taking anything; getNextStartedActivity then takes the intent off the
        // queue, so the next call sees the start after it.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Asserts the started class and opens that very intent, extras included.
     */
    static <T extends Activity> T follow(Class<T> cls) {
        return open(cls, started(cls));
    }

    /** A tap; the time runs on past the app's click debouncing. */
    static void click(View view) {
        view.performClick();
        // idleFor runs the main-thread tasks that are due within 1100 ms as the clock moves on,
        // including those the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the back arrow of the screen's toolbar. */
    public static void back(Activity activity) {
        // The navigation icon must be set; then each ImageButton child of the toolbar is tapped,
        // the navigation button among them.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Ticks the screen's agreement box unless it is ticked already. */
    static void agree(Activity activity) {
        ImageView tick = activity.findViewById(R.id.iv_register_agreement);
        // Compares the drawable's source resource with the unticked image, so calling this on a
        // box that is already ticked leaves it ticked.
        if (shadowOf(tick.getDrawable()).getCreatedFromResId() == R.mipmap.login_radio_normal) click(tick);
    }

    /** The login choice with its agreement ticked. */
    static LoginSelectActivity loginChoice() {
        // Opened without extras; agree ticks its box only if it is not ticked already.
        LoginSelectActivity select = open(LoginSelectActivity.class, intent(LoginSelectActivity.class));
        agree(select);
        return select;
    }

    /** Runs the action and returns the text of the notification banner it brings up. */
    static String notice(Runnable action) {
        // Dialogs shown before the action are counted so only later ones are searched; with 3
        // before and 2 new, noticeFrom looks at index 4, then 3.
        int before = ShadowDialog.getShownDialogs().size();
        action.run();
        // Polls until a notice has appeared and returns its text; only its text is returned, not
        // the dialog.
        TestSupport.waitFor(() -> noticeFrom(before) != null);
        return noticeFrom(before);
    }

    private static String noticeFrom(int index) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog down to the given index and returns the first one that
        // has the notification message view.
        for (int i = dialogs.size() - 1; i >= index; i--) {
            TextView message = dialogs.get(i).findViewById(R.id.notification_dialog_message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        // No notice in that range; notice keeps waiting on this, and a direct caller can assert
        // null.
        return null;
    }

    /** Taps "get code" and types the code the SMS brings. */
    static void typeSmsCode(Activity activity, String phone) {
        // The "get code" tap must bring up a notice containing "发送"; the code is then the one the
        // stub server last made for this phone.
        assertTrue(notice(() -> click(activity, R.id.tv_code)).contains("发送"));
        type(activity, R.id.et_sms_code, StubServer.lastSmsCode(phone));
    }

    static View row(RecyclerView list, int position) {
        // getChildAt indexes the laid-out child views, not the adapter items; the wait makes sure
        // that many rows are laid out.
        TestSupport.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** SMS login from the password login screen; returns the merchant choice it opens. */
    static SelectMerchantActivity smsLogin(String phone) {
        // Opened without extras; the phone typed here must travel to the SMS screen as "etphone".
        AccountLoginActivity account = open(AccountLoginActivity.class, intent(AccountLoginActivity.class));
        type(account, R.id.et_phone_num, phone);
        click(account, R.id.tv_smslogin);
        Intent next = started(SmsLoginActivity.class);
        assertEquals(phone, next.getStringExtra("etphone"));
        SmsLoginActivity sms = open(SmsLoginActivity.class, next);
        agree(sms);
        typeSmsCode(sms, phone);
        // The confirm is tapped only after the agreement is ticked and the code is typed, which is
        // the order the screen asks for.
        click(sms, R.id.bt_bindcomfirm);
        SelectMerchantActivity merchants = follow(SelectMerchantActivity.class);
        // The countdown text is taken before the SMS screen is destroyed and must be unchanged
        // after.
        String countdown = text(sms, R.id.tv_code);
        TestSupport.destroy(sms);
        assertEquals(countdown, text(sms, R.id.tv_code));
        return merchants;
    }

    /** Logs in through the screens (SMS login, merchant and store choice) up to the home screen. */
    static void loginThroughScreens(String phone, int merchant, int store) {
        // merchant and store are row indices in the two lists, counted from 0.
        SelectMerchantActivity merchants = smsLogin(phone);
        click(row(merchants.findViewById(R.id.recycler_view_boss), merchant));
        SelectStoreActivity stores = follow(SelectStoreActivity.class);
        // Stores are picked by tapping the name view in the row.
        click(row(stores.findViewById(R.id.recycler_view), store).findViewById(R.id.tv_bank_name));
        started(HomeActivity.class);
    }

    /** Password login with the image captcha typed right or wrong. */
    static void passwordLogin(String phone, String password, boolean rightCaptcha) {
        AccountLoginActivity account = open(AccountLoginActivity.class, intent(AccountLoginActivity.class, "etphone", phone));
        type(account, R.id.et_password, password);
        click(account, R.id.bt_login);
        // The captcha is the latest dialog after the login tap.
        Dialog captcha = ShadowDialog.getLatestDialog();
        // Waits until the captcha image is shown before lastImageCode is read, so the code read is
        // the one for this image.
        TestSupport.waitFor(() -> ((ImageView) captcha.findViewById(R.id.iv_pic)).getDrawable() != null);
        ((EditText) captcha.findViewById(R.id.et_pic_code)).setText(rightCaptcha ? StubServer.lastImageCode() : "abcd");
        // tv_yes_agree is the captcha dialog's confirm.
        click(captcha.findViewById(R.id.tv_yes_agree));
    }

    /** The forgotten-password job from the password login screen, to the shown "修改成功". */
    static void resetPassword(String phone, String password) {
        AccountLoginActivity account = open(AccountLoginActivity.class, intent(AccountLoginActivity.class, "etphone", phone));
        click(account, R.id.tv_login_to_reset_password);
        ForgetPwdActivity forget = follow(ForgetPwdActivity.class);
        // The phone field shows spaces between digit groups; they are removed before comparing.
        assertEquals(phone, text(forget, R.id.et_phone_num).replace(" ", ""));
        typeSmsCode(forget, phone);
        click(forget, R.id.bt_bindcomfirm);
        ResetPwdActivity reset = follow(ResetPwdActivity.class);
        // The countdown must survive the destroy of the forget screen unchanged.
        String countdown = text(forget, R.id.tv_code);
        TestSupport.destroy(forget);
        assertEquals(countdown, text(forget, R.id.tv_code));
        type(reset, R.id.et_new_pwd, password);
        type(reset, R.id.et_new_pwd_again, password);
        assertEquals("修改成功", notice(() -> click(reset, R.id.bt_bindcomfirm)));
        // Moves the clock 1500 ms past the notice, after which the reset screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(reset.isFinishing());
    }

    // ------------------------------------------------------------------ J7 login choice

    @Test
    public void loginChoiceTicksTheAgreementOpensItsLinksAndTheAccountLogin() {
        LoginSelectActivity select = open(LoginSelectActivity.class, intent(LoginSelectActivity.class));
        ImageView tick = select.findViewById(R.id.iv_register_agreement);
        // The box starts unticked, and the account login is then refused with a toast and starts
        // nothing.
        assertEquals(R.mipmap.login_radio_normal, shadowOf(tick.getDrawable()).getCreatedFromResId());
        click(select, R.id.bt_accountlogin);
        assertEquals("请先阅读并勾选相关协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(tick);
        assertEquals(R.mipmap.login_radio_selected, shadowOf(tick.getDrawable()).getCreatedFromResId());

        TextView agreement = select.findViewById(R.id.tv_register_agreement);
        // The agreement text carries two ClickableSpans; the first opens WebActivity with type
        // "agreement1", the second with "agreement2".
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        assertEquals("agreement1", started(WebActivity.class).getStringExtra("type"));
        links[1].onClick(agreement);
        assertEquals("agreement2", started(WebActivity.class).getStringExtra("type"));

        click(select, R.id.bt_accountlogin);
        started(AccountLoginActivity.class);

        // a phone stored at the last logout starts it ticked
        CustomSP.setMerchantPhone("13800000001");
        // A fresh login choice, read after the phone is stored.
        LoginSelectActivity again = open(LoginSelectActivity.class, intent(LoginSelectActivity.class));
        ImageView ticked = again.findViewById(R.id.iv_register_agreement);
        assertEquals(R.mipmap.login_radio_selected, shadowOf(ticked.getDrawable()).getCreatedFromResId());
    }

    // ------------------------------------------------------------------ J8, J9 WeChat

    @Test
    public void wechatLoginOfABoundUserKeepsTheTokenAndOpensItsMerchants() {
        // "boss" is a WeChat user the stub server has bound already, so login goes straight to the
        // merchant choice.
        WxAuth.account = "boss";
        try {
            click(loginChoice(), R.id.bt_wx_login);
            Intent next = started(SelectMerchantActivity.class);
            assertEquals("wxlogin", next.getStringExtra("extra_thrid"));
            assertTrue(next.getStringExtra("extra_second").contains("\"id\":\"1002\""));
            assertFalse(PubConstant.token.isEmpty());
            // The token is kept both in memory and in the mercherConfig file under rootPath, and
            // the two must match.
            assertEquals(PubConstant.token, FileIOUtils.readFile2String(PubConstant.rootPath + "mercherConfig"));
        } finally {
            WxAuth.account = null;
            PubConstant.token = "";
        }
    }

    @Test
    public void cancelledOrFailedWechatAuthShowsWhyAndStays() {
        LoginSelectActivity select = loginChoice();
        try {
            // CANCEL and ERROR each show their own toast; the answer goes back to COMPLETE in
            // finally so later tests get a normal WeChat reply.
            WxAuth.answer = WxAuth.CANCEL;
            click(select, R.id.bt_wx_login);
            assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
            WxAuth.answer = WxAuth.ERROR;
            click(select, R.id.bt_wx_login);
            assertEquals("授权失败:auth denied", ShadowToast.getTextOfLatestToast());
        } finally {
            WxAuth.answer = WxAuth.COMPLETE;
        }
        // The waitFor condition holds at once; then nothing must have been started by either
        // failed authorisation.
        TestSupport.waitFor(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newWechatUserBindsAPhoneAndIsKnownAtTheNextLogin() {
        // A name made unique by nanoTime is a WeChat user the stub server has not seen, which
        // leads to the phone binding screen.
        WxAuth.account = "new" + System.nanoTime();
        try {
            click(loginChoice(), R.id.bt_wx_login);
            WxBindAccountActivity bind = follow(WxBindAccountActivity.class);
            assertEquals("微信用户" + WxAuth.account, text(bind, R.id.tv_nickname));
            type(bind, R.id.et_phone_num, "13800000002");
            typeSmsCode(bind, "13800000002");
            // This tap must leave the box unticked, since the confirm after it is refused for the
            // missing agreement.
            click(bind, R.id.iv_register_agreement);
            assertEquals("请先阅读并勾选相关协议", notice(() -> click(bind, R.id.bt_bindcomfirm)));
            agree(bind);
            click(bind, R.id.bt_bindcomfirm);
            Intent merchants = started(SelectMerchantActivity.class);
            assertEquals("wxlogin", merchants.getStringExtra("extra_thrid"));
            assertTrue(merchants.getStringExtra("extra_second").contains("\"id\":\"2001\""));

            // The same WeChat user logs in again and now goes straight to the merchants of the
            // bound phone.
            click(loginChoice(), R.id.bt_wx_login);
            assertTrue(started(SelectMerchantActivity.class).getStringExtra("extra_second").contains("\"id\":\"2001\""));
        } finally {
            WxAuth.account = null;
            PubConstant.token = "";
        }
    }

    // ------------------------------------------------------------------ J10, J11 password login

    @Test
    public void passwordLoginWithTheImageCaptchaOpensTheMerchants() {
        passwordLogin("13800000003", "abc12345", true);
        Intent next = started(SelectMerchantActivity.class);
        // Password login marks the merchant choice with "islogin", where WeChat login gives
        // "wxlogin".
        assertEquals("islogin", next.getStringExtra("extra_thrid"));
        assertTrue(next.getStringExtra("extra_second").contains("\"id\":\"3001\""));
    }

    @Test
    public void captchaAndPasswordErrorsKeepTheUserOnTheLoginScreen() {
        AccountLoginActivity account = open(AccountLoginActivity.class, intent(AccountLoginActivity.class, "etphone", "13800000003"));
        type(account, R.id.et_password, "abc12345");
        click(account, R.id.bt_login);
        Dialog captcha = ShadowDialog.getLatestDialog();
        // Confirming with no code typed shows a toast and leaves the captcha dialog open.
        click(captcha.findViewById(R.id.tv_yes_agree));
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(captcha.isShowing());

        // Each whole password login runs inside notice, so its error notice is read: a wrong
        // captcha first, then a wrong password with the right captcha.
        assertEquals("图片验证码错误", notice(() -> passwordLogin("13800000003", "abc12345", false)));
        assertEquals("账号或密码错误", notice(() -> passwordLogin("13800000003", "wrong999", true)));
        // No screen was started by any of these attempts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ J12 SMS login

    @Test
    public void smsLoginOpensTheMerchantsOfThePhone() {
        SelectMerchantActivity merchants = smsLogin("13800000001");
        assertEquals("islogin", merchants.getIntent().getStringExtra("extra_thrid"));
        assertEquals(2, ((RecyclerView) merchants.findViewById(R.id.recycler_view_boss)).getAdapter().getItemCount());
    }

    @Test
    public void smsLoginRefusesAWrongCodeAndAPhoneOfTheWrongLength() {
        SmsLoginActivity sms = open(SmsLoginActivity.class, intent(SmsLoginActivity.class, "etphone", "13800000002"));
        // Without the ticked agreement, the confirm is refused even with the right code.
        typeSmsCode(sms, "13800000002");
        assertEquals("请先阅读并勾选相关协议", notice(() -> click(sms, R.id.bt_bindcomfirm)));
        agree(sms);
        // Whichever of "0000" and "1111" differs from the code the stub made is typed, so the
        // wrong code can never match by chance.
        String wrong = StubServer.lastSmsCode("13800000002").equals("0000") ? "1111" : "0000";
        type(sms, R.id.et_sms_code, wrong);
        assertEquals("验证码错误或已过期", notice(() -> click(sms, R.id.bt_bindcomfirm)));

        // Ten digits, one short; confirm is refused before the code is checked against the server.
        type(sms, R.id.et_phone_num, "1380000000");
        assertEquals("请输入正确的手机号", notice(() -> click(sms, R.id.bt_bindcomfirm)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        back(sms);
        assertTrue(sms.isFinishing());
    }

    // ------------------------------------------------------------------ J13 forgotten password

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        try {
            // The stub server keeps the new password, so the finally block sets it back to the one
            // passwordLogin uses elsewhere.
            resetPassword("13800000002", "newpass99");
            passwordLogin("13800000002", "newpass99", true);
            started(SelectMerchantActivity.class);
        } finally {
            resetPassword("13800000002", "abc12345");
        }
    }

    @Test
    public void newPasswordRulesAndMismatchedPasswordsAreNotSent() {
        // Opened directly with the phone and code extras that the forgot-password screen would
        // pass.
        ResetPwdActivity reset = open(ResetPwdActivity.class, intent(ResetPwdActivity.class, "phone", "13800000002", "phoneCode", "0000"));
        View confirm = reset.findViewById(R.id.bt_bindcomfirm);
        // Eight letters with no digit, then seven characters with digits: the confirm stays
        // disabled for both.
        type(reset, R.id.et_new_pwd, "abcdefgh");
        type(reset, R.id.et_new_pwd_again, "abcdefgh");
        assertFalse(confirm.isEnabled());
        type(reset, R.id.et_new_pwd, "abc1234");
        type(reset, R.id.et_new_pwd_again, "abc1234");
        assertFalse(confirm.isEnabled());

        // Eight characters with digits enable the confirm even though the two entries differ; the
        // mismatch is caught only on the tap.
        type(reset, R.id.et_new_pwd, "abc12345");
        type(reset, R.id.et_new_pwd_again, "abc12346");
        assertTrue(confirm.isEnabled());
        click(confirm);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.tv_pwd_check3).getVisibility());
        assertEquals("两次输入不一致", text(reset, R.id.tv_pwd_check3));
        // With index 0 every shown dialog is searched, so no notice came up at all, and nothing
        // was sent.
        assertNull(noticeFrom(0));
        assertFalse(reset.isFinishing());
    }

    // ------------------------------------------------------------------ J14 merchant and store

    @Test
    public void choosingMerchantAndStoreStoresThemAndOpensHome() {
        SelectMerchantActivity merchants = smsLogin("13800000003");
        // Picking the merchant stores its id, type, 833 id, phone and user list, and sets the push
        // alias to the merchant id.
        click(row(merchants.findViewById(R.id.recycler_view_boss), 0));
        assertEquals("3001", CustomSP.getMerchantId());
        assertEquals("3", CustomSP.getMerchantType());
        assertEquals("833100000000001", CustomSP.getMerchant833Id());
        assertEquals("13800000003", CustomSP.getMerchantPhone());
        assertEquals("3001", CustomSP.getUserList().get(0).getId());
        assertEquals("3001", JPushInterface.currentAlias(merchants));

        Intent next = started(SelectStoreActivity.class);
        // The store choice gets the merchant id as "extra".
        assertEquals("3001", next.getStringExtra("extra"));
        SelectStoreActivity stores = open(SelectStoreActivity.class, next);
        RecyclerView list = stores.findViewById(R.id.recycler_view);
        // Row 1 is a store shown with the [已注销] suffix; row 0 is the one picked.
        assertEquals("一号小吃(古墩店)[已注销]", ((TextView) row(list, 1).findViewById(R.id.tv_bank_name)).getText().toString());
        click(row(list, 0).findViewById(R.id.tv_bank_name));
        assertEquals("S102", CustomSP.getStoreId());
        assertEquals("一号小吃(文二店)", CustomSP.getStoreName());
        // An SMS login stores isWxLogin as false.
        assertFalse(CustomSP.isWxLogin());
        // Home gets the chosen store's name as its "extra".
        assertEquals("一号小吃(文二店)", started(HomeActivity.class).getStringExtra("extra"));
    }

    @Test
    public void merchantAndStoreSearch() {
        SelectMerchantActivity merchants = smsLogin("13800000001");
        RecyclerView list = merchants.findViewById(R.id.recycler_view_boss);
        // iv_more shows the search bar; an empty search is refused with a toast.
        click(merchants, R.id.iv_more);
        click(merchants, R.id.btn_search);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        type(merchants, R.id.et_search, "西湖");
        click(merchants, R.id.btn_search);
        assertEquals(1, list.getAdapter().getItemCount());
        // Searching by the 833 id finds the merchant too, not only by name.
        type(merchants, R.id.et_search, "833100000000001");
        click(merchants, R.id.btn_search);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("一号小吃", ((TextView) row(list, 0).findViewById(R.id.tv_merchant_name)).getText().toString());
        // No match shows a toast and leaves the list empty.
        type(merchants, R.id.et_search, "没有");
        click(merchants, R.id.btn_search);
        assertEquals("没有找到符合条件的商户", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());

        type(merchants, R.id.et_search, "");
        // row waits until the list has a child again after the search text is cleared.
        click(row(list, 0));
        SelectStoreActivity stores = follow(SelectStoreActivity.class);
        RecyclerView storeList = stores.findViewById(R.id.recycler_view);
        // Waits for three store rows before searching, so the search runs on the loaded list.
        row(storeList, 2);
        click(stores, R.id.iv_more);
        type(stores, R.id.et_search, "文二");
        click(stores, R.id.btn_search);
        assertEquals(1, storeList.getAdapter().getItemCount());
        type(stores, R.id.et_search, "没有");
        click(stores, R.id.btn_search);
        assertEquals("没有找到符合条件的门店", ShadowToast.getTextOfLatestToast());
    }
}
