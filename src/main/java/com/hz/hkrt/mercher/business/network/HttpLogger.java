/*
 * Passes each line logged by OkHttp's HttpLoggingInterceptor to LogUtil, which writes it at debug
 * level.
 */
package com.hz.hkrt.mercher.business.network;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * okhttp请求日志输出
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        LogUtil.log(message);
    }
}
