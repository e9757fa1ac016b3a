/*
 * Scans a payment code with the camera and forwards it, with the extras this screen was opened
 * with, to PayResultActivity. readIntentExtras keeps the extras in fields, and initViews shows the
 * amount from extraSecond. The first non-empty scan result is sent on with those extras, and then
 * this screen closes. The camera runs between onStart and onStop, while a brightness callback and
 * two toggle views handle the flashlight and the dark hint.
 */
package com.hz.hkrt.mercher.business.home;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.blankj.utilcode.util.ActivityUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.utils.BarUtils;

/**
 * 扫码收款
 */
public class QRCodeScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    private ZXingView scanView;
    private boolean flashOn = false;
    private TextView lightOpenView, lightCloseView;
    private View statusBarView;
    /**
     * Intent extras kept so they can be passed unchanged to the result screen.
     */
    private String extra;
    private String extraSecond;
    private String clientIp;
    private TextView amountView;

    private void vibrate() {
        // Vibrates for 200 milliseconds as feedback after a handled scan.
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        extra = getIntent().getStringExtra("extra");
        extraSecond = getIntent().getStringExtra("extra_second");
        clientIp = getIntent().getStringExtra("clientIp");
    }

    @Override
    protected void initViews() {
        statusBarView = findViewById(R.id.v_statusbar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("扫码收款");
        lightOpenView = findViewById(R.id.tv_light_open);
        lightCloseView = findViewById(R.id.tv_light_close);
        lightOpenView.setOnClickListener(this);
        lightCloseView.setOnClickListener(this);
        amountView = findViewById(R.id.tv_amount);
        amountView.setText("￥" + extraSecond);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.transparent));
        scanView = findViewById(R.id.zxingview);
        scanView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera and spotting start on each onStart and the camera stops in onStop, so it is
        // released while the screen is hidden and resumes when the user returns.
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        scanView.onDestroy();
        super.onDestroy();
    }

    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = scanView.getScanBoxView().getTipText();
        // When the scene is dark, the open toggle is shown and the hint line is appended; the
        // contains check keeps repeated dark callbacks from adding it twice.
        if (isDark) {
            lightOpenView.setVisibility(View.VISIBLE);
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                scanView.getScanBoxView().setTipText(tipText + "\n环境过暗，请打开闪光灯");
            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                // Cutting the tip at the hint's index removes the hint and anything after it,
                // which restores the text that came before it.
                int index = tipText.indexOf("\n环境过暗，请打开闪光灯");
                tipText = tipText.substring(0, index);
                scanView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // && binds tighter than ||, so a tap on the open view always toggles, while a tap on the
        // close view toggles only when the flash is on.
        if (v.getId() == R.id.tv_light_open || v.getId() == R.id.tv_light_close && flashOn) {
            flashOn = !flashOn;
            if (flashOn) {
                scanView.openFlashlight();
                lightOpenView.setVisibility(View.GONE);
                lightCloseView.setVisibility(View.VISIBLE);
            } else {
                scanView.closeFlashlight();
                lightOpenView.setVisibility(View.VISIBLE);
                lightCloseView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        //防止重复提交
        Log.e("onScanQRCodeSuccess", "result:" + result);
        if (!TextUtils.isEmpty(result)) {
            // Recognition stops as soon as a non-empty result arrives.
            scanView.stopSpot();
            // resultHandled lets the hand-off run once, even if another result callback comes
            // before this activity finishes, so only one result screen is opened.
            if (!resultHandled) {
                resultHandled = true;
                Intent intent = new Intent(this, PayResultActivity.class);
                intent.putExtra("extra", extra);
                intent.putExtra("extra_second", extraSecond);
                // The scanned code goes under the extra_thrid key, next to the three extras
                // received.
                intent.putExtra("extra_thrid", result);
                intent.putExtra("clientIp", clientIp);
                ActivityUtils.startActivity(intent);
                ActivityUtils.finishActivity(this);
                vibrate();
            }

        }
    }

    /**
     * Set true on the first handled scan and not reset, because the activity finishes right after.
     */
    private boolean resultHandled = false;

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera error is only logged.
        Log.e("OpenCameraError", "打开相机出错");
    }
}
