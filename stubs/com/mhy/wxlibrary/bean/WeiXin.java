// Stand-in for com.mhy wxlibrary's WeiXin result (WeChat sign-in SDK not served): carries the
// auth code. a() is the name the app calls.
package com.mhy.wxlibrary.bean;

public class WeiXin {
    private final String code;

    public WeiXin(String code) {
        this.code = code;
    }

    /** The auth code. */
    public String a() {
        return code;
    }
}
