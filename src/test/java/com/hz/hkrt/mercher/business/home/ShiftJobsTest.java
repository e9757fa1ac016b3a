/*
 * Tests the shift screens with helpers taken from MeJobsTest: open builds an activity, click taps
 * a view, started returns a started intent, text reads a view, and app is the application. The
 * path runs from the cashier list, through a row click, to a checked intent for the history. From
 * there an item click leads to a checked intent for one shift's totals. There is no per-test
 * setup, so each test logs in with the account and store it needs, while the server is started
 * once for the class. row and shifts wait for an adapter to reach a count before they read any
 * views.
 */
package com.hz.hkrt.mercher.business.home;

import static com.hz.hkrt.mercher.business.me.MeJobsTest.app;
import static com.hz.hkrt.mercher.business.me.MeJobsTest.click;
import static com.hz.hkrt.mercher.business.me.MeJobsTest.open;
import static com.hz.hkrt.mercher.business.me.MeJobsTest.started;
import static com.hz.hkrt.mercher.business.me.MeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.utils.CustomSP;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Shift handover records (J29): the cashier list opened from the home menu's 交接班 tile, a
 * terminal's shift history with its filter, and one shift's totals.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftJobsTest {

    @BeforeClass
    public static void server() {
        // Runs once, so all tests share one server.
        TestSupport.startServer();
    }

    /** The cashier list with the extras the home menu's 交接班 tile gives it. */
    private static ShiftCashierActivity cashiers(String merchantType) {
        // merchantType is passed as a string extra, for example "1".
        return open(ShiftCashierActivity.class, new Intent(app(), ShiftCashierActivity.class).putExtra("merchantType", merchantType));
    }

    private static View row(RecyclerView list, int position) {
        // Waits until the adapter holds more items than position, so a view holder can exist for
        // it.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        // measure(0, 0) is unspecified in both directions. Laying out at 1080 by 1920 then creates
        // holders for the rows that fit.
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The history of the first terminal of the cashier list. */
    private static ShiftHistoryActivity history(String merchantType) {
        ShiftCashierActivity cashiers = cashiers(merchantType);
        click(row(cashiers.findViewById(R.id.mRecyclerView), 0));
        return open(ShiftHistoryActivity.class, started(ShiftHistoryActivity.class));
    }

    private static ListView shifts(ShiftHistoryActivity history, int count) {
        // StickyListHeadersListView wraps a plain ListView, and the test waits on that ListView's
        // adapter count.
        ListView list = ((StickyListHeadersListView) history.findViewById(R.id.list)).getWrappedList();
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void cashiersLeadToTheShiftHistoryAndAShiftsTotals() {
        TestSupport.loginAs("13800000001", 0, "S101", "一号小吃(文一店)");
        HomeActivity home = open(HomeActivity.class, new Intent(app(), HomeActivity.class));
        RecyclerView menu = home.findViewById(R.id.rv_home_menu);
        // A one-element array lets the lambda store the tile it finds.
        View[] tile = {null};
        TestSupport.waitFor(() -> {
            menu.measure(0, 0);
            // The menu is laid out again on each check, because its tiles can arrive after the
            // first pass.
            menu.layout(0, 0, 1080, 1920);
            for (int i = 0; i < menu.getChildCount(); i++) {
                // A matching tile is not the last word: a later child with the same name replaces
                // it.
                if (text(menu.getChildAt(i), R.id.tv_menu_name).equals("交接班")) tile[0] = menu.getChildAt(i);
            }
            return tile[0] != null;
        });
        // Empties the started-activity queue, so the next started() sees only the tile's intent.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // what the home screen started by itself
        }
        click(tile[0]);
        Intent tileIntent = started(ShiftCashierActivity.class);
        // The home screen passes merchantType "1" for this account.
        assertEquals("1", tileIntent.getStringExtra("merchantType"));
        ShiftCashierActivity cashiers = open(ShiftCashierActivity.class, tileIntent);
        assertEquals("一号小吃(文一店)", text(cashiers, R.id.tv_title));
        View first = row(cashiers.findViewById(R.id.mRecyclerView), 0);
        assertEquals("钱多多", text(first, R.id.tv_cashier_name));
        assertEquals("当班中", text(first, R.id.tv_status));
        assertEquals("编号:SN0001000101", text(first, R.id.tv_pn));

        click(first);
        Intent intent = started(ShiftHistoryActivity.class);
        assertEquals("P10001", intent.getStringExtra("pn"));
        assertEquals("S101", intent.getStringExtra("storeId"));
        assertEquals("1", intent.getStringExtra("merchantType"));
        ShiftHistoryActivity history = open(ShiftHistoryActivity.class, intent);
        // The first terminal has three shifts.
        ListView shifts = shifts(history, 3);
        assertEquals("赵敏", ((HistoryShiftsAdapter) ((StickyListHeadersListView) history.findViewById(R.id.list)).getAdapter())
                .getShifts().get(1).getName());

        // Position 1 is the second shift, 赵敏's, which carries shift id SH1 and user 1001.
        shifts.performItemClick(null, 1, 1);
        Intent detail = started(ShiftsHistoryDetailActivity.class);
        assertEquals("SH1", detail.getStringExtra("shift_id"));
        assertEquals("1001", detail.getStringExtra("userid"));
        ShiftsHistoryDetailActivity totals = open(ShiftsHistoryDetailActivity.class, detail);
        TestSupport.waitFor(() -> text(totals, R.id.tv_cashier).equals("赵敏"));
        assertEquals("¥545.00/2笔", text(totals, R.id.tv_order));
        assertEquals("¥20.00/1笔", text(totals, R.id.tv_refund));
        // The net amount is orders minus refunds: 545.00 - 20.00 = 525.00.
        assertEquals("¥525.00", text(totals, R.id.tv_netreceipts));
        assertEquals("¥480.00", text(totals, R.id.tv_netreceiptsali));
    }

    @Test
    public void theTitleSwitchesTheStore() {
        TestSupport.loginAs("13800000001", 0, "S101", "一号小吃(文一店)");
        ShiftCashierActivity cashiers = cashiers("1");
        // Waiting for row 1 makes sure the first store's list has loaded at least two terminals
        // before the switch.
        row(cashiers.findViewById(R.id.mRecyclerView), 1);
        click(cashiers.findViewById(R.id.tv_title));
        Intent pick = started(SelectStoreActivity.class);
        // The store picker is told "debt" through extra_thrid.
        assertEquals("debt", pick.getStringExtra("extra_thrid"));
        CustomSP.setStoreId("S102");
        CustomSP.setStoreName("一号小吃(文二店)");
        // The choice is saved to CustomSP before RESULT_OK arrives, and the title afterwards shows
        // it, so the screen reads the store from there.
        shadowOf(cashiers).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("一号小吃(文二店)", text(cashiers, R.id.tv_title));
        RecyclerView list = cashiers.findViewById(R.id.mRecyclerView);
        // The second store has a single terminal.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("孙悦", text(row(list, 0), R.id.tv_cashier_name));
    }

    @Test
    public void theFilterNarrowsTheHistoryToOnePerson() {
        TestSupport.loginAs("13800000001", 0, "S101", "一号小吃(文一店)");
        ShiftHistoryActivity history = history("1");
        shifts(history, 3);

        // iv_more opens the filter dialog.
        click(history.findViewById(R.id.iv_more));
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView staff = filter.findViewById(R.id.rv_paytype);
        // The staff list holds three people, with 钱多多 at position 2.
        assertEquals(3, staff.getAdapter().getItemCount());
        View person = row(staff, 2);
        assertEquals("钱多多", text(person, R.id.tv_coin_name));
        click(person.findViewById(R.id.rl_wallet_select_title));
        click(filter.findViewById(R.id.tv_select_ok));
        // Choosing one person and confirming leaves a single shift.
        shifts(history, 1);
    }

    @Test
    public void anEmployeeFiltersByTimeOnly() {
        // An employee account: its staff list is hidden, and confirming the time filter alone
        // still leaves one shift.
        TestSupport.loginAs("13800000002", 0, "S101", "一号小吃(文一店)");
        ShiftHistoryActivity history = history("2");
        shifts(history, 3);
        click(history.findViewById(R.id.iv_more));
        Dialog filter = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, filter.findViewById(R.id.rv_paytype).getVisibility());
        click(filter.findViewById(R.id.tv_select_ok));
        shifts(history, 1);
    }

    @Test
    public void aStoreWithNoTerminalsShowsTheEmptyView() {
        TestSupport.loginAs("13800000003", 0, "S103", "一号小吃(古墩店)");
        ShiftCashierActivity cashiers = cashiers("3");
        // With no terminals in the store, the empty view shows and the list is hidden.
        TestSupport.waitFor(() -> cashiers.findViewById(R.id.lv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cashiers.findViewById(R.id.mRecyclerView).getVisibility());
    }
}
