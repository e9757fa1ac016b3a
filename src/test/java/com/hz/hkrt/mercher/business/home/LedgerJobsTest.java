/*
 * Robolectric tests for the trade ledger (DebtBookActivity), its filter dialog and result screen
 * (SiftBookActivity), the always-on order list (WakeLockEverActivity) and the receipt scanner
 * (QRCodeScanQueryActivity), all run against the stub server. Each test logs in with
 * TestSupport.loginAs, seeds trades with StubServer.addTrade, makes a single server answer fail
 * with failNext where needed, and hands in live trades through push. Screens load asynchronously,
 * so the tests poll with TestSupport.waitFor instead of asserting at once. Every activity is
 * started through start(), so the @After method can take it down before the next test.
 */
package com.hz.hkrt.mercher.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.bean.QueryRangeBean;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.widget.ExpandingItem;
import com.hz.hkrt.mercher.common.widget.ExpandingList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/**
 * The transaction ledger by day with live updates (J25), its filter and filtered results (J26),
 * always-on order listening (J27) and looking up an order by scanning its receipt (J28).
 */
@RunWith(RobolectricTestRunner.class)
public class LedgerJobsTest {

    /**
     * Counts pushes across the whole class so that every push message id is distinct, even between
     * tests.
     */
    private static int messages;

    /**
     * Path of the paged trade query; handing it to failNext makes its next answer fail.
     */
    private static final String QUERY_RANGE = "/ms/merchant-server/trade-record/query-range";

    /** Activities started here, destroyed after each test so none stays subscribed to pushes. */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Each screen is paused, stopped and destroyed in that order, so no screen left over from one
     * test receives the next test's pushes.
     */
    @After
    public void destroy() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity through create, start and resume, and its controller is kept so
     * destroy() can end it later.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** DebtBookActivity as the Home tab's "账本" card starts it, with today's trades loaded. */
    private DebtBookActivity openLedger() {
        // A null intent opens the ledger with no extras, the same way the Home card does.
        DebtBookActivity book = start(DebtBookActivity.class, null);
        // day() can return null before the first day row exists, so the null check comes before
        // the count.
        TestSupport.waitFor(() -> day(book, 0) != null && day(book, 0).getSubItemsCount() > 0);
        return book;
    }

