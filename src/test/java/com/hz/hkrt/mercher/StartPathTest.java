/*
 * Drives SplashActivity through four start paths against the stub server, each test building its
 * own splash screen with launch(). Consent state and login are set up through CustomSP and
 * TestSupport.loginAs before launch. The test that publishes a forced update restores the previous
 * version in a finally block, because one server serves every test in the JVM.
 */
package com.hz.hkrt.mercher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hz.hkrt.mercher.business.GuideActivity;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.SplashActivity;
import com.hz.hkrt.mercher.business.account.LoginSelectActivity;
import com.hz.hkrt.mercher.business.utils.CustomSP;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/**
 * The start path: launcher, consent, update check, routing (J1-J3, J6).
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void server() {
        // The server must be running before the app's network layer is first used, which happens
        // as soon as a splash screen starts.
        TestSupport.startServer();
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void freshInstallAcceptsConsentAndOpensTheLoginChoice() {
        SplashActivity splash = launch();
        // Each test gets fresh preferences, so no consent is stored and the latest dialog is the
        // consent dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tv_yes_agree).performClick();

        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The consent flag is stored as the string "true"; after a refusal it stays the empty
        // string.
        assertEquals("true", CustomSP.getAgreed());

        LoginSelectActivity login = Robolectric.buildActivity(LoginSelectActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.bt_wx_login).isShown());
        assertTrue(login.findViewById(R.id.bt_accountlogin).isShown());
    }

    @Test
    public void refusedConsentEndsWithoutStartingTheSdks() {
        SplashActivity splash = launch();
        JPushInterface.deliverConnected(splash, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_agree).performClick();
        TestSupport.waitFor(() -> true);

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", CustomSP.getAgreed());
        // Refusing consent must leave the push SDK reporting no connection.
        assertFalse(JPushInterface.getConnectionState(splash));
    }

    @Test
    public void aForcedUpdateStaysInForceWhenStorageIsRefused() {
        // Consent is marked as given, so the dialog awaited next is expected to be the update
        // dialog whose confirm button is checked below.
        CustomSP.setAgreed("true");
        // publishVersion returns the version it replaces; the finally block puts that version back
        // as not forced, so later tests see the usual start.
        int previous = StubServer.publishVersion(2, true);
        try {
            SplashActivity splash = launch();
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog update = ShadowDialog.getLatestDialog();
            TextView confirm = update.findViewById(R.id.update_dialog_confirm);
            assertEquals("立即更新", confirm.getText().toString());
            confirm.performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            // Taking this queued intent keeps the null check below limited to screens the app
            // itself starts.
            shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
            int[] refused = new int[asked.requestedPermissions.length];
            Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
            TestSupport.waitFor(() -> true);

            // After the refusal a new dialog instance is showing, no screen has started and the
            // splash stays open: the forced update keeps blocking the app.
            assertNotSame(update, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());
        } finally {
            StubServer.publishVersion(previous, false);
        }
    }

    @Test
    public void aLoggedInFirstLaunchShowsTheGuideWhoseLastPageOpensHome() {
        TestSupport.loginAs("13800000001", 0, "S101", "一号小吃(文一店)");
        // loginAs clears the first-login flag, so it is set again afterwards to reach the guide.
        CustomSP.setFirstLogin(true);
        SplashActivity splash = launch();
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        TestSupport.waitFor(() -> true);
        // Only pages whose views exist are tried; a click on any page not marked last must start
        // nothing.
        for (Fragment page : guide.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && !page.requireArguments().getBoolean("isLast")) {
                page.requireView().findViewById(R.id.img_guide).performClick();
                assertNull(shadowOf(guide).getNextStartedActivity());
            }
        }
        // The last page is found by its isLast argument rather than by position; get() fails the
        // test if no such page exists.
        Fragment last = guide.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.requireArguments().getBoolean("isLast")).findFirst().get();
        last.requireView().findViewById(R.id.img_guide).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CustomSP.isFirstLogin());
    }
}
