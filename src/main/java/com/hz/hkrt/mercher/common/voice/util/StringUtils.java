/*
 * Pulls the first number-like substring out of text and prefers a decimal over an integer.
 */
package com.hz.hkrt.mercher.common.voice.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {


    /**
     * A decimal anywhere beats an earlier integer, so "a 3 b 4.5" gives 4.5. Text with no digits
     * gives an empty string.
     */
    public static String extractNumber(String input) {
        String number = "";
        // 正则匹配浮点数（优先匹配小数）
        Pattern pattern = Pattern.compile("(\\d+\\.\\d+)");
        Matcher matcher = pattern.matcher(input);

        if (matcher.find()) {
            if (matcher.group(1) != null) {
                number = matcher.group(1); // 提取小数
            }
        } else {
            // 未找到小数，匹配整数
            pattern = Pattern.compile("(\\d+)");
            matcher = pattern.matcher(input);
            if (matcher.find() && matcher.group(1) != null) {
                number = matcher.group(1); // 提取整数
            }
        }

        return number;
    }
}
