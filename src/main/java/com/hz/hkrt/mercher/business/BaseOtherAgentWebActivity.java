/*
 * Abstract activity that hosts an AgentWeb page inside a container the subclass supplies. Either
 * setContentView overload sets the layout and then calls initAgentWeb. That method builds the
 * AgentWeb from the overridable hooks (parent view, clients, settings, layout, URL), loads the
 * page and then applies a fixed set of WebSettings. Lifecycle callbacks and key presses are
 * forwarded to the AgentWeb once it exists. The activity also answers file-chooser results through
 * filePathCallback and handles camera permission results for request codes 11 and 12, passing
 * grants to an H5FaceWebChromeClient and otherwise offering the system settings page or resetting
 * WBH5FaceVerifySDK.
 */
package com.hz.hkrt.mercher.business;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.utils.H5FaceWebChromeClient;
import com.hz.hkrt.mercher.business.utils.WBH5FaceVerifySDK;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public abstract class BaseOtherAgentWebActivity extends AppCompatActivity {

    /**
     * Null until the first setContentView, and each later setContentView replaces it; every
     * lifecycle and key handler checks it before use.
     */
    protected AgentWeb agentWeb;
    private ErrorLayoutEntity errorLayoutEntity;
    private MiddlewareWebChromeBase middlewareWebChrome;
    private MiddlewareWebClientBase middlewareWebClient;
    private H5FaceWebChromeClient faceWebChromeClient = new H5FaceWebChromeClient(this);
    /**
     * Pending reply for a web file picker. A result with fileChooserRequestCode is handled only
     * while this is non-null, and it is cleared after one reply; this class itself only ever
     * clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Passed through to the face client when request code 11 is granted.
     */
    public boolean recordVerify;
    /**
     * Static and not final, so a change affects every instance; onActivityResult compares against
     * it.
     */
    public static int fileChooserRequestCode = 100;
    /**
     * The settings prompt currently on screen; either button dismisses it and sets this back to
     * null.
     */
    AlertDialog permissionDialog;

    /**
     * On Android 6 and later, only Wi-Fi or cellular transport counts as connected, so an active
     * network of another transport such as Ethernet is reported as disconnected. Older versions
     * accept any connected active network, and a missing ConnectivityManager counts as
     * disconnected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
            return nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
        } else {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
    }

    /**
     * Turns a picker result into the Uri array the page receives. With several items selected,
     * ClipData gives one Uri per item, so two photos produce an array of two. A cancelled pick or
     * a null intent passes null, which WebView treats as a cancelled choice, and the callback is
     * then cleared so it answers only once.
     */
    private void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        //文件选择回调
        if (requestCode == fileChooserRequestCode && filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // Checked after the ClipData loop, so when both are present the single data-string
                // Uri replaces the array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    private void promptPermission(final int requestCode) {
        showPermissionDialog(requestCode);
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. "确定" dismisses it and opens
     * this app's settings page with the same request code; "取消" dismisses it and resets the face
     * SDK's receive state, the same reset onPermissionRefused performs.
     */
    private void showPermissionDialog(final int requestCode) {
        permissionDialog = new AlertDialog.Builder(BaseOtherAgentWebActivity.this)
                .setTitle("权限申请提示")
                .setMessage("请前往设置->应用->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                        permissionDialog = null;
                        openAppSettings(requestCode);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                        permissionDialog = null;
                        WBH5FaceVerifySDK.getInstance().resetReceive();
                    }
                }).setCancelable(false).show();
    }

    // 打开本应用的系统设置页
    private void openAppSettings(int requestCode) {
        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
        // Launches only when some activity can handle the intent; otherwise nothing happens and
        // the dialog is already gone. The result returns to onActivityResult, which handles only
        // fileChooserRequestCode, so coming back from settings with code 11 or 12 reaches only
        // super.
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    private void onPermissionRefused() {
        Toast.makeText(BaseOtherAgentWebActivity.this, "用户拒绝了权限,5秒后按钮可再点击", Toast.LENGTH_SHORT).show();
        WBH5FaceVerifySDK.getInstance().resetReceive();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb consumes the key, true is returned and the activity's default handling,
        // such as finishing on back, is skipped.
        if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check only logs; loading goes ahead either way.
        if (isNetworkConnected()) {
            System.out.println("网络已连接");
        } else {
            System.out.println("网络未连接");
        }
    }

    @Override
    protected void onResume() {

        if (agentWeb != null) agentWeb.getWebLifeCycle().onResume();

        super.onResume();

    }

    @Override
    protected void onPause() {

        if (agentWeb != null) agentWeb.getWebLifeCycle().onPause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (agentWeb != null) agentWeb.getWebLifeCycle().onDestroy();

        super.onDestroy();
    }

    /**
     * Both overloads build the web view right after the layout is set, so getAgentWebParent can
     * find its container in the new layout. setContentView(View, LayoutParams) is not overridden
     * and does not build it.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initAgentWeb();
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initAgentWeb();
    }

    /**
     * Returning null leaves creation of the WebView to AgentWeb; override to supply one.
     */
    @Nullable
    protected WebView getWebView() {
        return null;
    }

    @Nullable
    protected IWebLayout getWebLayout() {
        return null;
    }

    @NonNull
    protected abstract ViewGroup getAgentWebParent();

    /**
     * Passed with getIndicatorHeight to useDefaultIndicator; subclasses override both to style the
     * progress bar.
     */
    @ColorInt
    protected int getIndicatorColor() {
        return -1;
    }

    protected int getIndicatorHeight() {
        return -1;
    }

    /**
     * A subclass that overrides this hook also replaces the script injection done below.
     */
    @Nullable
    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After this log, the page gets polyfills for Object.assign and Promise, each
                // added only when the page lacks it. The Promise version supports only then and
                // catch and runs callbacks synchronously, and then returns the same object. So in
                // new Promise(r => r(1)).then(a).then(b), both a and b receive 1, and an exception
                // thrown in the executor goes to the catch callbacks.
                Log.d("BaseAgentWebActivity", "Page finished: " + url);

                // 注入 Object.assign 和 Promise 的 polyfill
                view.evaluateJavascript(
                        "javascript:(" +
                                "function() {  " +
                                "// ES6 Object.assign polyfill  \n" +
                                "if (typeof Object.assign !== 'function') {    " +
                                "Object.assign = function(target) {      " +
                                "if (target == null) {        " +
                                "throw new TypeError('Cannot convert undefined or null to object');      }      " +
                                "var to = Object(target);      " +
                                "for (var index = 1; index < arguments.length; index++) {        " +
                                "var nextSource = arguments[index];        " +
                                "if (nextSource != null) {          " +
                                "for (var nextKey in nextSource) {            " +
                                "if (Object.prototype.hasOwnProperty.call(nextSource, nextKey)) {              " +
                                "to[nextKey] = nextSource[nextKey];            }          }        }      }      " +
                                "return to;    };  }    // Promise polyfill简化版  \n" +
                                "if (typeof Promise === 'undefined') {    " +
                                "window.Promise = function(callback) {      " +
                                "var resolved = false;      var rejected = false;      " +
                                "var result = null;      var error = null;      " +
                                "var thenCallbacks = [];      var catchCallbacks = [];            " +
                                "function resolve(value) {        if (!resolved && !rejected) {          " +
                                "resolved = true;          result = value;          " +
                                "thenCallbacks.forEach(function(cb) { cb(result); });        }      }            " +
                                "function reject(err) {        if (!resolved && !rejected) {          " +
                                "rejected = true;          error = err;          " +
                                "catchCallbacks.forEach(function(cb) { cb(error); });        }      }            " +
                                "try {        callback(resolve, reject);      } catch (e) {        reject(e);      }            " +
                                "this.then = function(onFulfilled) {        if (resolved) {          " +
                                "onFulfilled(result);        } else {          thenCallbacks.push(onFulfilled);        }        return this;      };            " +
                                "this.catch = function(onRejected) {        if (rejected) {          " +
                                "onRejected(error);        } else {          catchCallbacks.push(onRejected);        }        return this;      };    };  }})()",
                        null
                );
            }
        };
    }


    @Nullable
    public DefaultWebClient.OpenOtherPageWays getOpenOtherPageWays() {
        return null;
    }

    @Nullable
    protected PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    @Nullable
    public IAgentWebSettings createAgentWebSettings() {
        // initAgentWeb passes this to setAgentWebWebSettings; whatever it sets can later be
        // overridden by configureWebSettings.
        return AbsAgentWebSettings.getInstance();
    }

    @Nullable
    public AgentWebUIControllerImplBase getAgentWebUIController() {
        return null;
    }

    @Nullable
    protected WebChromeClient getWebChromeClient() {
        // The field is initialised at construction, before initAgentWeb can run, so this returns a
        // client unless overridden.
        return webChromeClient;
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 进度更新时的处理
            Log.d("BaseAgentWebActivity", "Progress: " + newProgress + "%");
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // 控制台日志输出
            Log.d("BaseAgentWebActivity", "Console: " + consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");

            // Returning true marks the message as handled, so WebView does not log it again
            // itself.
            return true;
        }

    };


    /**
     * Subclasses override this to supply the page that initAgentWeb passes to go().
     */
    @Nullable
    protected String getUrl() {
        return null;
    }

    /**
     * Created on first request and reused, so every rebuild of the web view uses the same error
     * layout.
     */
    @NonNull
    protected ErrorLayoutEntity getErrorLayoutEntity() {
        if (this.errorLayoutEntity == null) this.errorLayoutEntity = new ErrorLayoutEntity();
        return this.errorLayoutEntity;
    }

    /**
     * Each call makes a new middleware with no overrides; the field keeps only the latest one.
     */
    @NonNull
    protected MiddlewareWebChromeBase createMiddlewareWebChrome() {
        this.middlewareWebChrome = new MiddlewareWebChromeBase() {
        };
        return this.middlewareWebChrome;
    }

    @NonNull
    protected MiddlewareWebClientBase createMiddlewareWebClient() {
        this.middlewareWebClient = new MiddlewareWebClientBase() {
        };
        return this.middlewareWebClient;
    }


    /**
     * Builds or rebuilds the AgentWeb. If one already exists, its cache, history and form data are
     * cleared, and every cookie in the shared CookieManager is removed, which affects all WebViews
     * in the process. A new AgentWeb is then attached to the subclass's parent at full size, built
     * from every hook above, and loads getUrl(). Debugging and configureWebSettings are applied to
     * the new instance afterwards.
     */
    protected void initAgentWeb() {
        if (agentWeb != null) {
            WebView webView = agentWeb.getWebCreator().getWebView();
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // removeAllCookies exists from Lollipop on; older versions fall back to the
                // deprecated removeAllCookie.
                android.webkit.CookieManager.getInstance().removeAllCookies(null);
            } else {
                android.webkit.CookieManager.getInstance().removeAllCookie();
            }
        }
        ErrorLayoutEntity mErrorLayoutEntity = getErrorLayoutEntity();
        // getAgentWebParent must already return a view in the current layout, which is why
        // setContentView calls this only after super.
        agentWeb = AgentWeb.with(this).setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
                .setAgentWebWebSettings(createAgentWebSettings())
                .setWebViewClient(getWebViewClient())
                .setWebChromeClient(getWebChromeClient())
                .setWebView(getWebView())
                .setPermissionInterceptor(getPermissionInterceptor()) // 设置权限拦截器，用于处理网页权限请求
                .setWebLayout(getWebLayout())
                .setAgentWebUIController(getAgentWebUIController())
                .interceptUnkownUrl()
                .setOpenOtherPageWays(getOpenOtherPageWays())
                .useMiddlewareWebChrome(createMiddlewareWebChrome())
                .useMiddlewareWebClient(createMiddlewareWebClient())
                .setAgentWebWebSettings(createAgentWebSettings())
                .setMainFrameErrorView(mErrorLayoutEntity.errorLayoutId, mErrorLayoutEntity.reloadViewId)
                .createAgentWeb()
                .ready()
                .go(getUrl());

        // 启用调试模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is enabled only in debuggable builds.
            WebView.setWebContentsDebuggingEnabled(isDebuggable());
        }

        // Applied after the AgentWeb is ready, so these values take precedence over anything set
        // earlier on the same WebSettings.
        WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
        configureWebSettings(webSettings);

        // 添加一些调试用的JavaScript代码
        agentWeb.getJsAccessEntrace().quickCallJs("console.log('WebView JavaScript engine test');");

        agentWeb.getWebCreator().getWebView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(isDebuggable());
        }

    }

    /**
     * True when the application's debuggable flag is set.
     */
    private boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Fixed settings for every page. Text zoom 100 ignores the system font scale. Pinch zoom works
     * but the on-screen zoom buttons are hidden. Wide viewport with overview mode fits wide pages
     * to the screen width.
     */
    private void configureWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // Long.MAX_VALUE leaves the app cache without a practical size limit.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getApplicationContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());

        // 允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all
            // of it.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Pages are always fetched from the network rather than the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pages loaded from file URLs cannot reach other files or origins, though general file
        // access stays enabled above.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        // 使用 UTF-8 编码
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);

        // 修改用户代理
        settings.setUserAgentString(
                "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; Mobile) " +
                        "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Mobile Safari/537.36"
        );
    }

    /**
     * Every result goes to super first; only file-chooser results are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == fileChooserRequestCode && filePathCallback != null) {
            onFileChooserResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only grantResults[0] is read, and an empty array (an interrupted request) does nothing. On
     * denial, a false from shouldShowRequestPermissionRationale means the user can no longer be
     * asked, so the settings prompt is shown. A true means an ordinary refusal, which goes to
     * onPermissionRefused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 11 forwards recordVerify to the face client's record-permission callback; when
            // the user can no longer be asked, a long toast is shown before the settings prompt.
            case 11:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("BaseAgentWebActivity", "PERMISSION_QUEST_CAMERA_RECORD_VERIFY GRANTED ");
                        faceWebChromeClient.onCameraRecordPermissionGranted(recordVerify);
                    } else {
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                        if (!showRationale) {
                            Toast.makeText(BaseOtherAgentWebActivity.this, "请前往设置->应用->权限中打开相机权限，否则功能无法正常运行", Toast.LENGTH_LONG).show();
                            promptPermission(11);
                        } else {
                            Log.d("BaseAgentWebActivity", "onRequestPermissionsResult  camera deny");
                            onPermissionRefused();
                        }
                    }
                }
                break;
            // Code 12 forwards a plain camera grant to the face client.
            case 12:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("BaseAgentWebActivity", "onRequestPermissionsResult grant");
                        faceWebChromeClient.onCameraPermissionGranted();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED
                            // 判断是否勾选禁止后不再询问
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        Log.d("BaseAgentWebActivity", "onRequestPermissionsResult deny");
                        promptPermission(12);
                    } else {
                        // Reached when the camera was denied but the user can still be asked
                        // again.
                        Log.d("BaseAgentWebActivity", "拒绝权限并且之前没有点击不再提醒");
                        onPermissionRefused();
                    }
                }
                break;
        }
    }

    /**
     * Layout that AgentWeb shows for main-frame load errors; reloadViewId is never assigned, so 0
     * is passed with it.
     */
    protected static class ErrorLayoutEntity {
        private int errorLayoutId;
        private int reloadViewId;

        protected ErrorLayoutEntity() {
            this.errorLayoutId = R.layout.agentweb_error_page;
        }
    }
}
