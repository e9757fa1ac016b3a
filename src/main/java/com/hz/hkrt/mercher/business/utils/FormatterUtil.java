/*
 * Formats money amounts as plain strings with two decimals.
 */
package com.hz.hkrt.mercher.business.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额格式化工具
 */
public class FormatterUtil {

    /**
     * 保留两位小数（四舍五入），不加千分位，如 12.5 -> "12.50"，-3 -> "-3.00"
     */
    public static String formatAmount(double amount) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to "2.68".
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
