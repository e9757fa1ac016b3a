/*
 * Hosts the report H5 page in an AgentWeb WebView placed inside `container`, and passes data
 * between native code and the page in both directions. initView sizes the status bar spacer and
 * builds the AgentWeb with a custom page client and error layout. It then tunes WebSettings and
 * registers a bridge named "android", whose getters return merchant, store, agent and token data
 * as JSON strings. Native code pushes token, store, version and report-state values into the page
 * with four quickCallJs calls, when an H5 page of the app finishes loading and each time the
 * fragment resumes. agentWeb is created in initView and read by onFragmentResume, onPageFinished
 * and onDestroy, so they rely on initView having run first.
 */
package com.hz.hkrt.mercher.business.news;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.LogUtil;
import com.hz.hkrt.mercher.business.utils.AndroidInterfaceWebNew;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.mercher.common.utils.BarUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.WebViewClient;

public class ReportFragment extends BaseLazyLoadingFragment {
    @BindView(R.id.container)
    LinearLayout container;//webview容器
    @BindView(R.id.l_empty_reports)
    LinearLayout l_empty_reports;//空报表页面
    @BindView(R.id.tv_gonetitle)
    TextView tv_gonetitle;

    /**
     * Spacer view whose height is set to the status bar height in initView, so the page content
     * starts below the status bar.
     */
    private View statusBarView;
    /**
     * Created once in initView and shared by the resume pushes, the page-finished callback and
     * onDestroy.
     */
    protected AgentWeb agentWeb;
    /**
     * Cached by getErrorLayout so every call returns the same instance.
     */
    private ErrorLayoutEntity errorLayout;//错误布局
    /**
     * Keeps the middleware instance handed to the builder; it is assigned inside createWebClient,
     * as webChromeClient is inside createWebChromeClient.
     */
    private MiddlewareWebClientBase webClient;
    private MiddlewareWebChromeBase webChromeClient;

    /**
     * Returns a new fragment with no arguments; all setup happens later in initView.
     */
    public static BaseLazyLoadingFragment newInstance() {
        return new ReportFragment();
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView(View view) {
        // The v_statusbar view is resized to BarUtils.getStatusBarHeight() so it takes up exactly
        // the system status bar's space.
        statusBarView = view.findViewById(R.id.v_statusbar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);

        // Fetched before the builder so the main frame error page uses this layout id and view id.
        ErrorLayoutEntity errorLayoutEntity = getErrorLayout();
        // 创建构造者
        AgentWeb.CommonBuilder agentBuilder = AgentWeb.with(this)
                .setAgentWebParent(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, -1)
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
                .setWebViewClient(createWebViewClient())
                .setWebView(null)
                .setPermissionInterceptor(null)
                .setWebLayout(null)
                .setAgentWebUIController(null)
                .interceptUnkownUrl()//拦截找不到相关页面的url
                .setOpenOtherPageWays(null)
                .useMiddlewareWebChrome(createWebChromeClient())
                .useMiddlewareWebClient(createWebClient())
                .setAgentWebWebSettings(createWebSettings())
                .setMainFrameErrorView(errorLayoutEntity.errorPageLayoutId, errorLayoutEntity.errorViewId);

        // Loads the report form under Api.h5BaseUrl; onPageFinished pushes data only for URLs that
        // start with that base plus "/", which this URL does.
        final String url = Api.h5BaseUrl + "/reportForm.html";
        agentWeb = agentBuilder.createAgentWeb()
                .ready()
                .go(url);

        // setWebContentsDebuggingEnabled exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置 可以被调试（仅限可调试的构建）
            WebView.setWebContentsDebuggingEnabled((mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // These settings are changed on the WebView that AgentWeb created, after go(url) has
        // already been issued.
        WebSettings mWebSettings = agentWeb.getAgentWebSettings().getWebSettings();
        mWebSettings.setJavaScriptEnabled(true);//支持JS
        mWebSettings.setTextZoom(100);//设置字体不随系统字体的变大或变小而变化
        mWebSettings.setAllowFileAccess(true);//设置可以访问文件
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持自适应屏幕
        mWebSettings.setSupportZoom(true);//支持缩放
        mWebSettings.setBuiltInZoomControls(true);//设置执行缩放手势
        mWebSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        mWebSettings.setSupportMultipleWindows(false);//不支持多窗口
        mWebSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小

        mWebSettings.setAppCacheEnabled(true);//设置进行缓存
        mWebSettings.setDatabaseEnabled(true);//数据库可用
        mWebSettings.setDomStorageEnabled(true);//支持DomStorage

        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);//设置最大缓存
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);//按需加载插件
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置优先级
        // removeJavascriptInterface exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            agentWeb.getWebCreator().getWebView().removeJavascriptInterface("searchBoxJavaBridge_");//移除 searchBoxJavaBridge_ 接口
        }
        // 拼接结果未被使用，UA 不会改变
        mWebSettings.getUserAgentString().concat(" ;kyc/h5face")
                .concat(";kyc/" + 2.0);
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);//主要用于控制在没有用手指点击屏幕的情况下audio或video元素是否可以播放，当此标志设置为false时，任何一个audio或video元素都可以不通过用户手势就能进行播放。

