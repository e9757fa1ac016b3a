/*
 * Sets up process-wide state. A static block sets library defaults as the class loads: vector
 * drawables, pull-to-refresh layouts, dialog style, notification mode and the event bus. onCreate
 * stores the application context and installs the shared OkHttp client. In the main process it
 * also applies WebView settings. It then registers lifecycle callbacks that keep one broadcast
 * receiver registered per activity only while that activity is resumed, so server-sent dialogs
 * appear on the screen in front. getContext returns null until onCreate has run, and
 * initThirdPartySdks depends on that context.
 */
package com.hz.hkrt.mercher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushCollectControl;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BusRegistry;
import com.hz.hkrt.mercher.business.network.HttpLogger;
import com.hz.hkrt.mercher.business.utils.DynamicTimeFormat;
import com.hz.hkrt.mercher.common.widget.dialog.NotificationDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

/**
 * Application初始化及全局配置
 */
public class App extends LitePalApplication {
    /**
     * Set in onCreate and read by getContext and initThirdPartySdks; it is null before onCreate
     * runs.
     */
    private static Context appContext;
    private static App instance;

    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    static {
        //设置默认全局Header
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // These run when the class loads, before onCreate. Every SmartRefreshLayout built later
        // therefore gets configRefreshLayout's settings and a header from createRefreshHeader.
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> configRefreshLayout(context, layout));
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> createRefreshHeader(context, layout));
        //ios 样式
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.LIGHT;
        NotificationDialog.mode = NotificationDialog.Mode.FLOATING_WINDOW;
        BusRegistry.init();
    }

    /**
     * Finds this process's name by matching its pid in the running-process list. Returns null when
     * the list is null or no entry matches.
     */
    private String getCurrentProcessName() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * 初始化okhttp
     */
    private void initHttpClient() {
        // Cookies go to a persistent store rather than living only in memory.
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);//正式环境关闭请求日志
        // Connect and read each time out after 30000 ms (30 s); the write timeout is left at
        // OkHttp's default.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addNetworkInterceptor(loggingInterceptor)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();
        // Installs this client globally for OkHttpUtils, so this has to run before the first
        // OkHttpUtils request; onCreate calls it right after storing the context.
        OkHttpUtils.initClient(okHttpClient);
    }

    //判断当前进程名，并把当前进程名和包名进行比较
    private boolean isMainProcess() {
        String currentProcessName = getCurrentProcessName();
        String packageName = AppUtils.getAppPackageName();
        // A null name counts as the main process, so main-process-only setup still runs when the
        // lookup fails. For example, a process named "<package>:push" differs from the package
        // name, so this returns false.
        return currentProcessName == null || currentProcessName.equals(packageName);
    }

    public static Context getContext() {
        return appContext;
    }

    private static void configRefreshLayout(Context context, RefreshLayout layout) {
        layout.setEnableAutoLoadMore(true);                 //是否启用列表惯性滑动到底部时自动加载更多
        layout.setEnableOverScrollDrag(false);              //禁止越界拖动
        layout.setEnableOverScrollBounce(true);             //开启越界回弹功能
        layout.setEnableLoadMoreWhenContentNotFull(true);   //是否在列表不满一页时候开启上拉加载功能
        layout.setEnableScrollContentWhenRefreshed(true);   //是否在刷新完成时滚动列表显示新的内容
        layout.setPrimaryColorsId(android.R.color.white);   //全局设置主题颜色
    }

    //Header自定义创建
    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        // DynamicTimeFormat fills the %s in this pattern for the header's last-update label.
        return new ClassicsHeader(context).setTimeFormat(new DynamicTimeFormat("更新于 %s"));
    }

    /**
     * Reads appContext, so it only works after onCreate has assigned it. setAuth comes before
     * JPushInterface.init, and the collect control that turns off MAC collection is applied after
     * init.
     */
    public void initThirdPartySdks() {
        LitePal.initialize(appContext);
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        JCollectionAuth.setAuth(appContext,true);
        JPushInterface.init(appContext);     		// 初始化 JPush
        //关闭mac收集
        JPushCollectControl.Builder builder = new JPushCollectControl.Builder();
        builder.mac(false);
        JPushInterface.setCollectControl(appContext, builder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        initHttpClient();

        if (isMainProcess()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote WebView debugging is on only when the build is debuggable
                // (FLAG_DEBUGGABLE set).
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets WebViews draw the whole document rather than only the visible part. It must
                // be called before any WebView is created.
                WebView.enableSlowWholeDocumentDraw();
            }
        }

        // On every activity start, wires the shared toolbar back button and title when the layout
        // contains them. The activity in front receives the server's dialogs (DialogReceiver).
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Holds the receiver registered for each activity. An entry is added in
            // onActivityResumed and removed in onActivityPaused, so it only holds activities
            // between those two calls.
            private final Map<Activity, DialogReceiver> dialogReceivers = new HashMap<>();

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // findViewById returns null when the layout lacks the shared toolbar, so those
                // activities are skipped.
                if (activity.findViewById(R.id.img_toolbar_back) !=  null){
                    activity.findViewById(R.id.img_toolbar_back).setOnClickListener(view -> goBack(activity, view));
                }
                if (activity.findViewById(R.id.tv_toolbar_title) != null){
                    ((TextView) activity.findViewById(R.id.tv_toolbar_title)).setText(activity.getTitle());
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // 弹窗显示在当前 Activity 上，接收时传入的即是本 Activity
                DialogReceiver receiver = new DialogReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Passes the activity instead of the context the system supplies, because
                        // DialogReceiver casts its context to AppCompatActivity to show dialogs.
                        super.onReceive(activity, intent);
                    }
                };
                dialogReceivers.put(activity, receiver);
                IntentFilter filter = new IntentFilter("com.hz.ponep.dialog");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API 33, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
                    // Older versions have no such flag and use the two-argument call.
                    activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(receiver, filter);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Unregisters the receiver stored at resume, so a paused activity gets no more
                // dialogs.
                activity.unregisterReceiver(dialogReceivers.remove(activity));
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }

            private void goBack(Activity activity, View view) {
                // The toolbar back icon acts like the system back key.
                activity.onBackPressed();
            }
        });
    }
}
