/*
 * Drives the collect screen, the scanner and the payment result screen through Robolectric the way
 * a user would. openCollect builds CodeReceiveActivity and waits until its title shows the first
 * store. chooseStore and type tap the store popup and the amount keypad. collect chains the steps
 * in order: it confirms the amount, opens the scanner from the intent that was started, hands the
 * scanner a code, then opens the result screen from the intent the scanner started. Each test sets
 * its outcome through the amount, the store, the scanned code or a forced server failure, and then
 * reads the views that result.
 */
package com.hz.hkrt.mercher.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Collecting a payment by scanning the customer's code (J23): amount keypad and store on
 * CodeReceiveActivity, the scanner, and the result screen, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * Runs once for the whole class, so every test shares the one server this starts.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Before
    public void login() {
        // Runs before each test, so each test starts logged in as the same account.
        TestSupport.loginAs("13800000001", 0, "", "");
    }

    /** CodeReceiveActivity as the Home tab's "收款" card starts it, with its store list loaded. */
    private static CodeReceiveActivity openCollect() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeReceiveActivity.class);
        // The IP extra is read from the test device's own address, as the Home card passes it.
        intent.putExtra("clientIp", NetworkUtils.getIPAddress(true));
        // setup() carries the activity through create, start and resume, so its views exist before
        // anything is looked up.
        CodeReceiveActivity collect = Robolectric.buildActivity(CodeReceiveActivity.class, intent).setup().get();
        // With all stores saved, the title shows the first store once the list has come.
        TestSupport.waitFor(() -> "一号小吃(文一店)".contentEquals(text(collect, R.id.tv_title)));
        return collect;
    }

    /** Opens the store popup from the title and taps the row with this name. */
    private static void chooseStore(CodeReceiveActivity collect, String name) {
        // Clicking the title opens a PopupWindow, and the application shadow's latest popup is
        // that one.
        collect.findViewById(R.id.tv_title).performClick();
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        // Nothing lays views out under Robolectric on its own. Measuring 720 wide and up to 1280
        // tall, then laying out, makes the RecyclerView create its row children. Only rows that
        // fit are created.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is a ViewGroup whose first child is the TextView holding the store name.
            TextView row = (TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            if (name.contentEquals(row.getText())) {
                // The loop goes on after a match, so every row with that name gets clicked.
                row.performClick();
            }
        }
        // The title shows the name only if the row click actually switched the store.
        assertEquals(name, text(collect, R.id.tv_title).toString());
    }

    private static CharSequence text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    /** Taps keys of the amount keypad ('<' delete, '=' confirm). */
    private static void type(CodeReceiveActivity collect, String keys) {
        KeyboardView keypad = collect.findViewById(R.id.keyboard_temp);
        for (char c : keys.toCharArray()) {
            // Maps '<' to KEYCODE_DELETE and '=' to KEYCODE_DONE. Any other character is used as
            // its own char code; for example, '5' becomes 53, which has to equal the key's first
            // code for that key to be pressed.
            int code = c == '<' ? Keyboard.KEYCODE_DELETE : c == '=' ? Keyboard.KEYCODE_DONE : c;
            for (Keyboard.Key key : keypad.getKeyboard().getKeys()) {
                if (key.codes[0] == code) {
                    // Key coordinates are relative to the padded area, so padding is added to
                    // reach the key's centre. For example, a key at x 0 with width 100 and left
                    // padding 10 gives x 60.
                    float x = keypad.getPaddingLeft() + key.x + key.width / 2f, y = keypad.getPaddingTop() + key.y + key.height / 2f;
                    long t = SystemClock.uptimeMillis();
                    keypad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    // The up event follows the down event 50 ms later at the same point, which
                    // makes one tap.
                    keypad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
    }

    /** The text of the last toast (utilcode shows it in a view of its own). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown. utilcode puts its text in a custom view, so the
        // text is read from android.R.id.message there; a toast without a view falls back to the
        // shadow's recorded text.
        return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static void grantCamera() {
        // Storage permissions are granted together with the camera permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Types the amount, confirms, hands the code to the scanner as the camera would; the result screen. */
    private static PayResultActivity collect(CodeReceiveActivity collect, String amount, String code) {
        // '=' is appended so the keypad confirms right after the amount.
        type(collect, amount + "=");
        Intent scan = shadowOf(collect).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class, scan).setup().get();
        // The scanner shows the amount it was given in extra_second, with a ￥ sign in front.
        assertEquals("￥" + scan.getStringExtra("extra_second"), text(scanner, R.id.tv_amount).toString());
        // Calls the scan callback directly with the code, as the camera would deliver it.
        scanner.onScanQRCodeSuccess(code);
        // After a scan the scanner finishes itself and starts the result screen, whose intent is
        // read next.
        assertTrue(scanner.isFinishing());
        Intent pay = shadowOf(scanner).getNextStartedActivity();
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, pay).setup().get();
        // btn_again becoming visible marks that the result screen has settled on an outcome.
        TestSupport.waitFor(() -> result.findViewById(R.id.btn_again).getVisibility() == View.VISIBLE);
        return result;
    }

    @Test
    public void aPaymentUnder1000SucceedsAndTheNextOneStartsFromAnEmptyAmount() {
        CodeReceiveActivity collect = openCollect();
        grantCamera();
        PayResultActivity result = collect(collect, "88.5", "134567890123456789");

        assertEquals("收款成功", text(result, R.id.tv_result_title).toString());
        assertEquals("微信", text(result, R.id.tv_paytype).toString());
        // The typed "88.5" is shown with two decimals, as 88.50.
        assertTrue(text(result, R.id.tv_trade_amount).toString().endsWith("88.50"));
        // Once the payment has succeeded, the loading dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        result.findViewById(R.id.btn_again).performClick();
        // Tapping "again" returns to the collect screen with its amount field emptied.
        TestSupport.waitFor(() -> text(collect, R.id.tvInputContent).length() == 0);
        assertTrue(result.isFinishing());
    }

    @Test
    public void from1000ItWaitsForThePasswordAndSettlesOnTheOrderQuery() {
        CodeReceiveActivity collect = openCollect();
        chooseStore(collect, "一号小吃(文二店)");
        grantCamera();
        PayResultActivity result = collect(collect, "1200", "254567890123456789");

        // The latest dialog is the waiting dialog, and its label still reads the password wait
        // after the result has come.
        TextView waiting = ShadowDialog.getLatestDialog().findViewById(R.id.tv_loading);
        assertEquals("等待消费者输入密码", waiting.getText().toString());
        assertEquals("收款成功", text(result, R.id.tv_result_title).toString());
        assertEquals("支付宝", text(result, R.id.tv_paytype).toString());
    }

    @Test
    public void from5000ItFailsWithTheServersReasonAndBackLeavesCollecting() {
        CodeReceiveActivity collect = openCollect();
        grantCamera();
        PayResultActivity result = collect(collect, "5000", "624567890123456789");

        assertEquals("收款失败", text(result, R.id.tv_result_title).toString());
        assertEquals("余额不足", text(result, R.id.tv_fail_reason).toString());
        assertEquals("银联二维码", text(result, R.id.tv_paytype).toString());

        // tv_back finishes both the result screen and the collect screen under it.
        result.findViewById(R.id.tv_back).performClick();
        assertTrue(result.isFinishing());
        assertTrue(collect.isFinishing());
    }

    @Test
    public void aPayRequestTheServerFailsEndsAsFailedWithItsButtons() {
        CodeReceiveActivity collect = openCollect();
        grantCamera();
        // The next call to the passive-pay path fails, so the payment never gets a normal answer.
        StubServer.failNext("/saas/api/v2/pay/passive-pay");
        PayResultActivity result = collect(collect, "30", "134567890123456789");

        assertEquals("收款失败", text(result, R.id.tv_result_title).toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theScannersCloseLightLabelTurnsTheLightOff() {
        // Opened without an intent, so the scanner has no amount extra.
        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        View on = scanner.findViewById(R.id.tv_light_open), off = scanner.findViewById(R.id.tv_light_close);
        on.performClick();
        // After turning the light on and then off, the "open" label is back and the "close" label
        // is hidden.
        off.performClick();
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.GONE, off.getVisibility());
    }

    @Test
    public void theKeypadSumsAmountsAndConfirmNeedsTheCameraAndAnAmount() {
        CodeReceiveActivity collect = openCollect();
        // The keypad evaluates the sum as it is typed: 10+5-2 = 13, shown as 13.00.
        type(collect, "10+5-2");
        assertEquals("13.00", text(collect, R.id.tvInputContent).toString());
        // Six deletes empty the field before the next sum, 10-2-3 = 5, shown as 5.00.
        type(collect, "<<<<<<10-2-3");
        assertEquals("5.00", text(collect, R.id.tvInputContent).toString());
        type(collect, "<<<<<<+1.234");
        // The third decimal of 1.234 is dropped, leaving 1.23.
        assertEquals("1.23", text(collect, R.id.tvInputContent).toString());

        // Without the camera permission, confirming first requests CAMERA.
        type(collect, "=");
        assertEquals(Manifest.permission.CAMERA, shadowOf(collect).getLastRequestedPermission().requestedPermissions[0]);
        // The started intent has no component, so no scanner was opened.
        assertNull(shadowOf(collect).getNextStartedActivity().getComponent());

        grantCamera();
        // Four deletes clear "1.23", and confirming an empty amount gives the toast instead of
        // opening the scanner.
        type(collect, "<<<<=");
        TestSupport.waitFor(() -> "请输入正确金额".equals(toastText()));
        assertNull(shadowOf(collect).getNextStartedActivity());
    }

    @Test
    public void aCancelledStoreIsMarkedAndItsPaymentFailsWithTheServersReason() {
        CodeReceiveActivity collect = openCollect();
        // The store row's name carries the [已注销] mark, and the title takes the same text.
        chooseStore(collect, "一号小吃(古墩店)[已注销]");
        grantCamera();
        PayResultActivity result = collect(collect, "20", "134567890123456789");

        assertEquals("收款失败", text(result, R.id.tv_result_title).toString());
        assertEquals("门店已注销", text(result, R.id.tv_fail_reason).toString());
        // The server's reason also shows up as a toast.
        TestSupport.waitFor(() -> "门店已注销".equals(toastText()));
    }
}