        //注入js,与 js交互
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterfaceWebNew(agentWeb, (HomeActivity) getActivity(), new AndroidInterfaceWebNew.WebJsInterfaceCallback() {
            // This callback and the next three have empty bodies, so those bridge requests get no
            // action from this fragment.
            @Override
            public void onSavePictureBase64(String path) {

            }

            @Override
            public void onScanCodeForPay(String merchantNo, String orderNo) {

            }

            @Override
            public void onScanCode() {

            }

            @Override
            public void onPickImage(String tag) {

            }

            @Override
            public String getMerchantInfo() {
                //{"id":"string","merchNo":"string"}
                JsonObject jo = new JsonObject();
                // Values are read from CustomSP on every call, so the page gets whatever is stored
                // at that moment, shaped like {"id":"<merchant id>","merchNo":"<merchant no>"}.
                jo.addProperty("id", CustomSP.getMerchantId());
                jo.addProperty("merchNo", CustomSP.getMerchant833Id());
                return jo.toString();
            }

            @Override
            public String getStoreInfo() {
                //{"storeId":"string","storeName":"String","identity":"string"}
                JsonObject jo = new JsonObject();
                jo.addProperty("storeId", CustomSP.getStoreId());
                jo.addProperty("storeName", CustomSP.getStoreName());
                // getActivity() is cast to HomeActivity here, as it is when the bridge is created,
                // so this fragment must be hosted by HomeActivity.
                jo.addProperty("identity", ((HomeActivity) getActivity()).loginBean.getType());
                return jo.toString();
            }

            @Override
            public String getAgentInfo() {
                //{"agentNo":"string"}
                JsonObject jo = new JsonObject();
                jo.addProperty("agentNo", CustomSP.getAgentNo());
                return jo.toString();
            }

            @Override
            public String getToken() {
                //{"token":"string"}
                JsonObject jo = new JsonObject();
                // Reads the static PubConstant.token at call time, so a token changed after the
                // page loaded is still returned as it is now.
                jo.addProperty("token", PubConstant.token);
                return jo.toString();
            }

            @Override
            public void onCallRobot() {
                // Opens the AI data Q&A URL in a separate WebActivity rather than in this
                // fragment's WebView.
                WebActivity.startUrl(mActivity, Api.aiDataQaUrl);
            }
        }));
    }

    @Override
    protected void initData(View view) {
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // mActivity is taken to be HomeActivity; its loginBean type picks the layout below and is
        // also sent to the page.
        HomeActivity homeActivity = ((HomeActivity) mActivity);
        //type 为 "2" 时显示空页面，隐藏 webview 容器
        if (homeActivity.loginBean.getType().equals("2")) {
            l_empty_reports.setVisibility(View.VISIBLE);
            tv_gonetitle.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else {
            l_empty_reports.setVisibility(View.GONE);
            tv_gonetitle.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }

        // The four pushes below repeat the ones in onPageFinished, so the page gets the current
        // token, store and settings each time the fragment resumes and not only when a page loads.
        // They run even when the WebView container is hidden.
        LogUtil.log("走到resume");
        //token、apk功能版本号，登录租户class
        agentWeb.getJsAccessEntrace().quickCallJs("callToken", PubConstant.token);
        agentWeb.getJsAccessEntrace().quickCallJs("callReportForm", CustomSP.getStoreId(), CustomSP.getStoreName());
        agentWeb.getJsAccessEntrace().quickCallJs("callReportFormForAI", "1.6.9", homeActivity.loginBean.getType());
        // The default-settle-time flag is sent as the string "1" for true and "0" for false.
        agentWeb.getJsAccessEntrace().quickCallJs("receiveReportState", CustomSP.isReportDefaultSettleTime() ? "1" : "0");

    }

    /**
     * 创建　WebSettings
     */
    IAgentWebSettings createWebSettings() {
        // Returns the shared AbsAgentWebSettings instance, the same object the builder is given
        // earlier in its chain.
        return AbsAgentWebSettings.getInstance();
    }

    @Override
    public void onDestroy() {
        // The WebView's lifecycle is ended before the fragment's own onDestroy runs.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    ErrorLayoutEntity getErrorLayout() {
        // The first call builds the entity with the default error page layout; later calls reuse
        // that entity.
        if (errorLayout == null)
            errorLayout = new ErrorLayoutEntity();
        return errorLayout;
    }

    MiddlewareWebChromeBase createWebChromeClient() {

        // Empty middleware; the assignment inside the return keeps a reference in webChromeClient
        // as well as handing it to the builder.
        return webChromeClient = new MiddlewareWebChromeBase() {

        };
    }

    MiddlewareWebClientBase createWebClient() {

        return webClient = new MiddlewareWebClientBase() {

        };
    }

    protected WebViewClient createWebViewClient() {

        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Data is pushed only when a page of the app's H5 site has a non-empty title; a
                // page without one, or of another site, gets no JS calls here.
                if (!TextUtils.isEmpty(view.getTitle()) && url.startsWith(Api.h5BaseUrl + "/")) {
                    //token、apk功能版本号，登录租户class
                    agentWeb.getJsAccessEntrace().quickCallJs("callToken", PubConstant.token);
                    // The same four pushes as in onFragmentResume, sent only after the title and
                    // URL checks above pass.
                    agentWeb.getJsAccessEntrace().quickCallJs("callReportForm", CustomSP.getStoreId(), CustomSP.getStoreName());
                    agentWeb.getJsAccessEntrace().quickCallJs("callReportFormForAI", "1.6.9", ((HomeActivity) mActivity).loginBean.getType());
                    agentWeb.getJsAccessEntrace().quickCallJs("receiveReportState", CustomSP.isReportDefaultSettleTime() ? "1" : "0");
                }
                // The base handler runs after the pushes. The WebView is then given MATCH_PARENT
                // FrameLayout params after every finished page.
                super.onPageFinished(view, url);

                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load without asking the user, so a page with a
                // certificate problem is not shown.
                handler.cancel();
            }
        };
    }

    /**
     * Holds the layout id and view id passed to setMainFrameErrorView. Its private fields are read
     * by the enclosing fragment, which Java allows for nested classes.
     */
    protected static class ErrorLayoutEntity {

        private int errorPageLayoutId = R.layout.agentweb_error_page;
        private int errorViewId   = 0;

    }

}
