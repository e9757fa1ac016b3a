/*
 * Exercises the web screen, the JavaScript bridge objects it registers and the native scanner
 * under Robolectric, where no page actually runs. The ScriptLog shadow records every script the
 * app evaluates; tests open a page from the home screen, fire page-finished by hand through the
 * shadow's WebViewClient and compare the scripts that follow. Other tests call the bridge objects
 * directly and inspect the toasts, permission requests, activities started for result and scripts
 * sent back. Results of other activities are fed in with receiveResult, so camera, gallery, file
 * chooser and scanner round trips stay inside the test.
 */
package com.hz.hkrt.mercher.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.KeyEvent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.account.LoginJobsTest;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.utils.AndroidInterfaceWeb;
import com.hz.hkrt.mercher.business.utils.AndroidInterfaceWebNew;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.JsScanActivity;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.json.JSONObject;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * H5 pages in WebActivity (J31), the bridges pages call (J32) and the native scanner (J33).
 * A WebView runs no page here: the tests read the URL it loads and the scripts the app runs in it,
 * fire page-finished as the WebView would, and call the bridge objects as a page would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebJobsTest.ScriptLog.class)
public class WebJobsTest {

    /** Keeps every script the app runs in a WebView (the stock shadow keeps only the last). */
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        /**
         * Static and shared by every WebView and test, so it is cleared before each test and again
         * by finishPage.
         */
        public static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Delegating keeps the stock shadow's own record of the last script.
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Base URL of the stub server, used to spell out the exact page URLs the web screen is
     * expected to load.
     */
    private static String server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.startServer();
    }

    @Before
    public void clearLog() {
        ScriptLog.scripts.clear();
    }

    public static HomeActivity home(String phone, String storeId, String storeName) {
        TestSupport.loginAs(phone, 0, storeId, storeName);
        // The login must come before HomeActivity is built, because setup() runs its onCreate at
        // once.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Taps a view whose clicks are debounced app-wide (ClickUtils), then lets the debounce pass. */
    static void tap(View view) {
        view.performClick();
        // Moves the main looper's clock one second so the next click on a debounced view is not
        // swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static WebActivity open(Activity from) {
        // Pops the intent the previous activity recorded and builds it as a real WebActivity; with
        // nothing started, getComponent fails with a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, next).setup().get();
    }

    public static WebView webViewOf(Activity web) {
        return webViewOf(web.getWindow().getDecorView());
    }

    /** The WebView in the frame that AgentWeb puts into the container. */
    public static WebView webViewOf(View root) {
        // Relies on the nesting container, then frame, then WebView; any other nesting fails with
        // a ClassCastException.
        return (WebView) ((ViewGroup) ((ViewGroup) root.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
    }

    /** The page has loaded (a loaded page has a title): the WebView tells its client. */
    public static List<String> finishPage(Activity web) {
        WebView view = webViewOf(web);
        // Cleared first so the returned list holds only the scripts run in answer to this
        // page-finished call.
        ScriptLog.scripts.clear();
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        // The live static list is returned, not a copy, so later scripts are appended to it;
        // callers read it straight away.
        return ScriptLog.scripts;
    }

    /** Opens a page from the home screen as the app's menus do. */
    static WebActivity page(HomeActivity home, String url) {
        WebActivity.startUrl(home, url);
        return open(home);
    }

    static <T> T bridge(Activity web, String name) {
        // Unchecked cast: a wrong target type only fails where the result is used, as a
        // ClassCastException.
        return (T) shadowOf(webViewOf(web)).getJavascriptInterface(name);
    }

    static String lastScript() {
        // Throws IndexOutOfBoundsException when no script has run since the log was last cleared.
        return ScriptLog.scripts.get(ScriptLog.scripts.size() - 1);
    }

    /** The text of the last toast (the app's utilcode toasts carry it in their own view). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        TextView message = v == null ? null : v.findViewById(android.R.id.message);
        // Falls back to the shadow's recorded text when there is no toast or its view has no
        // android.R.id.message.
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static String title(Activity web) {
        // Null means the native toolbar is hidden, which tells pages that draw their own header
        // from those showing the app's title.
        return web.findViewById(R.id.toolbar).getVisibility() == View.VISIBLE ? ((TextView) web.findViewById(R.id.tv_title)).getText().toString() : null;
    }

    @Test
    public void meTabOpensMerchantInfoAndFeedsThePage() {
        HomeActivity home = home("13800000001", "S101", "一号小吃(文一店)");
        home.findViewById(R.id.navigation_me).performClick();
        // The merchant-info row is debounced, so tap() both clicks it and lets the debounce window
        // pass.
        tap(home.findViewById(R.id.cl_shxx));
        WebActivity web = open(home);

        assertEquals(server + "/mq/merchantsInfo.html", shadowOf(webViewOf(web)).getLastLoadedUrl());
        assertNull(title(web));
        // On an app page, page-finished sends four scripts in this order: the token, the merchant,
        // the current store, then the page's own call.
        assertEquals(Arrays.asList("callToken(\"" + PubConstant.token + "\")", "receiveMerchantInfo(\"1001\",\"833100000000001\")",
                "receiveStoreInfo(\"S101\",\"一号小吃(文一店)\",\"1\")", "callMerchantInfo(\"1\")"), finishPage(web));
    }

    @Test
    public void feedbackBannerLoanAndAgreementVariants() {
        HomeActivity home = home("13800000001", "S101", "一号小吃(文一店)");
        home.findViewById(R.id.navigation_me).performClick();
        tap(home.findViewById(R.id.cl_yhfk));
        assertEquals("用户反馈", title(open(home)));

        WebActivity.startBanner(home, server + "/mq/epidemicCheck.html");
        WebActivity banner = open(home);
        // A banner opens with the toolbar shown and hides it once the page has finished.
        assertNotNull(title(banner));
        // Index 3 is the fourth script after page-finished; the banner's call carries no argument,
        // so it reads null.
        assertEquals("callEpidemic(null)", finishPage(banner).get(3));
        assertNull(title(banner));

        WebActivity.startFuyid(home, "https://open.fbank.com/pluton/fm_fyd?siteId=site-001");
        WebActivity loan = open(home);
        assertEquals("富易贷", title(loan));
        // a page of another site gets no token and no merchant data
        assertTrue(finishPage(loan).isEmpty());

        // the toolbar's back and the back key step back one page; other keys leave the page be
        ShadowWebView view = shadowOf(webViewOf(loan));
        // Two history entries give the WebView a page to return to, so back steps within the site
        // instead of closing the screen.
        view.pushEntryToHistory(view.getLastLoadedUrl());
        view.pushEntryToHistory("https://open.fbank.com/pluton/fm_fyd/apply");
        // The toolbar back, pressed through the helper in LoginJobsTest, counts as one goBack.
        LoginJobsTest.back(loan);
        assertEquals(1, view.getGoBackInvocations());
        // The goBack used up the extra entry, so one is pushed again to keep a page to return to.
        view.pushEntryToHistory("https://open.fbank.com/pluton/fm_fyd/apply");
        loan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A volume key neither goes back nor closes the screen.
        assertFalse(loan.isFinishing());
        loan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, view.getGoBackInvocations());
        assertFalse(loan.isFinishing());
        loan.findViewById(R.id.iv_more_left).performClick();
        // The close icon ends the screen outright, whatever the history holds.
        assertTrue(loan.isFinishing());

        // The type agreement2 makes page-finished call callAgreement with "2", while Api's
        // agreement URL resolves to the stub server's page.
        WebActivity.startWithUrlAndType(home, Api.userAgreementUrl, "agreement2");
        WebActivity agreement = open(home);
        assertEquals(server + "/mq/userAgreement.html", shadowOf(webViewOf(agreement)).getLastLoadedUrl());
        assertEquals("callAgreement(\"2\")", finishPage(agreement).get(3));
    }

    @Test
    public void aDownloadOnThePageGoesToDownloadMaqcode() {
        WebActivity web = page(home("13800000001", "S101", "一号小吃(文一店)"), Api.h5BaseUrl + "/store.html");
        android.webkit.DownloadListener download = shadowOf(webViewOf(web)).getDownloadListener();
        download.onDownloadStart(server + "/img/ff8800.png", "", "", "image/png", 0);
        // Without storage permission the download only asks for it, with request code 9998.
        assertEquals(9998, shadowOf(web).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once granted, the file name comes from the Content-Disposition value, here qr.png, and
        // the file lands under Downloads/maqcode.
        download.onDownloadStart(server + "/img/ff8800.png", "", "attachment; filename=\"qr.png\"", "image/png", 0);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "maqcode/qr.png");
        // The download completes asynchronously, so the test polls for the toast naming the saved
        // file's full path.
        TestSupport.waitFor(() -> ("下载完成：" + file.getAbsolutePath()).equals(toast()));
        assertTrue(file.length() > 0);

        download.onDownloadStart(server + "/files/none.pdf", "", "", "application/pdf", 0);
        // A file the stub server lacks ends in a failure toast; String.valueOf turns a missing
        // toast into "null" so startsWith cannot throw.
        TestSupport.waitFor(() -> String.valueOf(toast()).startsWith("下载失败："));
    }

    @Test
    public void bridgesAnswerThePage() throws Exception {
        HomeActivity home = home("13800000003", "S102", "一号小吃(文二店)");
        // Set before the page opens; getCurrentAgent below reads this agent number back.
        CustomSP.setAgentNo("AG000101");
        WebActivity.startWithPayInfo(home, Api.h5BaseUrl + "/store.html", null, null, "dpgl", "3");
        WebActivity web = open(home);
        // The bridge registered as android is fetched from the WebView shadow and called directly,
        // as page script would.
        AndroidInterfaceWebNew bridge = bridge(web, "android");

        // Each getter returns a JSON string, so fields are parsed out, and some are joined with |
        // to check several in one assertion.
        assertEquals(PubConstant.token, new JSONObject(bridge.getToken()).getString("token"));
        JSONObject merchant = new JSONObject(bridge.getCurrentMerchant());
        assertEquals("3001|833100000000001", merchant.getString("id") + "|" + merchant.getString("merchNo"));
        JSONObject store = new JSONObject(bridge.getCurrentStore());
        assertEquals("S102|一号小吃(文二店)|3", store.getString("storeId") + "|" + store.getString("storeName") + "|" + store.getString("identity"));
        assertEquals("AG000101", new JSONObject(bridge.getCurrentAgent()).getString("agentNo"));

        // An entry is planted so the refresh bridge can be seen to empty the shared cache.
        PubConstant.cache.put("k", "v");
        ((AndroidInterfaceWeb) bridge(web, "GoRefresh")).invoke_refresh();
        assertTrue(PubConstant.cache.isEmpty());

        ((AndroidInterfaceWeb) bridge(web, "GoDate")).invoke_date();
        // Lets the date picker appear before its confirm button is looked up by text.
        shadowOf(Looper.getMainLooper()).idle();
        findText(web.getWindow().getDecorView(), "确定").performClick();
        // The chosen date comes back as yyyy-MM-01 HH:mm inside callRecordDate; the script itself
        // serves as the failure message.
        assertTrue(lastScript(), lastScript().matches("callRecordDate\\(\"\\d{4}-\\d{2}-01 \\d{2}:\\d{2}\"\\)"));

        ((AndroidInterfaceWeb) bridge(web, "GoBack")).invoke_native();
        // The back bridge closes the web screen.
        assertTrue(web.isFinishing());
    }

    /**
     * Depth-first search for the first view whose text equals the string exactly; a view that is
     * not a ViewGroup ends the loop at once, and null means no match.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void malformedJsonToABridgeThrows() {
        WebActivity web = page(home("13800000001", "S101", "一号小吃(文一店)"), Api.h5BaseUrl + "/store.html");
        AndroidInterfaceWebNew bridge = bridge(web, "android");
        // The argument is not valid JSON, so the bridge throws, and, as checked below, no activity
        // is started.
        assertThrows(RuntimeException.class, () -> bridge.scanCodeForPay("{payType:wx"));
        // A bare word is not JSON either; pickImage expects an object with selectType.
        assertThrows(RuntimeException.class, () -> bridge.pickImage("camera"));
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesFromAndToThePage() throws Exception {
        WebActivity web = page(home("13800000001", "S101", "一号小吃(文一店)"), Api.h5BaseUrl + "/store.html");
        AndroidInterfaceWebNew bridge = bridge(web, "android");
        bridge.pickImage("{\"selectType\":\"gallery\"}");
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        // Without permissions, a gallery pick first asks for them with request code 1003.
        assertEquals(1003, asked.requestCode);
        // All three permissions denied, -1 each, make the bridge answer onGalleryResult with code
        // 2 and an empty result, the JSON quoted inside the call.
        web.onRequestPermissionsResult(1003, asked.requestedPermissions, new int[]{-1, -1, -1});
        assertEquals("onGalleryResult(\"{\\\"code\\\":\\\"2\\\",\\\"msg\\\":\\\"权限拒绝\\\",\\\"result\\\":\\\"\\\"}\")", lastScript());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.pickImage("{\"selectType\":\"camera\"}");
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        // The camera result is read from h5photo/photo_pick.jpg under the app's Pictures folder,
        // not from the result intent, which is null here.
        File photo = new File(web.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "h5photo/photo_pick.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The photo bytes come back Base64 encoded, 01 02 03 04 giving AQIDBA==, with code 0 for
        // success.
        assertEquals("onCameraResult(\"{\\\"code\\\":\\\"0\\\",\\\"msg\\\":\\\"成功\\\",\\\"result\\\":\\\"AQIDBA==\\\"}\")", lastScript());

        bridge.pickImage("{\"selectType\":\"gallery\"}");
        ShadowActivity.IntentForResult gallery = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/9");
        // The picked Uri is backed by the bytes 07 08 09, which Base64 encodes as BwgJ.
        shadowOf(web.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(new byte[]{7, 8, 9}));
        shadowOf(web).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(lastScript(), lastScript().startsWith("onGalleryResult(") && lastScript().contains("BwgJ"));

        ((AndroidInterfaceWeb) bridge(web, "callCamera")).call_camera();
        camera = shadowOf(web).getNextStartedActivityForResult();
        java.nio.file.Files.write(new File(photo.getParentFile(), "photo.jpg").toPath(), new byte[]{5, 6});
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(lastScript(), lastScript().startsWith("callPicture(") && lastScript().contains("BQY="));

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The native graphics mode lets compress() produce real PNG bytes for the data URL.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        bridge.savePictureBase64("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存到相册", toast());
        // Exactly one image file is written under DCIM/maqcode in the app's external files.
        assertEquals(1, new File(web.getExternalFilesDir(Environment.DIRECTORY_DCIM), "maqcode").list().length);

        ((AndroidInterfaceWeb) bridge(web, "GoPicture")).save_picture(server + "/img/00aa00.png");
        // This bridge fetches the image from the URL first; its toast text matches the earlier
        // save, so a shown-toast count of three marks that this second save has finished.
        TestSupport.waitFor(() -> "已保存到相册".equals(toast()) && ShadowToast.shownToastCount() == 3);
    }

    static WebChromeClient.FileChooserParams accept(String type) {
        // File-chooser parameters in open mode with one accepted MIME type, the shape the chrome
        // client receives from a page's file input.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType(type); }
        };
    }

    @Test
    public void fileInputAndFaceVideoOnThePage() {
        WebActivity web = page(home("13800000001", "S101", "一号小吃(文一店)"), Api.h5BaseUrl + "/store.html");
        WebView view = webViewOf(web);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // One slot per chooser, held in an array because the lambdas can only capture effectively
        // final locals.
        Uri[][] given = new Uri[2][];
        chrome.onShowFileChooser(view, uris -> given[0] = uris, accept("image/*"));
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        // An image chooser goes straight to a picker with request code 11.
        assertEquals(11, chooser.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked Uri reaches the page's callback unchanged.
        assertArrayEquals(new Uri[]{picked}, given[0]);

        chrome.onShowFileChooser(view, uris -> given[1] = uris, accept("video/*"));
        // A video chooser first asks for the camera, with request code 11 for the permission
        // request.
        assertEquals(11, shadowOf(web).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        web.onRequestPermissionsResult(11, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        // Granting it starts video capture with request code 17, and the recorded Uri goes to the
        // second callback.
        ShadowActivity.IntentForResult video = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(17, video.requestCode);
        Uri recorded = Uri.parse("content://media/external/video/media/3");
        shadowOf(web).receiveResult(video.intent, Activity.RESULT_OK, new Intent().setData(recorded));
        assertArrayEquals(new Uri[]{recorded}, given[1]);
    }

    static JsScanActivity scanner(WebActivity web) {
        ShadowActivity.IntentForResult request = shadowOf(web).getNextStartedActivityForResult();
        // Both scan bridges start JsScanActivity for result with code 1001; the scanner is built
        // from that same intent so its extras are kept.
        assertEquals(1001, request.requestCode);
        return Robolectric.buildActivity(JsScanActivity.class, request.intent).setup().get();
    }

    /** The scanner closed: hands its answer back to the page as Android would. */
    static JSONObject scanned(WebActivity web, JsScanActivity scanner) throws Exception {
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        // Delivers the scanner's result to the web screen's onActivityResult, which is what makes
        // the script checked afterwards run.
        shadowOf(web).receiveResult(scanner.getIntent(), Activity.RESULT_OK, result);
        // The scanner's answer sits in the scanResult extra as a JSON string.
        return new JSONObject(result.getStringExtra("scanResult"));
    }

    /** The camera read a code: the decoder hands it to the scanner's callback. */
    static void decoded(JsScanActivity scanner, String code) {
        // Calls the decoder callback directly with a QR result that has no raw bytes or points.
        scanner.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        // Half a second of main-loop time lets delayed work after a decode run before the test
        // checks the scanner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void scanForPayReturnsTheCodeToThePage() throws Exception {
        WebActivity web = page(home("13800000001", "S101", "一号小吃(文一店)"), Api.h5BaseUrl + "/store.html");
        // Granted first so the scanner does not stop at its own camera request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((AndroidInterfaceWebNew) bridge(web, "android")).scanCodeForPay("{\"payType\":\"wx\",\"payAmount\":\"12.50\"}");
        JsScanActivity scanner = scanner(web);
        assertEquals("扫码收款", ((TextView) scanner.findViewById(R.id.tv_title)).getText().toString());
        // The amount from the request JSON is shown with a currency sign, and the tip names the
        // one kind of code accepted.
        assertEquals("￥12.50", ((TextView) scanner.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("当前仅支持微信收款码", ((TextView) scanner.findViewById(R.id.tv_scan_tip)).getText().toString());

        decoded(scanner, "weixin://wxpay/bizpayurl?pr=abc");
        JSONObject result = scanned(web, scanner);
        // Code 0 with the raw code, pay type and amount echoed back, joined with | for one
        // comparison.
        assertEquals("0|weixin://wxpay/bizpayurl?pr=abc|wx|12.50", result.getString("code") + "|" + result.getString("result") + "|" + result.getString("payType") + "|" + result.getString("amount"));
        // The page receives the same JSON, quoted as a single string argument.
        assertEquals("scanCodeForPayResult(" + JSONObject.quote(result.toString()) + ")", lastScript());
    }

    @Test
    public void scannerChecksTheAmountAndTheWallet() throws Exception {
        WebActivity web = page(home("13800000001", "S101", "一号小吃(文一店)"), Api.h5BaseUrl + "/store.html");
        AndroidInterfaceWebNew bridge = bridge(web, "android");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each pair is an amount and the toast it raises: empty, zero and more than two decimals
        // are all rejected.
        String[][] bad = {{"", "金额不能为空"}, {"0", "金额格式不正确"}, {"1.234", "金额格式不正确"}};
        for (String[] amount : bad) {
            bridge.scanCodeForPay("{\"payType\":\"wx\",\"payAmount\":\"" + amount[0] + "\"}");
            JsScanActivity scanner = scanner(web);
            assertEquals(amount[1], toast());
            // After the toast the scanner closes once the delay passes, answering code 99.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals("99", scanned(web, scanner).getString("code"));
        }

        bridge.scanCodeForPay("{\"payType\":\"ali\",\"payAmount\":\"0.05\"}");
        JsScanActivity scanner = scanner(web);
        // A code of the wrong kind for this pay type is rejected with a toast, and the scanner
        // stays open for another try.
        decoded(scanner, "weixin://wxpay/bizpayurl?pr=abc");
        assertEquals("当前仅支持支付宝收款码", toast());
        assertFalse(scanner.isFinishing());
        decoded(scanner, "https://qr.alipay.com/fkx12345");
        // A code matching the pay type ends the scan and is returned as result.
        assertEquals("https://qr.alipay.com/fkx12345", scanned(web, scanner).getString("result"));
    }

    @Test
    public void scannerCancelAndCameraRefusal() throws Exception {
        WebActivity web = page(home("13800000001", "S101", "一号小吃(文一店)"), Api.h5BaseUrl + "/store.html");
        AndroidInterfaceWebNew bridge = bridge(web, "android");
        // Plain scan without camera permission, so the scanner asks for it itself.
        bridge.scanCode();
        JsScanActivity scanner = scanner(web);
        assertEquals("扫码", ((TextView) scanner.findViewById(R.id.tv_title)).getText().toString());
        // the system answers the scanner's own camera request (100): denied
        scanner.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("相机权限被拒绝，无法扫码", toast());
        // A refused camera closes the scanner with code 2.
        assertEquals("2", scanned(web, scanner).getString("code"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bridge.scanCode();
        scanner = scanner(web);
        scanner.onBackPressed();
        // Backing out of the scanner still returns OK, with code 1 inside the JSON.
        JSONObject result = scanned(web, scanner);
        assertEquals("1", result.getString("code"));
        // Plain scans answer the page through scanCodeResult rather than scanCodeForPayResult.
        assertEquals("scanCodeResult(" + JSONObject.quote(result.toString()) + ")", lastScript());
    }
}
