/*
 * Wraps Android's Base64 so callers get single-line text that fits in JSON or form fields.
 */
package com.hz.hkrt.mercher.business.utils;

import android.util.Base64;

/**
 * Base64编码工具
 */
public class Base64Utils {

    /**
     * 编码为不换行的Base64字符串
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
