/*
 * Robolectric tests that drive the merchant onboarding screens, and the city list, against a
 * server started once for the class. Small helpers do the common steps: tap a view and advance
 * fake time past the tap debounce, type into fields, follow a picker the screen started for a
 * result and hand its answer back, and read the latest toast or the merchant record the server
 * holds. The main test walks basic info, then bank account, then images, building each screen from
 * the intent the previous one started, and checks what the server stored. The other tests cover
 * when the next button unlocks, an image file that cannot be read, and the city list's refresh and
 * load-more, including failed loads.
 */
package com.hz.hkrt.mercher.business.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

import stubserver.StubServer;

/**
 * Merchant onboarding: basic info, bank account, then the three images (NetIn, NetIn2, NetIn3 with
 * their pickers).
 */
@RunWith(RobolectricTestRunner.class)
public class NetInTest {

    @BeforeClass
    public static void server() {
        // Runs before any test, so every screen load and every TestSupport.post in these tests has
        // a server to reach.
        TestSupport.startServer();
    }

    /** A tap; the screens debounce taps globally, so the next one is a second later. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idleFor runs every main-looper task due within one second of fake time. The next tap is
        // then past the debounce, and any UI work the click posted has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static boolean nextEnabled(Activity activity) {
        // The tests take the next button's enabled state as the screen's verdict on whether its
        // inputs are complete.
        return ((Button) activity.findViewById(R.id.bt_next_step)).isEnabled();
    }

    /** Follows the picker the screen started for a result, chooses the rows and hands the answer back. */
    private static void pick(Activity from, Class<? extends Activity> picker, String... rows) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each pick consumes
        // one started activity. The tap just before it must have started the expected picker.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        // The picker is built from the very intent that started it, so it sees the same extras the
        // screen passed.
        Activity list = Robolectric.buildActivity(picker, started).setup().get();
        for (String row : rows) {
            // Each row is retried through waitFor until clickRow finds it, because rows can appear
            // only after an asynchronous load. For the area picker, each click moves it to the
            // next level, for example province, then city, then district.
            TestSupport.waitFor(() -> clickRow(list, row));
        }
        // After the last row the picker must have finished itself; otherwise it has set no result
        // to hand back.
        assertTrue(list.isFinishing());
        // Delivers the picker's result code and intent to the caller's onActivityResult, as the
        // system would for a real result.
        shadowOf(from).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /**
     * Returns false whenever the row is not shown yet, so waitFor keeps polling. A screen with a
     * list_view ListView is matched by adapter item equality; otherwise the rv_list RecyclerView
     * is matched by each row's tv_city text.
     */
    private static boolean clickRow(Activity list, String row) {
        ListView lv = list.findViewById(R.id.list_view);
        if (lv != null) {
            for (int i = 0; i < lv.getCount(); i++) {
                if (row.equals(lv.getItemAtPosition(i))) {
                    return shadowOf(lv).performItemClick(i);
                }
            }
            // Once a ListView exists, the RecyclerView is never consulted, even when no item
            // matched.
            return false;
        }
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // Only attached children are compared, so a row scrolled out of view cannot be found this
        // way.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (row.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_city)).getText().toString())) {
                return rv.getChildAt(i).performClick();
            }
        }
        return false;
    }

    /** The text of the last toast (the app's toasts carry it in their own view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. Otherwise it expects the toast's custom view
        // to contain an android.R.id.message TextView.
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static JsonObject merchInfo() {
        // Posts an empty parameter map to the merchant-info URL and parses the reply as one JSON
        // object. The tests read back from it what the screens submitted.
        return JsonParser.parseString(TestSupport.post(Api.merchInfoUrl, new HashMap<>())).getAsJsonObject();
    }

    @Test
    public void onboardingGoesFromBasicInfoThroughTheBankAccountToTheImagesAndSubmits() throws Exception {
        TestSupport.loginAs("13800000003", 0, "S102", "一号小吃(文二店)");
        // setup takes the activity through create, start, resume and visible, so its views and
        // listeners exist before typing.
        NetInActivity in1 = Robolectric.buildActivity(NetInActivity.class).setup().get();
        type(in1, R.id.et_merchant_name, "王强便利店");
        type(in1, R.id.et_details_address, "文三路1号");
        type(in1, R.id.et_legal_name, "王强");
        type(in1, R.id.et_id_card_num, "330106198506010011");
        type(in1, R.id.et_phone_num, "13800000003");
        tap(in1, R.id.ll_scope);
        pick(in1, IndustryListActivity.class, "超市便利店");
        tap(in1, R.id.ll_address);
        // Three rows, one per picker level; the screen joins them with dashes, as the tv_city
        // check below shows.
        pick(in1, ChooseAreaActivity.class, "浙江省", "杭州市", "西湖区");
        assertEquals("超市便利店", ((TextView) in1.findViewById(R.id.tv_scope)).getText().toString());
        assertEquals("浙江省-杭州市-西湖区", ((TextView) in1.findViewById(R.id.tv_city)).getText().toString());
        ((TextView) in1.findViewById(R.id.cb)).performClick(); // 长期有效: no expiry date needed
        assertTrue(nextEnabled(in1));
        tap(in1, R.id.bt_next_step);
        // The next step completes asynchronously. peekNextStartedActivity waits without consuming
        // the intent, leaving it for the next screen to be built from.
        TestSupport.waitFor(() -> shadowOf(in1).peekNextStartedActivity() != null);

        NetIn2Activity in2 = Robolectric.buildActivity(NetIn2Activity.class, shadowOf(in1).getNextStartedActivity()).setup().get();
        tap(in2, R.id.img_scan);
        assertEquals("扫描暂未开通", toast());
        type(in2, R.id.et_name, "王强");
        type(in2, R.id.et_bank_card, "6222020000009999");
        type(in2, R.id.et_branch_bank, "文三路支行");
        type(in2, R.id.et_phone_num, "13800000003");
        // Filled text fields are not enough here: the bank and the bank city must also be picked,
        // and each pick is checked on its own.
        assertFalse(nextEnabled(in2));
        tap(in2, R.id.tv_open_bank);
        pick(in2, BankListActivity.class, "中国农业银行");
        assertFalse(nextEnabled(in2));
        tap(in2, R.id.tv_open_city);
        pick(in2, ChooseAreaActivity.class, "江苏省", "南京市", "玄武区");
        assertTrue(nextEnabled(in2));
        tap(in2, R.id.bt_next_step);
        TestSupport.waitFor(() -> shadowOf(in2).peekNextStartedActivity() != null);
        // By now the server holds the bank data: the picked bank is stored as code 103 and the
        // picked district as 320102.
        JsonObject bank = merchInfo().getAsJsonObject("bankDto");
        assertEquals("103", bank.get("bankCode").getAsString());
        assertEquals("320102", bank.get("bankAreaCode").getAsString());

        // Permissions are granted before the image screen is built, so choosing an image runs no
        // permission request first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NetIn3Activity in3 = Robolectric.buildActivity(NetIn3Activity.class, shadowOf(in2).getNextStartedActivity()).setup().get();
        // Each pair gives a view id name, looked up through getIdentifier, and the activity field
        // that turns true once that image has been taken. The field is read by reflection.
        String[][] slots = {{"img_bank_card", "hasBankCardImg"}, {"img_id_card_p", "hasIdCardFrontImg"}, {"img_id_card_r", "hasIdCardBackImg"}};
        for (String[] slot : slots) {
            // The button must stay disabled before each of the three images, and unlock only after
            // the last one.
            assertFalse(nextEnabled(in3));
            tap(in3, in3.getResources().getIdentifier(slot[0], "id", in3.getPackageName()));
            Intent picker = shadowOf(in3).getNextStartedActivity();
            // The answer carries a file Uri to a real small JPEG, so the screen has an image it
            // can read and upload.
            shadowOf(in3).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
            TestSupport.waitFor(() -> ReflectionHelpers.<Boolean>getField(in3, slot[1]));
        }
        assertTrue(nextEnabled(in3));
        // One image entry per slot, and the first has a non-empty URL, so the upload reached the
        // server.
        assertEquals(3, merchInfo().getAsJsonArray("imgInfo").size());
        assertFalse(merchInfo().getAsJsonArray("imgInfo").get(0).getAsJsonObject().get("imgUrl").getAsString().isEmpty());

        tap(in3, R.id.bt_next_step);
        TestSupport.waitFor(() -> shadowOf(in3).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(in3).getNextStartedActivity().getComponent().getClassName());
        // Submitting the last screen opens home and sets the merchant's status to 1 on the server.
        assertEquals(1, merchInfo().get("status").getAsInt());
    }

    /**
     * Writes a blank 64 by 40 ARGB bitmap as a JPEG at quality 90 into a fresh temp file in the
     * app cache. This gives the picker answer a readable image.
     */
    private static File photo() throws Exception {
        File file = File.createTempFile("card", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * NATIVE graphics makes bitmap decoding really run, so the zero-byte file below fails to
     * decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedImageThatCannotBeReadIsReported() throws Exception {
        TestSupport.loginAs("13800000001", 0, "", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NetIn3Activity in3 = Robolectric.buildActivity(NetIn3Activity.class).setup().get();
        tap(in3, R.id.img_bank_card);
        // createTempFile leaves the file empty; nothing is ever written to it.
        File empty = File.createTempFile("card", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        shadowOf(in3).receiveResult(shadowOf(in3).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        TestSupport.waitFor(() -> "图片读取失败".equals(toast()));
        // A failed read must not count as a taken image, so next stays disabled.
        assertFalse(nextEnabled(in3));
    }

    @Test
    public void basicInfoNextNeedsEveryFieldAndAnExpiryUnlessLongTerm() {
        TestSupport.loginAs("13800000001", 0, "", "");
        NetInActivity in1 = Robolectric.buildActivity(NetInActivity.class).setup().get();
        // A fresh screen starts with next disabled.
        assertFalse(nextEnabled(in1));
        type(in1, R.id.et_merchant_name, "一号小吃");
        type(in1, R.id.et_details_address, "文一路1号");
        type(in1, R.id.et_legal_name, "张伟");
        type(in1, R.id.et_id_card_num, "330106198506010011");
        type(in1, R.id.et_phone_num, "13800000001");
        tap(in1, R.id.ll_scope);
        // Skips the industry picker and builds its answer by hand, using the extra keys
        // IndustryCode and IndustryName that the screen reads.
        shadowOf(in1).receiveResult(shadowOf(in1).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("IndustryCode", "5812").putExtra("IndustryName", "餐饮"));
        assertFalse(nextEnabled(in1));
        tap(in1, R.id.ll_address);
        // Likewise for the area picker, with the keys CITY_CODE, COUNTY_CODE and AREA_NAME.
        shadowOf(in1).receiveResult(shadowOf(in1).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("CITY_CODE", "330100").putExtra("COUNTY_CODE", "330106").putExtra("AREA_NAME", "浙江省-杭州市-西湖区"));
        assertFalse(nextEnabled(in1)); // no expiry date, not long-term

        // Tapping the date opens a picker. Its confirm button is found by the text 确定 inside the
        // activity's content view, so it must be part of that view tree; otherwise findText
        // returns null and the click throws.
        tap(in1, R.id.tv_date);
        TextView ok = findText((android.view.ViewGroup) in1.findViewById(android.R.id.content), "确定");
        ok.performClick();
        // Confirming fills the date as four-digit year, month and day joined by dashes, and that
        // alone unlocks next.
        assertTrue(((TextView) in1.findViewById(R.id.tv_date)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(nextEnabled(in1));

        // Clearing one field disables next again, so the button state follows every text change.
        type(in1, R.id.et_phone_num, "");
        assertFalse(nextEnabled(in1));
    }

    /**
     * Depth-first search that checks each child before descending into it, returning the first
     * TextView whose text is exactly equal, or null. A Button is also a TextView, so buttons match
     * too.
     */
    private static TextView findText(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return (TextView) child;
            if (child instanceof android.view.ViewGroup) {
                TextView found = findText((android.view.ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void cityListShowsTheCitiesOnPull() {
        TestSupport.loginAs("13800000001", 0, "", "");
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        ((com.scwang.smartrefresh.layout.api.RefreshLayout) cities.findViewById(R.id.refreshLayout)).autoRefresh();
        RecyclerView rv = cities.findViewById(R.id.rv_list);
        // The city list has two entries here; the test waits until both rows are attached.
        TestSupport.waitFor(() -> rv.getChildCount() == 2);
        assertEquals("浙江省", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void cityListEndsEachLoadAFailedOneToo() {
        TestSupport.loginAs("13800000001", 0, "", "");
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        SmartRefreshLayout pull = cities.findViewById(R.id.refreshLayout);
        // failNext makes the next request to the city URL fail, which the screen reports with the
        // server-error toast.
        StubServer.failNext(Api.cityUrl);
        pull.autoRefresh();
        TestSupport.waitFor(() -> "服务器内部错误".equals(toast()));
        // Lets the delayed end of the refresh run before isRefreshing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(pull.isRefreshing());

        // dragUp asks for more rows. After the earlier failure this load must still start and fill
        // the list.
        TestSupport.dragUp(pull);
        RecyclerView rv = cities.findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> rv.getChildCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clearing the toasts means the wait below can match only a toast raised by the next load.
        ShadowToast.reset();
        StubServer.failNext(Api.cityUrl);
        TestSupport.dragUp(pull); // asks again: the load before it has ended
        TestSupport.waitFor(() -> "服务器内部错误".equals(toast()));
    }
}
