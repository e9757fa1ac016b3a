/*
 * JavaScript bridge for a web page: each @JavascriptInterface method can be called by name from
 * the page's scripts. The image, camera, date and refresh calls all go to the single onResult
 * callback. It receives the URL or base64 text for the two save calls and null for the other
 * three, so the handler cannot tell those three apart. invoke_native finishes the host activity,
 * and invoke_save opens TermianlInviteActivity with the two values the page passed in.
 */
package com.hz.hkrt.mercher.business.utils;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.hz.hkrt.mercher.business.news.TermianlInviteActivity;
import com.just.agentweb.AgentWeb;

public class AndroidInterfaceWeb {

    private AgentWeb agentWeb;
    private AppCompatActivity activity;
    private WebJsInterfaceCallback callback;

    private String tag = "AndroidInterfaceWeb";

    /**
     * The one callback that receives every result-type request from the page.
     */
    public interface WebJsInterfaceCallback {

        void onResult(String url);
    }

    public AndroidInterfaceWeb(AgentWeb agentWeb, AppCompatActivity activity, WebJsInterfaceCallback callback) {
        this.agentWeb = agentWeb;
        this.activity = activity;
        this.callback = callback;
    }

    //保存图片 h5前端接口
    @JavascriptInterface
    public void save_picture(String url) {
        callback.onResult(url);
    }

    //H5页面 app保存base64字符串的图片
    @JavascriptInterface
    public void save_base64_picture(String base64) {
        callback.onResult(base64);
    }

    @JavascriptInterface
    public void call_camera() {
        // Camera, date and refresh requests all arrive as onResult(null).
        callback.onResult(null);
    }

    @JavascriptInterface
    public void invoke_date() {
        callback.onResult(null);
    }

    @JavascriptInterface
    public void invoke_refresh() {

        callback.onResult(null);
    }

    //关闭当前页
    @JavascriptInterface
    public void invoke_native() {

        ActivityUtils.finishActivity(activity);
    }

    @JavascriptInterface
    public void invoke_save(String sn, String cust_phone) {

        Intent intent = new Intent(activity, TermianlInviteActivity.class);
        // The customer phone is stored under the extra key "code", not "phone", so the receiving
        // activity must read it under that name.
        intent.putExtra("code", cust_phone);
        intent.putExtra("sn", sn);
        ActivityUtils.startActivity(intent);
    }
}
