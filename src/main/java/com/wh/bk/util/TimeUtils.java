/*
 * Formats dates and epoch milliseconds with a caller-supplied SimpleDateFormat, and measures the
 * gap between two backend time strings.
 */
package com.wh.bk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public enum TimeUnit {
        MSEC
    }

    public static String date2String(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /**
     * The long is taken as milliseconds since the epoch; the caller's format sets the pattern and
     * time zone.
     */
    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }

    public static String getCurTimeString(SimpleDateFormat format) {
        return milliseconds2String(System.currentTimeMillis(), format);
    }

    /**
     * time0 minus time1, both in the backend's form; negative when time0 is earlier. A date that
     * can't be read gives 0.
     */
    public static long getIntervalTime(String time0, String time1, TimeUnit unit) {
        // A new format on each call keeps calls from sharing SimpleDateFormat's mutable state.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Two times one hour apart give 3600000 when time0 is the later one.
            return format.parse(time0).getTime() - format.parse(time1).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
