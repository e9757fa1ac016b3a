/*
 * JavaScript bridge that lets a web page reach native features through a callback interface. Calls
 * with no arguments go straight to the callback. pickImage and scanCodeForPay take one JSON string
 * and read named fields from it, and the get* methods return the callback's strings to the page as
 * the call's return value. closeWebView finishes the host activity directly, without using the
 * callback.
 */
package com.hz.hkrt.mercher.business.utils;

import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.just.agentweb.AgentWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidInterfaceWebNew {

    private AgentWeb agentWeb;
    private AppCompatActivity activity;
    private WebJsInterfaceCallback callback;

    private String tag = "AndroidInterfaceWebNew";

    /**
     * Every page request except closeWebView goes through this interface. The four String getters
     * must answer on the spot because their values are returned to the page.
     */
    public interface WebJsInterfaceCallback {

        void onScanCode();
        void onSavePictureBase64(String base64);
        void onPickImage(String selectType);
        /**
         * These getters run inside the page's script call, so a slow implementation keeps the
         * page's script waiting for its value.
         */
        String getToken();
        String getMerchantInfo();
        String getStoreInfo();
        String getAgentInfo();
        void onCallRobot();

        void onScanCodeForPay(String payType, String payAmount);
    }

    public AndroidInterfaceWebNew(AgentWeb agentWeb, AppCompatActivity activity, WebJsInterfaceCallback callback) {
        this.agentWeb = agentWeb;
        this.activity = activity;
        this.callback = callback;
    }


    //关闭当前页
    @JavascriptInterface
    public void closeWebView() {

        ActivityUtils.finishActivity(activity);
    }

    @JavascriptInterface
    public void scanCode() {
        callback.onScanCode();
    }

    @JavascriptInterface
    public void callRobot() {

        callback.onCallRobot();
    }

    // 选择图片
    @JavascriptInterface
    public void pickImage(String json) {
        try {
            // The page sends something like {"selectType":"x"}. A malformed string or a missing
            // key raises JSONException, which is rethrown unchecked rather than ignored.
            JSONObject jsonObject = new JSONObject(json);
            String selectType = jsonObject.getString("selectType");
            callback.onPickImage(selectType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    // 保存base64图片
    @JavascriptInterface
    public void savePictureBase64(String base64) {
        callback.onSavePictureBase64(base64);
    }

    // 获取token 数据
    @JavascriptInterface
    public String getToken() {

       return callback.getToken();
    }

    // 获取商户数据（登录用户）
    @JavascriptInterface
    public String getCurrentMerchant() {

      return  callback.getMerchantInfo();
    }

    // 获取门店数据
    @JavascriptInterface
    public String getCurrentStore() {

        return callback.getStoreInfo();
    }

    // 获取代理商数据
    @JavascriptInterface
    public String getCurrentAgent() {

        return callback.getAgentInfo();
    }

    // 扫码支付
    @JavascriptInterface
    public void scanCodeForPay(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);

            String payType = jsonObject.getString("payType");
            // payAmount is read as a string and passed on unchanged, so
            // {"payType":"x","payAmount":"12.50"} reaches the callback as "12.50". A missing field
            // throws, as in pickImage.
            String payAmount = jsonObject.getString("payAmount");
            callback.onScanCodeForPay(payType, payAmount);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
