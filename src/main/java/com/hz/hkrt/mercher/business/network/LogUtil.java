/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package com.hz.hkrt.mercher.business.network;

import android.util.Log;

/**
 * 日志输出工具
 */
public class LogUtil {
    private static final String TAG = "mercher";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