    /**
     * Index 0 is the newest day, today when there are trades today, and later indexes go back in
     * time.
     */
    private static ExpandingItem day(DebtBookActivity book, int index) {
        return ((ExpandingList) book.findViewById(R.id.expanding_list_main)).getItemByIndex(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * ISO yyyy-MM-dd date relative to today, which is the format the day headers show; for example
     * date(-2) is the day before yesterday.
     */
    private static String date(int days) {
        return LocalDate.now().plusDays(days).toString();
    }

    /** Hands a trade to the push service as the push SDK would, following the last message. */
    private static void push(String storeId, String tradeId, String payType, String amount, String beforeMessageId) {
        // Builds the trade JSON that the push handler reads: id, store, amount, end time and the
        // pay details.
        JsonObject trade = new JsonObject();
        trade.addProperty("id", tradeId);
        trade.addProperty("storeId", storeId);
        trade.addProperty("tradeAmount", Double.parseDouble(amount));
        // End time is now, so the pushed trade belongs to today's group.
        trade.addProperty("tradeEndTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        trade.addProperty("payType", payType);
        trade.addProperty("payMode", "CONSUME");
        trade.addProperty("terminalType", "POS");
        trade.addProperty("terminalName", "前台POS");
        CustomMessage message = new CustomMessage();
        // The id looks like "m3-100050" for the third push in the run, carrying trade id 100050.
        message.messageId = "m" + (++messages) + "-" + tradeId;
        message.message = trade.toString();
        // beforeMessageId tells the receiver which message should have come just before this one.
        // Passing PubConstant.lastMessageId continues the chain; any other id stands for a gap.
        message.extra = "{\"beforeMessageId\":\"" + beforeMessageId + "\"}";
        JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(), message);
        // An always-true condition runs one waitFor round, so the work queued by the delivery has
        // a chance to run before the caller looks at the screen.
        TestSupport.waitFor(() -> true);
    }

    /** Lays the whole list out at a phone's width. */
    private static void layOut(RecyclerView list) {
        // Fixed width 720, with height allowed up to 4000, so every row is laid out and has
        // children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
    }

    /** Lays the list out and taps the view showing this text (or its clickable parent). */
    private static void tap(RecyclerView list, String label) {
        layOut(list);
        View hit = find(list, label);
        // The label is often a plain TextView inside a clickable row, so the tap climbs up to the
        // nearest ancestor that has a click listener.
        while (!hit.hasOnClickListeners()) {
            hit = (View) hit.getParent();
        }
        hit.performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the label, or
     * null if none matches. An empty label therefore matches the first empty field.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), label);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** The list's size once its loads have all come in. */
    private static int settledSize(BaseQuickAdapter<?, ?> list) {
        TestSupport.waitFor(() -> list.getData().size() > 0);
        // One-element array so the lambda can update the last size it saw.
        int[] seen = {-1};
        // Settled means two reads 300 ms apart agree. The first read always compares against -1,
        // so it never counts. For example, sizes 10, 20, 20 return on the third read with 20.
        TestSupport.waitFor(() -> {
            int size = list.getData().size();
            boolean settled = size == seen[0];
            seen[0] = size;
            sleep(300);
            return settled;
        });
        return seen[0];
    }

    /** The view's width in the row laid out at a phone's width. */
    private static int shownWidth(View row, int id) {
        // An unspecified height lets the row size itself to its content; a width above 0 means the
        // view is shown with text in it.
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return row.findViewById(id).getMeasuredWidth();
    }

    /**
     * Takes the next started intent and checks where it goes, so callers can then read its extras.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // ---------------------------------------------------------------- J25

    @Test
    public void theLedgerGroupsTheStoresTradesByDayAndMergesAPushedTrade() {
        TestSupport.loginAs("13800000001", 0, "S102", "一号小吃(文二店)");
        DebtBookActivity book = openLedger();
        ExpandingItem today = day(book, 0);
        assertEquals(date(0), text(today, R.id.tv_time));
        // The header shows the day's count as "N笔"; the expanded today group must hold exactly N
        // rows.
        int count = Integer.parseInt(text(today, R.id.bishu).replace("笔", ""));
        assertEquals(count, today.getSubItemsCount());
        // Only this store's days: the next day with trades of S102 is two days ago.
        assertEquals(date(-2), text(day(book, 1), R.id.tv_time));
        assertEquals("2笔", text(day(book, 1), R.id.bishu));
        assertEquals("总计 ¥54.80", text(day(book, 1), R.id.title));
        // Days other than today start collapsed, with no rows loaded.
        assertEquals(0, day(book, 1).getSubItemsCount());

        // The trade goes to the server before it is pushed, because the ledger can reload from the
        // server.
        String id = StubServer.addTrade("S102", "P10003", "WX", "CONSUME", "12.34");
        push("S102", id, "WX", "12.34", PubConstant.lastMessageId);
        TestSupport.waitFor(() -> day(book, 0) != null && day(book, 0).getSubItemsCount() == count + 1);
        assertEquals((count + 1) + "笔", text(day(book, 0), R.id.bishu));
        // The pushed trade goes on top, shown as "+12.34" with its terminal name.
        assertEquals("+12.34", text(day(book, 0).getSubItemView(0), R.id.tv_tradea));
        assertEquals("前台POS", text(day(book, 0).getSubItemView(0), R.id.tv_xiang_phone));
        assertTrue(shownWidth(day(book, 0).getSubItemView(0), R.id.tv_xiang_time) > 0);
    }

    @Test
    public void aDayOpensOnTapAndItsTradesOpenTheirDetailPages() {
        TestSupport.loginAs("13800000001", 1, "", "");
        DebtBookActivity book = openLedger();
        ExpandingItem yesterday = day(book, 1);
        assertEquals(date(-1), text(yesterday, R.id.tv_time));
        // The header's first child is the tap target; yesterday has two trades.
        yesterday.getChildAt(0).performClick();
        TestSupport.waitFor(() -> yesterday.getSubItemsCount() == 2);

        View refund = yesterday.getSubItemView(0);
        // A refund shows a negative amount and opens refundDetails; the sale after it opens
        // orderDetails.
        assertEquals("-10.00", text(refund, R.id.tv_tradea));
        assertEquals("APP", text(refund, R.id.tv_xiang_phone));
        refund.findViewById(R.id.rv_subitem_content).performClick();
        Intent detail = next(book, WebActivity.class);
        assertTrue(detail.getStringExtra("url").endsWith("/refundDetails.html"));
        assertEquals("100018", detail.getStringExtra("id"));
        yesterday.getSubItemView(1).findViewById(R.id.rv_subitem_content).performClick();
        assertTrue(next(book, WebActivity.class).getStringExtra("url").endsWith("/orderDetails.html"));

        // A second tap collapses the day and drops its rows.
        yesterday.getChildAt(0).performClick();
        assertEquals(0, yesterday.getSubItemsCount());
    }

    @Test
    public void aDayOfMoreThanTenTradesShowsTheRestFromItsLoadMoreRow() {
        TestSupport.loginAs("13800000001", 1, "S202", "西湖茶饮(湖滨店)");
        // Eleven extra trades for S202 are more than the ten loaded at first.
        for (int i = 0; i < 11; i++) {
            StubServer.addTrade("S202", "APP000000001", "DY", "CONSUME", "1.00");
        }
        DebtBookActivity book = openLedger();
        ExpandingItem today = day(book, 0);
        int count = Integer.parseInt(text(today, R.id.bishu).replace("笔", ""));
        // Ten trades plus a load-more row at index 10.
        assertEquals(11, today.getSubItemsCount());
        today.getSubItemView(10).findViewById(R.id.tv_isload).performClick();
        // After load more, the rows match the header's total and the last row is a trade, not
        // another load-more row.
        TestSupport.waitFor(() -> today.getSubItemsCount() == count && today.getSubItemView(count - 1).findViewById(R.id.tv_isload) == null);
        assertEquals("+1.00", text(today.getSubItemView(count - 1), R.id.tv_tradea));
    }

    @Test
    public void repeatedPushesAreIgnoredAndAMissedMessageOrScreenOnReloadsFromTheServer() {
        TestSupport.loginAs("13800000003", 0, "S102", "一号小吃(文二店)");
        DebtBookActivity book = openLedger();
        String id = StubServer.addTrade("S102", "P10003", "ALI", "CONSUME", "6.00");
        push("S102", id, "ALI", "6.00", PubConstant.lastMessageId);
        int count = day(book, 0).getSubItemsCount();
        // Same trade, same preceding id: the duplicate must not add a row.
        push("S102", id, "ALI", "6.00", PubConstant.lastMessageId);
        assertEquals(count, day(book, 0).getSubItemsCount());

        // The server has no such trade: after a gap the list is the server's, so it does not show.
        push("S102", "999999", "ALI", "7.00", "a-message-never-received");
        TestSupport.waitFor(() -> day(book, 0) != null && day(book, 0).getSubItemsCount() == count);
        assertEquals(count + "笔", text(day(book, 0), R.id.bishu));

        // A trade made while the screen was off shows once the screen is on again.
        StubServer.addTrade("S102", "P10003", "WX", "CONSUME", "3.00");
        // Screen-on plus a pause and resume of the ledger, which is started.get(0), makes it
        // reload from the server and pick up the trade added meanwhile.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestSupport.waitFor(() -> true);
        started.get(0).pause().resume();
        TestSupport.waitFor(() -> day(book, 0) != null && day(book, 0).getSubItemsCount() == count + 1);
    }

    @Test
    public void aPushAfterTodaysTradesFailedToComeReloadsTheLedger() {
        TestSupport.loginAs("13800000001", 0, "S102", "一号小吃(文二店)");
        // Today's first trade query fails, so the header may show a count while the day has no
        // rows; the push must then cause a full reload.
        StubServer.failNext(QUERY_RANGE);
        DebtBookActivity book = start(DebtBookActivity.class, null);
        TestSupport.waitFor(() -> day(book, 0) != null);
        int count = Integer.parseInt(text(day(book, 0), R.id.bishu).replace("笔", ""));
        String id = StubServer.addTrade("S102", "P10003", "WX", "CONSUME", "2.00");
        push("S102", id, "WX", "2.00", PubConstant.lastMessageId);
        TestSupport.waitFor(() -> day(book, 0) != null && day(book, 0).getSubItemsCount() == count + 1);
    }

    @Test
    public void aFailedReloadEndsItsSpinnerAndALaterPushIsMerged() {
        TestSupport.loginAs("13800000003", 0, "S102", "一号小吃(文二店)");
        DebtBookActivity book = openLedger();
        SmartRefreshLayout layout = book.findViewById(R.id.refreshLayout);
        int count = day(book, 0).getSubItemsCount();
        // The next reload fails on the trade-date call. Each polling round then runs the main
        // looper forward 600 ms until the refresh spinner stops.
        StubServer.failNext("/ms/merchant-server/trade-record/trade-date");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestSupport.waitFor(() -> true);
        started.get(0).pause().resume();
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return !layout.isRefreshing();
        });
        String id = StubServer.addTrade("S102", "P10003", "WX", "CONSUME", "4.00");
        push("S102", id, "WX", "4.00", PubConstant.lastMessageId);
        // Checked without waiting: once the reload has failed, a push must still merge straight
        // into today.
        assertEquals(count + 1, day(book, 0).getSubItemsCount());
    }

    @Test
    public void choosingAStoreFromTheTitleReloadsTheLedgerForThatStore() {
        TestSupport.loginAs("13800000001", 0, "", "");
        DebtBookActivity book = openLedger();
        assertEquals(date(-1), text(day(book, 1), R.id.tv_time));

        book.findViewById(R.id.tv_title).performClick();
        // The title opens store choice; its result is handed back by hand, since Robolectric does
        // not pass results between the two activities.
        Intent choose = next(book, SelectStoreActivity.class);
        SelectStoreActivity stores = start(SelectStoreActivity.class, choose);
        RecyclerView list = stores.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        tap(list, "一号小吃(文二店)");
        shadowOf(book).receiveResult(choose, Activity.RESULT_OK, shadowOf(stores).getResultIntent());

        // After switching to S102, the second day row becomes two days ago, as in the S102 test
        // above.
        TestSupport.waitFor(() -> day(book, 1) != null && date(-2).equals(text(day(book, 1), R.id.tv_time)));
        assertEquals("一号小吃(文二店)", text(book.getWindow().getDecorView(), R.id.tv_title));
    }

    // ---------------------------------------------------------------- J26

    /** The filter dialog, opened (again) until the terminals it offers have come. */
    private static Dialog openFilter(DebtBookActivity book) {
        // Clicks again on each round, because the dialog may open before its terminals arrive;
        // only the newest dialog is checked.
        TestSupport.waitFor(() -> {
            book.findViewById(R.id.iv_more).performClick();
            return ShadowDialog.getLatestDialog().<RecyclerView>findViewById(R.id.rv_termial).getAdapter().getItemCount() > 0;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Shows this many rows, then scrolls to the end again until the page after them, failed once, has come. */
    private static void nextPageAfterAFailure(RecyclerView rows, int shown) {
        // Shows a first page of the given size, makes the next query fail, then keeps scrolling
        // until a later try brings more rows.
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        assertEquals(shown, settledSize(list));
        StubServer.failNext(QUERY_RANGE);
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            if (list.getData().size() > shown) {
                return true;
            }
            // Scrolling up first and then far down reaches the list's end again, so load more
            // fires on each round.
            rows.scrollBy(0, -1000);
            rows.scrollBy(0, 100000);
            return false;
        });
    }

    /**
     * Adds n one-yuan WeChat trades for store S101.
     */
    private static void addTrades(int n) {
        for (int i = 0; i < n; i++) {
            StubServer.addTrade("S101", "P10002", "WX", "CONSUME", "1.00");
        }
    }

    @Test
    public void aFailedNextPageOfFilteredTradesComesOnTheNextScroll() {
        TestSupport.loginAs("13800000001", 0, "S101", "一号小吃(文一店)");
        // Twenty-one trades with the filter left as it is: a first page of 20, then a next page
        // that fails once.
        addTrades(21);
        DebtBookActivity book = openLedger();
        openFilter(book).findViewById(R.id.tv_select_ok).performClick();
        SiftBookActivity result = start(SiftBookActivity.class, next(book, SiftBookActivity.class));
        nextPageAfterAFailure(result.findViewById(R.id.rv_list), 20);
    }

    @Test
    public void theFilterOpensTheMatchingTradesWithTheirCountAndTotal() {
        TestSupport.loginAs("13800000001", 1, "", "");
        DebtBookActivity book = openLedger();
        Dialog filter = openFilter(book);
        // Picking 微信 passes payId "WX"; one trade of 32.00 matches, trade 100016.
        tap(filter.findViewById(R.id.rv_paytype), "微信");
        filter.findViewById(R.id.tv_select_ok).performClick();

        Intent sift = next(book, SiftBookActivity.class);
        assertEquals("WX", sift.getStringExtra("payId"));
        SiftBookActivity result = start(SiftBookActivity.class, sift);
        TestSupport.waitFor(() -> text(result.getWindow().getDecorView(), R.id.tv_bisu).length() > 0);
        assertEquals("1", text(result.getWindow().getDecorView(), R.id.tv_bisu));
        assertEquals("32.00", text(result.getWindow().getDecorView(), R.id.tv_yuan));
        RecyclerView rows = result.findViewById(R.id.rv_list);
        assertEquals(1, settledSize((BaseQuickAdapter<?, ?>) rows.getAdapter()));
        tap(rows, "+32.00");
        assertTrue(shownWidth(rows.getChildAt(0), R.id.tv_xiang_time) > 0);
        Intent detail = next(result, WebActivity.class);
        assertTrue(detail.getStringExtra("url").endsWith("/orderDetails.html"));
        assertEquals("100016", detail.getStringExtra("id"));
    }

    @Test
    public void theFilterStillOpensItsResultsWhenTheCashierListFailedToLoad() {
        TestSupport.loginAs("13800000001", 1, "", "");
        // The cashier list fails to load, yet confirming the filter must still open the results.
        StubServer.failNext("/ms/merchant-server/cashier/listCombobox");
        DebtBookActivity book = openLedger();
        openFilter(book).findViewById(R.id.tv_select_ok).performClick();
        next(book, SiftBookActivity.class);
    }

    @Test
    public void aRangeOver31DaysIsRefusedWithAToast() {
        TestSupport.loginAs("13800000001", 1, "", "");
        DebtBookActivity book = openLedger();
        Dialog filter = openFilter(book);
        filter.findViewById(R.id.tv_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The year wheel is the first child of the row that holds the "年" label.
        NumberPicker year = (NumberPicker) ((ViewGroup) find(picker.getWindow().getDecorView(), "年").getParent()).getChildAt(0);
        year.setValue(year.getValue() - 1);
        // setValue does not notify the listener, so the change is reported by hand, moving the
        // start one year back.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue() + 1, year.getValue());
        find(picker.getWindow().getDecorView(), "确定").performClick();

        filter.findViewById(R.id.tv_select_ok).performClick();
        // A range over 31 days only toasts and starts nothing.
        assertEquals("所选交易时间范围不能大于31天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(book).getNextStartedActivity());
    }

    @Test
    public void anEmptyTerminalSearchAsksForTheLastFourAndASearchNarrowsTheTerminals() {
        TestSupport.loginAs("13800000001", 1, "", "");
        DebtBookActivity book = openLedger();
        Dialog filter = openFilter(book);
        RecyclerView terminals = filter.findViewById(R.id.rv_termial);
        int all = terminals.getAdapter().getItemCount();

        filter.findViewById(R.id.tv_dialog_search_terminal).performClick();
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with nothing typed asks for the last four digits.
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入终端号后四位", ShadowToast.getTextOfLatestToast());

        ((EditText) find(search.getWindow().getDecorView(), "")).setText("9999");
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Searching "9999" leaves one terminal fewer than before.
        assertEquals(all - 1, terminals.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- J27

    @Test
    public void alwaysOnListeningListsTodaysOrdersAndPutsANewOneOnTop() {
        TestSupport.loginAs("13800000001", 1, "", "");
        DebtBookActivity book = openLedger();
        book.findViewById(R.id.NavigationView_FABtn).performClick();
        WakeLockEverActivity listen = start(WakeLockEverActivity.class, next(book, WakeLockEverActivity.class));
        // The always-on screen keeps the display on through its window flag.
        assertTrue((listen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        BaseQuickAdapter<?, ?> orders = (BaseQuickAdapter<?, ?>) ((RecyclerView) listen.findViewById(R.id.rv_list)).getAdapter();
        int count = settledSize(orders);
        // Its list holds today's orders, the same number the ledger's today header shows.
        assertEquals(text(day(book, 0), R.id.bishu), count + "笔"); // the ledger's count of today

        String id = StubServer.addTrade("S201", "P20001", "DY", "CONSUME", "9.90");
        push("S201", id, "DY", "9.90", PubConstant.lastMessageId);
        // The same trade is pushed twice but adds one row, placed first.
        push("S201", id, "DY", "9.90", PubConstant.lastMessageId);
        assertEquals(count + 1, orders.getData().size());
        assertEquals(id, ((QueryRangeBean.PageVoBean.RowsBean) orders.getData().get(0)).getId());
    }

    @Test
    public void alwaysOnRowsShowOnlyTheirOwnTradesRemark() {
        TestSupport.loginAs("13800000001", 0, "S101", "一号小吃(文一店)");
        // Turns remarks on for the rows.
        CustomSP.setRemed(true);
        RecyclerView rows = start(WakeLockEverActivity.class, null).findViewById(R.id.rv_list);
        BaseQuickAdapter<?, ?> orders = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        settledSize(orders);
        layOut(rows);
        String id = StubServer.addTrade("S101", "P10001", "WX", "CONSUME", "5.00");
        push("S101", id, "WX", "5.00", PubConstant.lastMessageId);
        assertEquals(id, ((QueryRangeBean.PageVoBean.RowsBean) orders.getData().get(0)).getId());
        layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Rows without the remark field are the footer.
            if (row.findViewById(R.id.tv_remed1) == null) continue; // the footer
            String trade = ((QueryRangeBean.PageVoBean.RowsBean) orders.getData().get(rows.getChildAdapterPosition(row))).getId();
            // Only trade 100001 carries the remark "早餐"; every other row must show an empty
            // remark, including after the list has been laid out again.
            assertEquals(trade.equals("100001") ? "早餐" : "", text(row, R.id.tv_remed1));
        }
    }

    @Test
    public void aFailedNextPageOfAlwaysOnListeningComesOnTheNextScroll() {
        TestSupport.loginAs("13800000001", 0, "S101", "一号小吃(文一店)");
        // Eleven trades give a first page of 10, and the next page fails once.
        addTrades(11);
        WakeLockEverActivity listen = start(WakeLockEverActivity.class, null);
        nextPageAfterAFailure(listen.findViewById(R.id.rv_list), 10);
    }

    // ---------------------------------------------------------------- J28

    @Test
    public void theReceiptScannersCloseLightLabelTurnsTheLightOff() {
        QRCodeScanQueryActivity scanner = start(QRCodeScanQueryActivity.class, null);
        View on = scanner.findViewById(R.id.tv_light_open), off = scanner.findViewById(R.id.tv_light_close);
        // Turning the light on and then off must bring back the open label and hide the close
        // label.
        on.performClick();
        off.performClick();
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.GONE, off.getVisibility());
    }

    @Test
    public void scanningAReceiptOpensItsOrderAndAnUnknownCodeKeepsScanning() {
        TestSupport.loginAs("13800000001", 1, "", "");
        QRCodeScanQueryActivity scanner = start(QRCodeScanQueryActivity.class, null);
        // An unknown code toasts and leaves the scanner open; a known order id closes it and opens
        // that order's detail page.
        scanner.onScanQRCodeSuccess("NO-SUCH-ORDER");
        TestSupport.waitFor(() -> "未查询到该笔交易".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scanner.isFinishing());

        scanner.onScanQRCodeSuccess("100018");
        TestSupport.waitFor(scanner::isFinishing);
        Intent detail = next(scanner, WebActivity.class);
        assertTrue(detail.getStringExtra("url").endsWith("/refundDetails.html"));
        assertEquals("100018", detail.getStringExtra("id"));
    }

    /**
     * An interrupted sleep fails the test as an AssertionError, so callers need no checked
     * exception.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
