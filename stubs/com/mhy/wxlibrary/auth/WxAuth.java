// Stand-in for com.mhy wxlibrary's WxAuth (WeChat sign-in SDK not served). WeChat is not
// rebuilt: g() answers the listener on the main thread, as WeChat would on return, with an auth
// code "wxcode-<n>" (n counts up) that the replacement server's sign-in accepts; with account set,
// the code is "wxcode-<n>-<account>" and stands for that WeChat user. A test sets
// WxAuth.answer = CANCEL or ERROR to get the user's cancel or an error instead.
package com.mhy.wxlibrary.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mhy.socialcommon.AuthApi;
import com.mhy.wxlibrary.bean.WeiXin;

import java.util.concurrent.atomic.AtomicInteger;

public class WxAuth extends AuthApi {
    public static final int COMPLETE = 0;
    public static final int CANCEL = 1;
    public static final int ERROR = 2;
    /** What the next sign-ins answer. */
    public static volatile int answer = COMPLETE;
    /** The WeChat user signed in on the phone; null: a new WeChat user at each sign-in. */
    public static volatile String account;

    private static final int ACTION_LOGIN = 12;
    private static final AtomicInteger CODES = new AtomicInteger();
    private final OnAuthListener listener;

    public WxAuth(Activity activity, OnAuthListener listener) {
        this.listener = listener;
    }

    /** Starts the sign-in. */
    public void g() {
        final int now = answer;
        final String code = "wxcode-" + CODES.incrementAndGet() + (account == null ? "" : "-" + account);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (now == CANCEL) listener.b(ACTION_LOGIN);
            else if (now == ERROR) listener.c(ACTION_LOGIN, "auth denied");
            else listener.a(ACTION_LOGIN, new WeiXin(code));
        });
    }
}
