/*
 * Robolectric tests for the home screen's reports and messages tabs and for the terminal payment
 * QR code screen, run against a server whose base URL is kept for building expected page
 * addresses. The WebLog shadow extends the shared script log and also records the web-debugging
 * switch. tab() switches the bottom navigation and returns the fragment shown. rows, text, tapRow
 * and touch wait for list rows, read them, and tap them with real touch events. The paging tests
 * share eleven extra notices, seeded only once per run through managerNews. They use failNext to
 * make a chosen load fail, and check that tabs stay put while a load is in flight.
 */
package com.hz.hkrt.mercher.business.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.google.android.material.tabs.TabLayout;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.WebJobsTest;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.utils.AndroidInterfaceWeb;
import com.hz.hkrt.mercher.business.utils.AndroidInterfaceWebNew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

/**
 * The terminal payment QR code (J34), the reports tab (J35) and the messages tab (J36).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabJobsTest.WebLog.class)
public class TabJobsTest {

    /** Also keeps whether web contents debugging was last switched on. */
    @Implements(android.webkit.WebView.class)
    public static class WebLog extends WebJobsTest.ScriptLog {
        /**
         * Static and never reset, so it holds the last value set by any test in this run.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            // Replaces WebView's static method, so the tests can read what the app asked for.
            debugging = enabled;
        }
    }

    private static String server;

    @BeforeClass
    public static void startServer() {
        // Kept so expected page URLs can be built from the same base the app loads from.
        server = TestSupport.startServer();
    }

    /**
     * Clicks the navigation item and drains the main looper so the fragment transaction commits.
     * It then returns the first fragment of the wanted type, or throws an AssertionError naming
     * the type.
     */
    static <T extends Fragment> T tab(HomeActivity home, int navigationId, Class<T> type) {
        home.findViewById(navigationId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void reportsTabFeedsTheReportPage() {
        HomeActivity home = WebJobsTest.home("13800000001", "S101", "一号小吃(文一店)");
        // Cleared so that afterwards the list holds only the scripts the reports tab runs.
        WebJobsTest.ScriptLog.scripts.clear();
        ReportFragment reports = tab(home, R.id.navigation_exports, ReportFragment.class);
        android.webkit.WebView view = WebJobsTest.webViewOf(reports.getView());
        assertEquals(server + "/mq/reportForm.html", shadowOf(view).getLastLoadedUrl());
        // Compared as a list, so the scripts must run in exactly this order: token, store id and
        // name, the two values for the AI call, then the report state.
        assertEquals(Arrays.asList("callToken(\"" + com.hz.hkrt.mercher.PubConstant.token + "\")", "callReportForm(\"S101\",\"一号小吃(文一店)\")",
                "callReportFormForAI(\"1.6.9\",\"1\")", "receiveReportState(\"0\")"), WebJobsTest.ScriptLog.scripts);
        // No page really loads, so the page-finished callback is invoked by hand with the last
        // loaded URL.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        // An exact 1000-pixel spec for both width and height.
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        reports.getView().measure(exactly, exactly); // a layout pass after the page has finished
        // Once the page has finished and been laid out, the empty-reports placeholder is hidden.
        assertEquals(View.GONE, reports.getView().findViewById(R.id.l_empty_reports).getVisibility());

        ((AndroidInterfaceWebNew) shadowOf(view).getJavascriptInterface("android")).callRobot();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server + "/mq/AiDataQa.html", next.getStringExtra("url"));
    }

    @Test
    public void aClerkGetsNoReportsAndNoArrivalRecords() {
        HomeActivity home = WebJobsTest.home("13800000002", "S101", "一号小吃(文一店)");
        ReportFragment reports = tab(home, R.id.navigation_exports, ReportFragment.class);
        // For this account the placeholder shows and the web container is hidden. Its messages tab
        // also has two tabs instead of the three shown to the first account.
        assertEquals(View.VISIBLE, reports.getView().findViewById(R.id.l_empty_reports).getVisibility());
        assertEquals(View.GONE, reports.getView().findViewById(R.id.container).getVisibility());
        NewsFragment news = tab(home, R.id.navigation_news, NewsFragment.class);
        TabLayout tabs = news.getView().findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
    }

    /**
     * Waits until the adapter holds exactly count rows and at least one is attached, so rows can
     * be read or tapped.
     */
    static RecyclerView rows(NewsFragment news, int count) {
        RecyclerView list = news.getView().findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    static String text(RecyclerView list, int position, int id) {
        // findViewByPosition gives null for a position that is not laid out, so callers pass only
        // visible positions.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /**
     * Sends a down and an up event 50 ms apart to the RecyclerView, 5 px inside the row's left
     * edge at half its height. The tap then goes through the list's own touch handling. The row's
     * left and top are relative to the list, so the point is in list coordinates.
     */
    static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + 5, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void messagesTabShowsEachKindAndOpensIt() {
        HomeActivity home = WebJobsTest.home("13800000001", "S101", "一号小吃(文一店)");
        NewsFragment news = tab(home, R.id.navigation_news, NewsFragment.class);
        TabLayout tabs = news.getView().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // The messages tab opens on its middle tab, position 1.
        assertEquals(1, tabs.getSelectedTabPosition());
        RecyclerView list = rows(news, 2);
        assertEquals("系统升级通知", text(list, 0, R.id.tv_system_title));

        tapRow(list, 0);
        WebActivity notice = WebJobsTest.open(home);
        assertEquals(server + "/mq/newsInfo.html", shadowOf(WebJobsTest.webViewOf(notice)).getLastLoadedUrl());
        // After the page finishes, the fourth script it runs passes the notice id to the page.
        assertEquals("callNews(\"1\")", WebJobsTest.finishPage(notice).get(3));
        tapRow(list, 1);
        WebActivity link = WebJobsTest.open(home);
        assertEquals("消息详情", WebJobsTest.title(link));

        tabs.getTabAt(0).view.performClick();
        list = rows(news, 4);
        // Both labels are joined into one string so a single assert checks the first two rows.
        assertEquals("到账记录|系统通知", text(list, 0, R.id.rtv_system) + "|" + text(list, 1, R.id.rtv_system));
        tapRow(list, 0);
        WebActivity record = WebJobsTest.open(home);
        assertEquals(server + "/mq/recordNewInfo.html", shadowOf(WebJobsTest.webViewOf(record)).getLastLoadedUrl());
        // An arrival record opens its own page, and that page receives the record's id rather than
        // a notice id.
        assertEquals("callNews(\"ST20240001\")", WebJobsTest.finishPage(record).get(3));

        tabs.getTabAt(2).view.performClick();
        list = rows(news, 2);
        // The arrival text shows the amount with a thousands separator.
        assertEquals("您有一笔结算款1,023.50元已到账。", text(list, 0, R.id.tv_account_content));

        // the other merchant has no arrival records: its tab lists none
        TestSupport.loginAs("13800000001", 1, "", "");
        // After switching the login, posting this tag makes the same fragment reload. The new
        // account has no rows, so the list empties and the empty view shows its message.
        BusUtils.post("TagNoParam");
        TextView empty = news.getView().findViewById(R.id.tv_no_network);
        TestSupport.waitFor(() -> empty.isShown() && empty.getText().toString().equals("还没有收到消息"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Static, so it lasts across the tests of this class in one run.
     */
    private static boolean messagesAdded;

    /** The store manager's messages tab, with eleven notices more than the seed's. */
    private static NewsFragment managerNews() {
        if (!messagesAdded) { // once per run: a rerun of a test finds them there
            messagesAdded = true;
            // These eleven plus the two notices the tab already lists give the 13 rows the paging
            // tests expect: ten on the first page, three on the second.
            for (int i = 0; i < 11; i++) {
                StubServer.addMessage("3001", "4", "门店通知" + i);
            }
        }
        TestSupport.loginAs("13800000003", 0, "S102", "一号小吃(文二店)");
        return tab(TestSupport.screen(HomeActivity.class, null).get(), R.id.navigation_news, NewsFragment.class);
    }

    @Test
    public void messagesLoadTenAPageAndEachTabKeepsItsRows() {
        NewsFragment news = managerNews();
        RecyclerView list = rows(news, 10);
        // Each poll lets the delayed end of the first refresh run, then scrolls to the bottom to
        // ask for the next page, until the second page has arrived.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the first page's refresh ends after a delay
            list.scrollBy(0, 100000);
            return list.getAdapter().getItemCount() == 13;
        });
        // Scrolling again after the last page adds nothing; the count stays at 13.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13, list.getAdapter().getItemCount());

        TabLayout tabs = news.getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(0).view.performClick();
        rows(news, 10);
        tabs.getTabAt(1).view.performClick();
        // Tab 0 loads its own first page. Coming back, tab 1 still shows its 13 rows right away,
        // so each tab keeps its own rows.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    /**
     * A tap made of touch events at the view's centre, followed by draining the main looper.
     * Unlike performClick, it goes through the view's touch handling, which the tabs can refuse
     * while a load is in flight.
     */
    static void touch(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedLoadsCanBeRetriedAndALoadInFlightHoldsTheTabs() {
        // The first message load fails, so the tab opens empty and shows the server-error toast.
        StubServer.failNext(Api.messageListUrl);
        NewsFragment news = managerNews();
        TestSupport.waitFor(() -> "服务器内部错误".equals(WebJobsTest.toast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.dragUp(news.getView().findViewById(R.id.refreshLayout)); // asks for more on the empty list
        RecyclerView list = rows(news, 10);
        TabLayout tabs = news.getView().findViewById(R.id.tab_layout);
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the load ends after a delay
        // The next-page load is set to fail, and the scroll starts it. A tab touch made while it
        // is still running is ignored, so the selection stays at 1 even after the error.
        StubServer.failNext(Api.messageListUrl);
        list.scrollBy(0, 100000);
        touch(tabs.getTabAt(0).view);
        TestSupport.waitFor(() -> "服务器内部错误".equals(WebJobsTest.toast()));
        assertEquals(1, tabs.getSelectedTabPosition());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Retrying by drag brings in the second page. With no load running, the same touch now
        // switches to tab 0.
        TestSupport.dragUp(news.getView().findViewById(R.id.refreshLayout));
        rows(news, 13);
        touch(tabs.getTabAt(0).view);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void leavingHomeWithALoadInFlightLetsItsPagesGo() {
        NewsFragment news = managerNews();
        HomeActivity home = (HomeActivity) news.getActivity();
        // Opening the reports tab creates its WebView, which is kept so the test can check it is
        // destroyed along with home.
        android.webkit.WebView report = WebJobsTest.webViewOf(tab(home, R.id.navigation_exports, ReportFragment.class).getView());
        assertFalse(WebLog.debugging); // not a debuggable build
        tab(home, R.id.navigation_news, NewsFragment.class);
        RecyclerView list = rows(news, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.scrollBy(0, 100000); // its answer comes after home has gone
        // Home is finished and destroyed while the second page request is still outstanding. The
        // report tab's WebView must have been destroyed with it.
        home.finish();
        TestSupport.destroy(home);
        assertTrue(shadowOf(report).wasDestroyCalled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void terminalQrCodeFromTheBridgeSwitchesStyleAndSaves() {
        HomeActivity home = WebJobsTest.home("13800000001", "S101", "一号小吃(文一店)");
        // Opens the terminal page in a WebActivity. Its GoSave bridge call, given a serial number
        // and a link, starts the QR screen.
        WebActivity.startUrl(home, server + "/mq/terminalUnit.html");
        WebActivity web = WebJobsTest.open(home);
        ((AndroidInterfaceWeb) shadowOf(WebJobsTest.webViewOf(web)).getJavascriptInterface("GoSave")).invoke_save("SN0001000101", "https://pay.example/qr/P10001");
        TermianlInviteActivity qr = Robolectric.buildActivity(TermianlInviteActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        assertEquals("收款二维码", ((TextView) qr.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("NO:SN0001000101", ((TextView) qr.findViewById(R.id.tv_sn)).getText().toString());
        assertTrue(((android.widget.ImageView) qr.findViewById(R.id.iv_code)).getDrawable() != null);

        TextView more = qr.findViewById(R.id.tv_more);
        // The more switch appears only after an asynchronous step, so the test waits for it before
        // reading the store name.
        TestSupport.waitFor(() -> more.getVisibility() == View.VISIBLE);
        TextView store = qr.findViewById(R.id.tv_storename);
        assertEquals("一号小吃(文一店)", store.getText().toString());
        // The store name is set at 16 sp, which is 16 times scaledDensity in pixels.
        assertEquals(16 * qr.getResources().getDisplayMetrics().scaledDensity, store.getTextSize(), 0.01);
        more.performClick();
        // Tapping more switches the style, which hides the store name.
        assertEquals(View.GONE, store.getVisibility());

        qr.findViewById(R.id.bt_save).performClick();
        // Without write permission, saving only requests it, with request code 1000, and saves
        // nothing.
        assertEquals(1000, shadowOf(qr).getLastRequestedPermission().requestCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the permission is granted, the second save writes exactly one JPEG into the app's
        // external DCIM files directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        qr.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("保存二维码图片成功", WebJobsTest.toast());
        assertEquals(1, qr.getExternalFilesDir(Environment.DIRECTORY_DCIM).list((d, n) -> n.endsWith(".jpg")).length);
    }
}
