/*
 * Scans an order code, looks the order up on the server, then opens the matching H5 detail page
 * and closes. Each non-empty result is posted as searchNo to the query URL built from it. The JSON
 * reply is parsed into a QueryFrontBean, whose flag chooses between the refund page and the order
 * page. Camera lifecycle, dark hint and flashlight toggles work the same way as on the pay-scan
 * screen, and no intent extras are read.
 */
package com.hz.hkrt.mercher.business.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.Gson;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.bean.QueryFrontBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.utils.BarUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码查询订单
 */
public class QRCodeScanQueryActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    private ZXingView scanView;
    private boolean flashOn = false;
    private TextView lightOpenView, lightCloseView;
    private View statusBarView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_scan_query;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {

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
        ((TextView) findViewById(R.id.tv_title)).setText("查询订单");
        lightOpenView = findViewById(R.id.tv_light_open);
        lightCloseView = findViewById(R.id.tv_light_close);
        lightOpenView.setOnClickListener(this);
        lightCloseView.setOnClickListener(this);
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
        // The camera is held only between onStart and onStop, so it is released while the screen
        // is hidden.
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
        if (isDark) {
            lightOpenView.setVisibility(View.VISIBLE);
            // The contains check keeps the dark hint from being appended again on repeated dark
            // callbacks.
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                scanView.getScanBoxView().setTipText(tipText + "\n环境过暗，请打开闪光灯");
            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                // Truncating at the hint's index removes it and anything after it.
                int index = tipText.indexOf("\n环境过暗，请打开闪光灯");
                tipText = tipText.substring(0, index);
                scanView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // && binds tighter than ||, so the close view toggles only while the flash is on.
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
            final Map<String, Object> map = new HashMap<>();
            map.put("searchNo", result);
            // The code is sent both in the body and formatted into scanQuaryDetailUrl with
            // String.format.
            String url = String.format(Api.scanQuaryDetailUrl, result);
            // Spotting stops only in the success callback, so after a failed request scanning
            // keeps running and the user can scan again.
            NetData.post(QRCodeScanQueryActivity.this, url, map, new DataBack() {
                @Override
                public void onSuccess(String data) {
                    Gson gson = new Gson();
                    QueryFrontBean bean = gson.fromJson(data, QueryFrontBean.class);
                    scanView.stopSpot();
                    if (!resultHandled) {
                        resultHandled = true;
                        // A flag of "-1" opens the refund detail page, and any other flag opens
                        // the order detail page; both pass the bean's id, its payMode and the
                        // fixed value "debt".
                        if (bean.getFlag().equals("-1")) {
                            //跳转h5  退款详情
                            WebActivity.startWithPayInfo(QRCodeScanQueryActivity.this, Api.h5BaseUrl + "/refundDetails.html",bean.getId(), bean.getPayMode(), "debt", null);
                        } else {
                            //跳转h5  订单
                            WebActivity.startWithPayInfo(QRCodeScanQueryActivity.this, Api.h5BaseUrl + "/orderDetails.html", bean.getId(), bean.getPayMode(), "debt", null);
                        }
                        // Finishes the scanner once the web page has been started.
                        finish();
                    }
                }

                @Override
                public void onFailure(String errorInfo) {
                    // Shows the server's error text and leaves the scanner running.
                    Toast.makeText(QRCodeScanQueryActivity.this, errorInfo, Toast.LENGTH_LONG).show();

                }
            });
        }

    }

    /**
     * Lets only the first successful reply navigate, even if several scans sent requests.
     */
    private boolean resultHandled = false;

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("OpenCameraError", "打开相机出错");
    }
}
