/*
 * Runs a continuous camera scan and hands the decoded text back to its caller as a JSON string in
 * the "scanResult" extra, with a "scanType" of "normal" or "pay", and every result it sets uses
 * RESULT_OK. The "extra" (pay type) and "extra_second" (amount) intent values choose the mode.
 * With neither set, any code is accepted; with either set, the amount is checked first, and the
 * header and code filter then follow the pay type. Each decoded code goes through barcodeResult,
 * which debounces it, and then handleScanResult, which filters it and finishes. Those two share
 * scanHandled, lastScanCode and lastScanTime, and resetScanState clears all three when a code is
 * rejected.
 */
package com.hz.hkrt.mercher.business.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.common.utils.BarUtils;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import org.json.JSONObject;

public class JsScanActivity extends AppCompatActivity implements BarcodeCallback {

    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;

    private View statusBarView;
    private TextView titleText;
    private TextView amountText;
    private TextView tipText;
    private LinearLayout payMethodsLayout;
    private ImageView wechatIcon;
    private ImageView alipayIcon;
    private ImageView unionPayIcon;
    private ImageView douyinIcon;

    /**
     * Pay type taken from the "extra" intent value. "wx", "ali", "union" and "dy" each select one
     * code filter and one icon; any other non-empty value shows all icons and accepts any code.
     */
    private String payType;
    /**
     * Amount string from "extra_second". It is shown with a currency sign and echoed back in every
     * result JSON, as an empty string when null.
     */
    private String amount;

    // 防止重复回调的标志
    private boolean scanHandled = false;
    
