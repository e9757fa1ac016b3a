/*
 * Formats a refresh time relative to now and places it into a caller-supplied pattern through
 * String.format. format picks the pattern by comparing the date's calendar fields with today and
 * with yesterday.
 */
package com.hz.hkrt.mercher.business.utils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新头的更新时间格式：按与今天的远近显示
 * 今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"，再套入外层格式（如 "更新于 %s"）
 */
public class DynamicTimeFormat extends DateFormat {
    private final String mFormat;// 外层格式，%s处放时间

    public DynamicTimeFormat(String format) {
        this.mFormat = format;
        // DateFormat's own calendar and numberFormat fields are filled in so inherited members
        // that read them do not see null.
        this.calendar = Calendar.getInstance();
        this.numberFormat = NumberFormat.getInstance();
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar yesterday = (Calendar) now.clone();
        // Subtracting a day from DAY_OF_YEAR rolls into the previous year on the first of January.
        // That is why isSameDay also compares YEAR.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        String pattern;
        if (isSameDay(then, now)) {
            pattern = "HH:mm";
        } else if (isSameDay(then, yesterday)) {
            pattern = "昨天 HH:mm";
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // A date later this year that is not today also lands here and shows month and day.
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        String time = new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        // With mFormat "%s", a date from today at 09:05 appends just "09:05".
        return toAppendTo.append(String.format(mFormat, time));
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 只用于显示，不支持解析
     */
    @Override
    public Date parse(String source, ParsePosition pos) {
        return null;
    }
}
