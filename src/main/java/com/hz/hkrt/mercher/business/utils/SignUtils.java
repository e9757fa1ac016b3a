/*
 * Both methods return a new TreeMap copy of the parameters ordered by name, leaving the input map
 * as it was.
 */
package com.hz.hkrt.mercher.business.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数整理：按参数名排序后作为请求体发送（扫码支付的 sign 由调用方自行计算并放入参数中）
 */
public class SignUtils {

    public static Map<String, Object> sign(Map<String, Object> params) {
        return new TreeMap<>(params);
    }

    public static Map<String, Object> buildParams(Map<String, Object> params) {
        return new TreeMap<>(params);
    }
}
