/*
 * Converts an int amount to a string of Arabic digits mixed with Chinese unit characters and drops
 * zero units, so 100 gives 1佰 and 205 gives 2佰05.
 */
package com.hz.hkrt.mercher.common.voice.util;

public class MoneyUtils {

    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private static final char[] CHINESE_UNITS = {'元', '拾', '佰', '仟', '万', '拾', '佰', '仟', '亿', '拾', '佰', '仟'};


    public static String toChinese(int money) {
        if (money == 0) {
            return "0";
        }
        // Ten to nineteen drop the leading 1, so 15 gives 拾5.
        if (money == 10) {
            return "拾";
        } else if (money > 10 && money < 20) {
            return "拾" + money % 10;
        }

        String chineseStr = "";
        int unitIndex = 0;
        // Builds digit-unit pairs from the right, so 100 is 1佰0拾0元 before the replacements below.
        // Negative input skips the loop and returns an empty string.
        while (money > 0) {
            String backChineseStr = CHINESE_UNITS[unitIndex] + chineseStr;
            int digit = money % 10;
            chineseStr = DIGITS[digit] + backChineseStr;
            money /= 10;
            unitIndex++;
        }
        chineseStr = chineseStr.replaceAll("0[拾佰仟]", "0") // 处理：0拾 -> 0
                .replaceAll("0+亿", "亿")      // 处理：0亿 -> 亿
                .replaceAll("0+万", "万")      // 处理：0万 -> 万
                .replaceAll("0+元", "元")      // 处理：0元 -> 元
                .replaceAll("0+", "0")         // 处理：连续0 -> 0
                .replace("元", "");            // 移除单位"元"
        return chineseStr;
    }
}
