/*
 * Drives several standalone screens through Robolectric, each built from its own intent against
 * the stub server that the class starts once. Each test logs in where the screen needs a user,
 * builds the activity to the resumed state and waits for asynchronous data to reach the views. It
 * then checks the shown text, the next started activity or the result the screen hands back. Small
 * helpers read text by view id, find a number wheel by its value, find a list row by order number
 * and read the last toast.
 */
package com.hz.hkrt.mercher.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.mercher.MainActivity;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.home.RichFuActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.trade.QRCodeActivity;
import com.hz.hkrt.mercher.business.trade.TradeRecordSearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;

import stubserver.StubServer;

/**
 * Screens kept from other versions of the app, each started by its own intent.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @BeforeClass
    public static void server() {
        // Runs once for the whole class, before any activity is built, so the screens that load
        // data have a server to reach.
        TestSupport.startServer();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume and makes the window visible in one call, so the
        // returned activity's views are laid out and work begun in onCreate is already under way.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Searches the whole decor view, so ids inside the toolbar can be read as well as those in the
     * content.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Throws a ClassCastException if the id names a view that is not a TextView, and a
        // NullPointerException if the id is not in the tree.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void messageListShowsTheNoticesAndOpensOne() {
        // The login has to be in place before start(), because setup() runs the activity's
        // onCreate at once.
        TestSupport.loginAs("13800000001", 0, "", "");
        MessageListActivity list = start(MessageListActivity.class, intent(MessageListActivity.class));
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // The list fills asynchronously, so this polls until a first row exists and contains the
        // title view.
        TestSupport.waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.tv_system_title) != null);

        assertEquals("系统消息", text(list, R.id.tv_title));
        assertEquals("系统升级通知", text(rv.getChildAt(0), R.id.tv_system_title));
        rv.getChildAt(0).performClick();
        // A row click only records the intent in Robolectric; getNextStartedActivity pops it, so
        // the check names the screen the row opens without launching it.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void messageDetailsShowsTheMessageAndMarksItRead() {
        TestSupport.loginAs("13800000002", 0, "S101", "");
        // The message id and the read flag travel as extras; the content checked below is what the
        // stub server holds for message 6.
        MessageDetailsActivity details = start(MessageDetailsActivity.class,
                intent(MessageDetailsActivity.class).putExtra("msg_id", 6).putExtra("msg_statue", true));
        // The content arrives after a request, so the test waits until the view is no longer empty
        // before comparing it.
        TestSupport.waitFor(() -> !text(details, R.id.tv_msg_content).isEmpty());
        assertEquals("请在下班前完成交班。", text(details, R.id.tv_msg_content));

        // the detail was asked for with the message's id, and the message is now read
        TestSupport.waitFor(() -> TestSupport.post(String.format(Api.messageListUrl, "1", "10", "1", "4"), new HashMap<>())
                .contains("交班提醒"));
    }

    @Test
    public void timeSelectReturnsTheDatesAsPicked() {
        // current set to 1 selects the end-date tab, as the radio check below confirms; both dates
        // go in as yyyy-MM-dd strings.
        TimeSelectActivity select = start(TimeSelectActivity.class, intent(TimeSelectActivity.class)
                .putExtra("current", 1).putExtra("start_date", "2024-03-01").putExtra("end_date", "2024-03-20"));
        assertTrue(((RadioButton) select.findViewById(R.id.rb_end_date)).isChecked());
        // its toolbar has no back listener, so no back arrow
        assertNull(((Toolbar) ((ViewGroup) select.findViewById(R.id.tv_toolbar_complete).getParent())).getNavigationIcon());

        // turn the day wheel of the end-date picker from 20 to 25
        NumberPicker day = findPicker(select.findViewById(R.id.fl_content), 20);
        // setValue moves the wheel without notifying its listener, so the private listener is
        // fetched by reflection and called with old value 20 and new value 25, as a user scroll
        // would.
        day.setValue(25);
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(day, "mOnValueChangeListener");
        listener.onValueChange(day, 20, 25);
        select.findViewById(R.id.tv_toolbar_complete).performClick();

        assertTrue(select.isFinishing());
        // The result is read from the shadow, which keeps what setResult stored even though no
        // caller receives it.
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("2024-03-01", result.getStringExtra("start_date"));
        // Only the end-date day changed, so 2024-03-20 with its day turned from 20 to 25 comes
        // back as 2024-03-25, and the start date is untouched.
        assertEquals("2024-03-25", result.getStringExtra("end_date"));
    }

    /**
     * Depth-first search returning the first NumberPicker that holds the given value, or null;
     * since the first match wins, the value has to single out the wanted wheel.
     */
    private static NumberPicker findPicker(View view, int value) {
        if (view instanceof NumberPicker && ((NumberPicker) view).getValue() == value) return (NumberPicker) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((android.view.ViewGroup) view).getChildAt(i), value);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void qrCodeShowsTheMerchantsCollectionCode() {
        TestSupport.loginAs("13800000001", 0, "", "");
        QRCodeActivity qr = start(QRCodeActivity.class, intent(QRCodeActivity.class));
        TestSupport.waitFor(() -> !text(qr, R.id.tv_shop_name).isEmpty());
        assertEquals("一号小吃", text(qr, R.id.tv_shop_name));
        // Only checks that an image was set, not what it encodes.
        assertNotNull(((ImageView) qr.findViewById(R.id.img_qr_code)).getDrawable());
    }

    @Test
    public void tradeRecordSearchFindsTheOrderWithOneSign() {
        TestSupport.loginAs("13800000001", 0, "", "");
        // Adds one trade to the stub server and returns its order number, which is later typed
        // into the search box and matched in the list.
        String id = StubServer.addTrade("S101", "P10001", "WX", "REFUND", "-12.50");
        TradeRecordSearchActivity search = start(TradeRecordSearchActivity.class, intent(TradeRecordSearchActivity.class));
        search.findViewById(R.id.tv_toolbar_search).performClick();
        // An empty search box is rejected with a toast.
        assertEquals("搜索内容不能为空", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click debounce

        ((TextView) search.findViewById(R.id.et_search)).setText(id);
        // Second click on the same button; without the one-second idle above, the debounce would
        // drop it.
        search.findViewById(R.id.tv_toolbar_search).performClick();
        RecyclerView rv = search.findViewById(R.id.rv_list);
        // Results arrive asynchronously and may include other rows, so the wait is for the row
        // whose order number equals the id.
        TestSupport.waitFor(() -> rowOf(rv, id) != null);
        assertEquals("-12.50", text(rowOf(rv, id), R.id.tv_trade_amount));
    }

    /** The text of the last toast (the app's toasts carry it in their own view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Yields null when no toast has been shown; the text is read from the toast's own view.
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Looks only at rows attached to the RecyclerView, so a match scrolled out of view is not
     * found and null comes back.
     */
    private static View rowOf(RecyclerView rv, String id) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView num = rv.getChildAt(i).findViewById(R.id.tv_order_num);
            if (num != null && id.equals(num.getText().toString())) return rv.getChildAt(i);
        }
        return null;
    }

    @Test
    public void mainActivityShowsItsPage() {
        // Built without a login; the check is only that the activity put some view into its
        // content frame.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        assertNotNull(main.findViewById(android.R.id.content));
        assertTrue(((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void richFuAsksBeforeOpeningTheDepositAccount() {
        RichFuActivity richFu = start(RichFuActivity.class, intent(RichFuActivity.class));
        richFu.findViewById(R.id.bt_bindcomfirm).performClick();
        // The confirm button raises an alert dialog rather than acting at once, and the dialog may
        // only appear after a main-loop turn, hence the wait.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The title is read through the dialog's shadow, which keeps the text passed to setTitle.
        assertEquals("开通存款账户后，收款将自动转为生息", shadowOf(dialog).getTitle().toString());
    }
}
