/*
 * Tells whether two date strings in the same pattern lie more than 31 whole days apart, returning
 * false whenever parsing fails.
 */
package com.hz.hkrt.mercher.business.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    /**
     * @param time1 时间点
     * @param time2 时间点
     * @param rule 日期格式
     * @return boolean 两个时间点之间的间隔是否超过31天
     */
    public static boolean isOverOneMonth(String time1, String time2,String rule) {
        Date date1 = null;
        Date date2 = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(rule);
            date1 = simpleDateFormat.parse(time1);
            date2 = simpleDateFormat.parse(time2);
            // 计算相差的天数
            long diffTime = Math.abs(date2.getTime() - date1.getTime());
            // toDays truncates, so a gap of 31 days and 23 hours counts as 31 and returns false,
            // while 32 full days returns true. Thanks to the absolute value, argument order does
            // not matter.
            long diffDay = TimeUnit.MILLISECONDS.toDays(diffTime);
            if (diffDay > 31) {
                // 跨度超过31天
                return true;
            }
        } catch (Exception e) {
            // An invalid pattern, a null string or text that does not parse is caught here and
            // returns false, the same as a short gap.
            e.printStackTrace();
        }
        return false;
    }
}
