/*
 * getEasyTime sends the text through parse and labels the age in whole units. Text that parse
 * rejects is returned unchanged.
 */
package com.sydator.new27s.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for display. Server times come as "yyyy-MM-dd HH:mm:ss" or as epoch milliseconds.
 */
public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    //相对时间：刚刚、N分钟前、N小时前、N天前，一周以前显示日期
    public static String getEasyTime(String createTime) {
        if (createTime == null) return "";
        Date date = parse(createTime.trim());
        if (date == null) return createTime;
        long diff = System.currentTimeMillis() - date.getTime();
        // A time in the future gives a negative diff, so it also shows 刚刚.
        if (diff < MINUTE) return "刚刚";
        // Integer division floors, so a time 119 s ago gives 1分钟前.
        if (diff < HOUR) return diff / MINUTE + "分钟前";
        if (diff < DAY) return diff / HOUR + "小时前";
        if (diff < 7 * DAY) return diff / DAY + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    //毫秒数 -> "MM月dd日 HH:mm"
    public static String getSelectTimeFromMillis(String millis) {
        // Unlike getEasyTime, this method throws on null or non-numeric input.
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
    }

    private static Date parse(String time) {
        // Ten or more digits count as epoch milliseconds. A shorter run of digits falls through to
        // the date pattern and gives null.
        if (time.matches("\\d{10,}")) return new Date(Long.parseLong(time));
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
