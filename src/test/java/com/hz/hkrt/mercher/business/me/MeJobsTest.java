/*
 * Robolectric tests that log in through TestSupport, open the home screen on its Me tab, tap views
 * and then check stored CustomSP values, started intents, shown text and toasts. The static
 * helpers (meTab, open, follow, started, click, later, toast, text) are also used by
 * SettingsJobsTest through static imports. They share the static field top, so open pauses the
 * screen in front before it creates the next one. started takes the next entry off the
 * application's queue of started activities, so checks must follow the order in which the app
 * starts screens. click runs the main looper on by 1100 ms after each tap so that debounced taps
 * register.
 */
package com.hz.hkrt.mercher.business.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.home.VoiceCheckActivity;
import com.hz.hkrt.mercher.business.home.VoiceSettingJieJueActivity;
import com.hz.hkrt.mercher.business.utils.CustomSP;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The Me tab (J37), the voice-broadcast settings (J38), the voice self-test (J39) and the
 * official-account guide (J46), started from the Me tab of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any login or screen sends a request to the stub server.
        TestSupport.startServer();
    }

    // ------------------------------------------------------------------ driving the screens

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen on top (of this test, or an earlier one); it is paused when another opens over it. */
    private static ActivityController<?> top;

    /** Logs in, opens the home screen and shows its Me tab; returns the tab's view. */
    static View meTab(String phone, int role, String storeId) {
        // Role 0, store S101 and an empty last argument are the values most tests here log in
        // with.
        TestSupport.loginAs(phone, role, storeId, "");
        HomeActivity home = open(HomeActivity.class, new Intent(app(), HomeActivity.class));
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigation_me);
        // The condition is true at once, so the wait ends at its first check; the call is kept for
        // whatever queued work waitFor runs before checking.
        TestSupport.waitFor(() -> true);
        // Empties the queue of started activities, so the next started() call sees only what a tap
        // in the test opened.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // what the home screen started by itself
        }
        // The fragment is found by type; the view of the first MeFragment in the manager is
        // returned.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        // Reached only if selecting the item added no MeFragment.
        throw new AssertionError("no Me tab");
    }

    /** The next activity the app started, which must be of the given class. */
    public static Intent started(Class<?> cls) {
        // Waits until something has been started, then getNextStartedActivity removes that intent
        // from the queue, so each call checks a new intent.
        TestSupport.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // top survives from earlier tests, and each test runs under a new Application; a
        // controller from an earlier test is therefore left alone and only a screen of this test
        // is paused.
        if (top != null && top.get().getApplication() == app()) {
            top.pause();
        }
        ActivityController<T> controller = TestSupport.screen(cls, intent);
        // The new screen becomes the one a later open pauses.
        top = controller;
        TestSupport.waitFor(() -> true);
        return controller.get();
    }

    public static <T extends Activity> T follow(Class<T> cls) {
        // The intent checked by started() is the one that creates the screen, so the screen gets
        // the extras the app sent.
        return open(cls, started(cls));
    }

    /** A tap; the time runs on past the app's click debouncing. */
    public static void click(View view) {
        view.performClick();
        later(1100);
    }

    public static void later(long millis) {
        // idleFor moves the main looper's clock on and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for a toast with this text (the app's toasts show their text in their own view). */
    public static void toast(String text) {
        TestSupport.waitFor(() -> {
            List<Toast> shown = shadowOf(app()).getShownToasts();
            // Only the latest toast is looked at; with no toasts, or a toast without a view, the
            // check falls back to ShadowToast's latest text.
            View view = shown.isEmpty() ? null : shown.get(shown.size() - 1).getView();
            return view == null ? text.equals(ShadowToast.getTextOfLatestToast())
                    : text.equals(((TextView) view.findViewById(android.R.id.message)).getText().toString());
        });
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        // The decor view covers the whole window, so ids from any part of the layout are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    // ------------------------------------------------------------------ J37

    @Test
    public void meTabShowsTheUserAndOpensItsRows() {
        View me = meTab("13800000001", 0, "S101");
        assertEquals("张伟", text(me, R.id.tv_username));
        assertEquals("一号小吃", text(me, R.id.tv_user_shponame));
        assertEquals("管理员", text(me, R.id.rtv_tags));
        // Polled rather than read once, as the manager's name can arrive after the tab's other
        // fields.
        TestSupport.waitFor(() -> text(me, R.id.tv_menu_fwjl_name).equals("陈经理"));

        // The stored flag is read first, so the check holds whatever value earlier tests left,
        // e.g. true before the tap and false after it.
        boolean voice = CustomSP.getVoiceEnabled();
        me.findViewById(R.id.switch_btc).performClick();
        assertEquals(!voice, CustomSP.getVoiceEnabled());

        click(me.findViewById(R.id.cl_set));
        // The settings intent carries the shop name in "mname" and "1" in "type".
        Intent settings = started(SettingActivity.class);
        assertEquals("一号小吃", settings.getStringExtra("mname"));
        assertEquals("1", settings.getStringExtra("type"));
        click(me.findViewById(R.id.iv_wen));
        started(VoiceCheckActivity.class);
        click(me.findViewById(R.id.tv_yhhd_button));
        // toUri(0) writes the extras into the string too, so the page name is found wherever the
        // intent holds the URL.
        assertTrue(started(WebActivity.class).toUri(0).contains("amountWithdrawalAccount.html"));
    }

    // ------------------------------------------------------------------ J38, J39

    @Test
    public void voiceSettingsStoreTheChoices() {
        View me = meTab("13800000001", 0, "S101");
        click(me.findViewById(R.id.cl_yybb));
        VoiceSettingActivity voice = follow(VoiceSettingActivity.class);
        assertEquals("已开启", text(voice, R.id.tv_notification));

        voice.findViewById(R.id.switch_voice).performClick();
        // Turning the voice switch off stores false and hides the l_2 block.
        assertEquals(false, CustomSP.getVoiceEnabled());
        assertEquals(View.GONE, voice.findViewById(R.id.l_2).getVisibility());
        // The avoid switch stores the escape flag and shows the l_3 block.
        voice.findViewById(R.id.switch_avoid).performClick();
        assertTrue(CustomSP.getEscape());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.l_3).getVisibility());
        voice.findViewById(R.id.iv_sl_amount).performClick();
        assertEquals("VOICETYPE_MQAMOUNT", CustomSP.getVoiceType());
        voice.findViewById(R.id.iv_sl_amount2).performClick();
        assertTrue(CustomSP.getVoiceAmount2Enabled());
        click(voice.findViewById(R.id.tv_jiejue));
        // The troubleshooting screen is opened from the intent and closed again at once; the voice
        // screen stays open under it.
        follow(VoiceSettingJieJueActivity.class).onBackPressed();
        voice.onBackPressed(); // before its checks have ended
        TestSupport.destroy(voice);
        assertEquals("", text(voice, R.id.tv_status)); // its checks ended with it
        // back on the Me tab, its switch shows the stored flag
        assertFalse(((CompoundButton) me.findViewById(R.id.switch_btc)).isChecked());
    }

    @Test
    public void voiceChecksFailThenPassAfterOptimising() {
        View me = meTab("13800000001", 0, "S101");
        // The push connection is reported as up, and the music volume is set low to 2, before the
        // checks run.
        JPushInterface.deliverConnected(app(), true);
        AudioManager audio = app().getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        click(me.findViewById(R.id.cl_yybb));
        VoiceSettingActivity voice = follow(VoiceSettingActivity.class);
        // 4100 ms lets the screen's timed checks finish before their result is read.
        later(4100);
        assertEquals("播报检查异常！", text(voice, R.id.tv_status));
        assertEquals("2项设置可优化", text(voice, R.id.tv_status_b));

        click(voice.findViewById(R.id.tv_optimize));
        Intent intent = started(VoiceCheckActivity.class);
        // The same intent is kept, so its result can be handed back to the voice screen further
        // down.
        VoiceCheckActivity check = open(VoiceCheckActivity.class, intent);
        later(4100);
        assertEquals("重新检测", text(check, R.id.bt_bindcomfirm));
        // After the first pass the button offers a new check and the result stays cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Voice broadcast is switched off so that the second pass has to turn it back on.
        CustomSP.setVoiceEnabled(false);
        click(check.findViewById(R.id.bt_bindcomfirm));
        later(4100);
        assertEquals("优化完成", text(check, R.id.bt_bindcomfirm));
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(CustomSP.getVoiceEnabled());
        // A passing check leaves the music stream at its maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        click(check.findViewById(R.id.cl_set));
        follow(TipsLockActivity.class);
        // Hands the check's OK result back to the voice screen, as a return from
        // VoiceCheckActivity would, so it refreshes its status and hides the optimise link.
        shadowOf(voice).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("语音播报检测正常!", text(voice, R.id.tv_status));
        assertEquals(View.GONE, voice.findViewById(R.id.tv_optimize).getVisibility());

        // The volume goes back to 2, so the next check has something to raise before it is cut
        // short.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        click(me.findViewById(R.id.iv_wen));
        VoiceCheckActivity again = follow(VoiceCheckActivity.class);
        again.onBackPressed(); // before its checks have ended
        TestSupport.destroy(again);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC)); // the check left raised nothing
    }

    // ------------------------------------------------------------------ J46

    @Test
    public void officialAccountGuideOpensWeChatWhenInstalled() {
        View me = meTab("13800000001", 0, "S101");
        click(me.findViewById(R.id.cl_gzh));
        GzhActivity gzh = follow(GzhActivity.class);
        assertEquals("公众号推送", text(gzh, R.id.tv_title));
        click(gzh.findViewById(R.id.bt_bindcomfirm));
        // Without WeChat installed the button starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        // Installs a package under WeChat's name with a launcher activity, so a launcher query for
        // that package resolves to LauncherUI.
        shadowOf(app().getPackageManager()).installPackage(wx);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = wx.packageName;
        launcher.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        launcher.activityInfo.applicationInfo = wx.applicationInfo;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(wx.packageName), launcher);
        click(gzh.findViewById(R.id.bt_bindcomfirm));
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
