/*
 * Launches the scan activity with request code 1001 and turns its result into a callback.
 * startNormalScan sends no extras, while startPayScan passes the pay type and amount under the
 * "extra" and "extra_second" keys the scan activity reads. The host activity must forward its own
 * onActivityResult here, and the callbacks must be set before the result arrives.
 */
package com.hz.hkrt.mercher.business.utils;

import android.app.Activity;
import android.content.Intent;

public class ScanHelper {

    private Activity activity;

    private OnPayScanResultCallback payCallback;
    private OnNormalScanResultCallback normalCallback;

    private boolean isPayScan = false;

    public interface OnPayScanResultCallback {
        void onResult(String result);
    }

    public interface OnNormalScanResultCallback {
        void onResult(String result);
    }

    public void setNormalScanResultCallback(OnNormalScanResultCallback callback) {
        this.normalCallback = callback;
    }

    public void setPayScanResultCallback(OnPayScanResultCallback callback) {
        this.payCallback = callback;
    }

    public ScanHelper(Activity activity) {
        this.activity = activity;
    }

    public void startNormalScan() {
        isPayScan = false;
        Intent intent = new Intent(activity, JsScanActivity.class);
        activity.startActivityForResult(intent, 1001);
    }

    public void startPayScan(String payType, String amount) {
        isPayScan = true;
        Intent intent = new Intent(activity, JsScanActivity.class);
        intent.putExtra("extra", payType);
        intent.putExtra("extra_second", amount);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Ignores anything other than request 1001 with RESULT_OK and a "scanResult" extra. A "pay"
     * result goes to the pay callback if one is set and otherwise falls through to the normal
     * callback; with neither set, the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1001 || resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("scanResult")) return;

        String resultStr = data.getStringExtra("scanResult");

        String scanType = data.getStringExtra("scanType");

        if ("pay".equals(scanType)) {
            // 支付扫码结果
            if (payCallback != null) {
                payCallback.onResult(resultStr);
                return;
            }
        }
        // 普通扫码结果（未设置支付回调时也交给普通回调）
        if (normalCallback != null) {
            normalCallback.onResult(resultStr);
        }
    }
}