    // 连续扫描时的去重控制
    private String lastScanCode = "";
    /**
     * Time in ms of the last accepted sighting of lastScanCode. A repeat of that code counts only
     * once 2000 ms have passed since this time.
     */
    private long lastScanTime = 0;
    /**
     * Main-looper handler that runs the 500 ms delayed scan. Keeping this one instance lets
     * onPause and onDestroy remove the pending task.
     */
    private Handler handler;
    /**
     * The single delayed task. Each new code replaces it, so only the latest code still inside its
     * 500 ms window gets handled.
     */
    private Runnable pendingRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.transparent));

        setContentView(R.layout.activity_js_scan);

        payType = getIntent().getStringExtra("extra");
        amount = getIntent().getStringExtra("extra_second");
        handler = new Handler(Looper.getMainLooper());

        // 支付码校验
        if (!isEmpty(payType) || !isEmpty(amount)) {
            // Pay mode starts when either value is present, so a pay type with a blank amount
            // fails here: "wx" with "" shows the toast and ends with status "99". The return skips
            // initViews, which leaves captureManager null; the lifecycle methods check for that
            // before using it.
            if (isEmpty(amount)) {
                Toast.makeText(JsScanActivity.this, "金额不能为空", Toast.LENGTH_SHORT).show();
                scheduleFinishOnError();
                return;
            }
            if (!isValidAmount(amount)) {
                Toast.makeText(JsScanActivity.this, "金额格式不正确", Toast.LENGTH_SHORT).show();
                scheduleFinishOnError();
                return;
            }
        }

        initViews(savedInstanceState);
        // Runs after initViews, so barcodeView already exists when the grant callback resumes it.
        requestCameraPermission();
    }

    /**
     * Accepts a positive integer with no leading zero, optionally followed by one or two decimals,
     * or 0 followed by one or two decimals. "12", "12.5" and "0.05" pass; "0", "012", "1.234" and
     * ".5" fail.
     */
    private boolean isValidAmount(String amount) {
        if (isEmpty(amount)) return false;
        // 允许正整数（无小数位）或最多两位小数
        return amount.matches("^([1-9]\\d*(\\.\\d{1,2})?)$|^0\\.\\d{1,2}$");
    }

    /**
     * Binds the views, picks the header for the mode, gives the intent and saved state to
     * CaptureManager, then starts continuous decoding with this activity as the callback, so every
     * decoded frame reaches barcodeResult.
     */
    private void initViews(Bundle savedInstanceState) {
        // 获取引用
        statusBarView = findViewById(R.id.v_statusbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.tv_title);
        amountText = findViewById(R.id.tv_amount);
        tipText = findViewById(R.id.tv_scan_tip);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        payMethodsLayout = findViewById(R.id.ll_pay_methods);
        wechatIcon = findViewById(R.id.iv_wechat);
        alipayIcon = findViewById(R.id.iv_alipay);
        unionPayIcon = findViewById(R.id.iv_unionpay);
        douyinIcon = findViewById(R.id.iv_douyin);

        // 状态栏适配
        BarUtils.adaptStatusBarView(statusBarView);

        // 绑定返回
        toolbar.setNavigationOnClickListener(this::onBackClick);

        // 设置UI（根据是否有 extra 不同展示）
        if (isEmpty(payType) && isEmpty(amount)) {
            showDefaultHeader();
        } else {
            updateHeaderForPayType();
        }

        // 初始化 CaptureManager
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);

        // 设置扫描回调
        barcodeView.decodeContinuous(this);
    }

    /**
     * 显示默认标题栏
     */
    private void showDefaultHeader() {
        titleText.setText("扫码");

        amountText.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        payMethodsLayout.setVisibility(View.GONE);
    }

    /**
     * 更新标题栏（支付模式：数字金额）
     */
    private void updateHeaderForPayType() {
        // 设置标题和金额
        if (!isEmpty(amount)) {
            titleText.setText("扫码收款");
            amountText.setText("\uffe5" + amount);
            amountText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("扫码");
            amountText.setVisibility(View.GONE);
        }

        tipText.setVisibility(View.VISIBLE);
        payMethodsLayout.setVisibility(View.VISIBLE);

        // Each known type shows exactly one icon plus its tip text, and getPayTypeTip repeats that
        // text for the rejection toast. An amount with an empty pay type falls to the last branch
        // and shows all four icons.
        if ("wx".equals(payType)) {
            tipText.setText("当前仅支持微信收款码");
            wechatIcon.setVisibility(View.VISIBLE);
            alipayIcon.setVisibility(View.GONE);
            unionPayIcon.setVisibility(View.GONE);
            douyinIcon.setVisibility(View.GONE);
        } else if ("ali".equals(payType)) {
            tipText.setText("当前仅支持支付宝收款码");
            wechatIcon.setVisibility(View.GONE);
            alipayIcon.setVisibility(View.VISIBLE);
            unionPayIcon.setVisibility(View.GONE);
            douyinIcon.setVisibility(View.GONE);
        } else if ("union".equals(payType)) {
            tipText.setText("当前仅支持银联云闪付收款码");
            wechatIcon.setVisibility(View.GONE);
            alipayIcon.setVisibility(View.GONE);
            unionPayIcon.setVisibility(View.VISIBLE);
            douyinIcon.setVisibility(View.GONE);
        } else if ("dy".equals(payType)) {
            tipText.setText("当前仅支持抖音收款码");
            wechatIcon.setVisibility(View.GONE);
            alipayIcon.setVisibility(View.GONE);
            unionPayIcon.setVisibility(View.GONE);
            douyinIcon.setVisibility(View.VISIBLE);
        } else {
            // 如果支付类型未知，显示全部图标
            tipText.setText("将二维码/条码放入框内，即可自动扫描");
            wechatIcon.setVisibility(View.VISIBLE);
            alipayIcon.setVisibility(View.VISIBLE);
            unionPayIcon.setVisibility(View.VISIBLE);
            douyinIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null and whitespace-only strings both count as empty, so an amount of " " is treated as
     * missing.
     */
    private boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * 扫码回调：新码延迟500ms处理，相同码2秒内忽略
     */
    @Override
    public void barcodeResult(BarcodeResult result) {
        // The decoder calls this for each decoded frame, so the same code usually arrives many
        // times in a row.
        if (result == null || result.getText() == null) return;

        String currentCode = result.getText();
        Log.d("JsScanActivity", "扫码结果: " + currentCode);

        // Checked after logging, so frames that arrive while a result is being handled are still
        // logged but then dropped.
        if (scanHandled) return;

        long currentTime = System.currentTimeMillis();

        // 1. 新码：更新状态并延迟处理
        if (!currentCode.equals(lastScanCode)) {
            // Trace: code A at 0 ms is scheduled for 500 ms. A again at 300 ms is dropped by the
            // 2000 ms rule. B at 400 ms cancels A and is scheduled for 900 ms, so only B is
            // handled.
            lastScanCode = currentCode;
            lastScanTime = currentTime;
            scheduleScan(currentCode);
            return;
        }

        // 2. 2秒内相同码直接忽略
        if (currentTime - lastScanTime < 2000) {
            return;
        }

        // 3. 超过2秒的相同码立即处理
        lastScanTime = currentTime;
        // Reached only when the same code is seen again at least 2000 ms after lastScanTime, for
        // example after onPause removed its delayed task. handleScanResult still returns early if
        // an earlier task already handled it.
        handleScanResult(currentCode);
    }
    
    /**
     * Removing the earlier task before posting the new one means that when codes change quickly,
     * only the last one is handled.
     */
    private void scheduleScan(String code) {
        // 取消之前的待处理任务
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        pendingRunnable = () -> onDelayedScan(code);
        handler.postDelayed(pendingRunnable, 500);
    }

    private void onDelayedScan(String code) {
        handleScanResult(code);
    }

    /**
     * An empty pay type (normal scan) or an unrecognised one accepts any code. Otherwise the code
     * must pass the matcher for that type.
     */
    private boolean isCodeValid(String code) {
        if (isEmpty(payType)) {
            return true; // 普通扫码不过滤
        }
        if ("wx".equals(payType)) {
            return isWechatCode(code);
        } else if ("ali".equals(payType)) {
            return isAlipayCode(code);
        } else if ("union".equals(payType)) {
            return isUnionPayCode(code);
        } else if ("dy".equals(payType)) {
            return isDouyinCode(code);
        }
        return true;
    }

    /**
     * code is a status string: "0" success, "1" user cancel, "2" camera denied, "99" bad or empty
     * amount. result is the scanned text or null. payType and amount are echoed back with null
     * turned into an empty string, and the catch builds the same fields by string concatenation.
     */
    private String buildResultJson(String code, String message, String result) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("message", message);
            json.put("result", result);
            json.put("payType", payType == null ? "" : payType);
            json.put("amount", amount == null ? "" : amount);
            return json.toString();
        } catch (Exception e) {
            Log.e("JsScanActivity", "JSON build error", e);
            return "{\"code\":" + code
                    + ",\"message\":\"" + message
                    + "\",\"result\":\"" + (result == null ? "" : result)
                    + "\",\"payType\":\"" + (payType == null ? "" : payType)
                    + "\",\"amount\":\"" + (amount == null ? "" : amount) + "\"}";
        }
    }

    /**
     * scanHandled is set and the camera paused first, so no later frame can start a second result
     * while this one runs. On rejection, resetScanState undoes both and clears the dedup record,
     * so rescanning the same wrong code is scheduled again after 500 ms and shows the toast again.
     */
    private void handleScanResult(String code) {
        if (scanHandled) return;
        scanHandled = true;

        barcodeView.pause();
        
        // 支付码匹配
        if (!isCodeValid(code)) {
            Toast.makeText(this, getPayTypeTip(), Toast.LENGTH_SHORT).show();
            resetScanState();
            return;
        }

        Log.d("JsScanActivity", "扫码成功: " + code);
        Intent intent = new Intent();
        String result = buildResultJson("0", "扫码成功", code);
        intent.putExtra("scanResult", result);
        // scanType is "normal" only when both extras are empty; ScanHelper routes the result on
        // this value.
        intent.putExtra("scanType", (isEmpty(payType) && isEmpty(amount)) ? "normal" : "pay");
        setResult(RESULT_OK, intent);
        finish();
    }

    private String getPayTypeTip() {
        if ("wx".equals(payType)) return "当前仅支持微信收款码";
        if ("ali".equals(payType)) return "当前仅支持支付宝收款码";
        if ("union".equals(payType)) return "当前仅支持银联云闪付收款码";
        if ("dy".equals(payType)) return "当前仅支持抖音收款码";
        return "当前仅支持（微信/支付宝/银联云闪付/抖音）收款码";
    }

    private void resetScanState() {
        scanHandled = false;
        lastScanCode = ""; // 重置去重记录
        lastScanTime = 0;
        barcodeView.resume();
    }

    /**
     * Shared by the toolbar and system back paths. It reports status "1" with RESULT_OK, so the
     * caller sees the cancellation in the JSON rather than in the result code.
     */
    private void cancelScan() {
        Intent intent = new Intent();
        String result = buildResultJson("1", "用户取消扫码", null);
        intent.putExtra("scanResult", result);
        intent.putExtra("scanType", (isEmpty(payType) && isEmpty(amount)) ? "normal" : "pay");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Uses a new Handler instead of the handler field, so onPause and onDestroy do not remove this
     * task and the finish still runs 500 ms after the toast.
     */
    private void scheduleFinishOnError() {
        new Handler(Looper.getMainLooper()).postDelayed(this::finishWithInvalidAmount, 500);
    }

    private void finishWithInvalidAmount() {
        Intent intent = new Intent();
        String result = buildResultJson("99", "金额格式不正确或为空", null);
        intent.putExtra("scanResult", result);
        intent.putExtra("scanType", "pay");
        setResult(RESULT_OK, intent);
        finish();
    }

    private void finishWithPermissionDenied() {
        Intent intent = new Intent();
        String result = buildResultJson("2", "相机权限被拒绝", null);
        intent.putExtra("scanResult", result);
        intent.putExtra("scanType", (isEmpty(payType) && isEmpty(amount)) ? "normal" : "pay");
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean isWechatCode(String code) {
        if (isEmpty(code)) return false;
        return code.contains("weixin://") ||
                code.contains("wxpay://") ||
                code.toLowerCase().contains("wechat");
    }

    /**
     * Any text containing lowercase "alipay" or the Chinese literal passes; uppercase "ALIPAY"
     * does not.
     */
    private boolean isAlipayCode(String code) {
        if (isEmpty(code)) return false;
        return code.contains("alipay://") ||
                code.contains("支付宝") ||
                code.contains("alipay");
    }

    /**
     * The prefix tests run on the raw text, so any code starting with "62" passes, including the
     * 19-digit "623232" codes that isDouyinCode also accepts.
     */
    private boolean isUnionPayCode(String code) {
        if (isEmpty(code)) return false;
        return code.startsWith("62") ||
                code.startsWith("UP") ||
                code.contains("银联") ||
                code.contains("UnionPay") ||
                code.toLowerCase().contains("upwallet");
    }

    /**
     * The whole text must match: "623232" plus 13 digits makes 19 characters, and "35" plus 16 or
     * 17 digits makes 18 or 19.
     */
    private boolean isDouyinCode(String code) {
        if (isEmpty(code)) return false;
        // 抖音支付码格式：
        // 1. 623232 开头，后面跟13位数字
        // 2. 35 开头，后面跟16-17位数字
        return code.matches("^623232\\d{13}$") ||
                code.matches("^35\\d{16,17}$");
    }

    // 其他回调
    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {}

    // Activity 生命周期
    @Override protected void onResume() { super.onResume(); if (captureManager != null) { captureManager.onResume(); } }
    /**
     * Removing the pending task drops a code still inside its 500 ms window. lastScanCode keeps
     * that code, so after resume it is ignored until 2000 ms have passed and is then handled at
     * once.
     */
    @Override protected void onPause() {
        super.onPause();
        if (captureManager != null) {
            captureManager.onPause();
        }
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        if (captureManager != null) {
            captureManager.onDestroy();
        }
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureManager != null) {
            captureManager.onSaveInstanceState(outState);
        }
    }
    /**
     * System back sends a cancel result with status "1" instead of finishing with no result set.
     */
    @Override public void onBackPressed() { cancelScan(); }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code passed by requestCameraPermission. When the permission is
        // already granted, no request is made and this callback never runs.
        if (requestCode == 100) {
            // An empty grantResults array, as happens for an interrupted request, is treated as a
            // denial and ends the scan with status "2".
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                barcodeView.resume();
            } else {
                Toast.makeText(this, "相机权限被拒绝，无法扫码", Toast.LENGTH_SHORT).show();
                finishWithPermissionDenied();
            }
        }
    }

    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 100);
        }
    }

    // 标题栏返回按钮点击
    private void onBackClick(View view) {
        cancelScan();
    }
}
