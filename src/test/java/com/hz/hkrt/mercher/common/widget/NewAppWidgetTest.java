/*
 * Robolectric tests for the home-screen widget. Each test creates a widget instance through the
 * shadow AppWidgetManager, waits until data fetched from the server has been applied to its views,
 * and reads texts and visibilities from the inflated view. The first test adds a trade, sends the
 * widget's update broadcast, checks the new row and the new total, then taps the widget to open
 * the app. The second uses a store with no trades today and expects the empty view.
 */
package com.hz.hkrt.mercher.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.math.BigDecimal;

import stubserver.StubServer;

/**
 * The home-screen widget (J50): today's amount and the last three trades of the chosen store.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAppWidgetTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void showsTodayRefreshesOnItsUpdateActionAndOpensTheAppOnATap() {
        TestSupport.loginAs("13800000001", 0, "S101", "一号小吃(文一店)");
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(NewAppWidget.class, R.layout.new_app_widget);
        // A filled first trade time shows that the server's data has been applied, not just the
        // initial layout.
        TestSupport.waitFor(() -> text(widgets.getViewFor(id), R.id.tv_widget_time1).length() > 0);
        // Read as a BigDecimal so the later check is exact decimal addition; for example, a total
        // of 100.00 before must read 112.30 after.
        BigDecimal before = new BigDecimal(text(widgets.getViewFor(id), R.id.tv_today_amount));

        StubServer.addTrade("S101", "P10001", "ALI", "CONSUME", "12.30");
        // The update broadcast makes the widget fetch again. The new trade must then appear first,
        // with a plus sign.
        NewAppWidget.sendUpdateBroadcast(app);
        TestSupport.waitFor(() -> "+12.30".equals(text(widgets.getViewFor(id), R.id.tv_widget_amount1)));
        View view = widgets.getViewFor(id);
        assertEquals(before.add(new BigDecimal("12.30")), new BigDecimal(text(view, R.id.tv_today_amount)));
        // The third trade row is visible and the empty view hidden, so this store has at least
        // three trades today.
        assertEquals(View.VISIBLE, view.findViewById(R.id.lv_widget3).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.lv_widget_empty).getVisibility());

        view.findViewById(R.id.lv_widget_all).performClick();
        // The tap goes through the widget's click intent; the shadow application records the
        // activity started, which must be the splash screen.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aStoreWithNoTradesTodayShowsTheEmptyView() {
        TestSupport.loginAs("13800000003", 0, "S103", "一号小吃(古墩店)");
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(NewAppWidget.class, R.layout.new_app_widget);
        // Waits for both the hidden trade list and an attached click listener, so every update to
        // the widget has been applied before the checks.
        TestSupport.waitFor(() -> widgets.getViewFor(id).findViewById(R.id.lv_widget_trade_list).getVisibility() == View.GONE
                && widgets.getViewFor(id).findViewById(R.id.lv_widget_all).hasOnClickListeners());
        View view = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(R.id.lv_widget_empty).getVisibility());
        // With no trades today, the total reads 0.00 with two decimals.
        assertEquals("0.00", text(view, R.id.tv_today_amount));
    }

    /**
     * Reads one TextView's text from the inflated widget view.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
