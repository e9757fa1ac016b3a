package com.hz.hkrt.mercher.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberFormatUtils {

    /**
     * Returns dividend / divisor rounded half-up to scale decimals, always with exactly that many
     * decimals and no grouping, e.g. divide(12345, 100, 2) gives "123.45" and divide(5, 100, 2)
     * gives "0.05".
     */
    public static String divide(double dividend, double divisor, int scale) {
        return BigDecimal.valueOf(dividend)
                .divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP)
                .toPlainString();
    }
}
