package com.hz.hkrt.mercher.common.utils;

public class StringUtils {

    /**
     * True for any non-null string with at least one character; blanks count as content.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
