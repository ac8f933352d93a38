package com.iot.glb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and elapsed-time helpers for the application times ("yyyy-MM-dd HH:mm:ss").
 */
public class TimeUtils {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Parses "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public static Date parseDate(String time) throws ParseException {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
    }

    /**
     * The year of a past "MM-dd HH:mm" time: this year, or last year when its month is later than
     * the current month.
     */
    public static int yearOf(String monthDayTime) throws ParseException {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(parseDate(now.get(Calendar.YEAR) + "-" + monthDayTime + ":00"));
        return time.get(Calendar.MONTH) > now.get(Calendar.MONTH) ? now.get(Calendar.YEAR) - 1 : now.get(Calendar.YEAR);
    }

    /** Whole hours from the given time until now (negative for a time in the future). */
    public static long getHoursSince(String time) throws ParseException {
        return (System.currentTimeMillis() - parseDate(time).getTime()) / (60 * 60 * 1000L);
    }

    /** Seconds as "HH:mm:ss", e.g. "14400" gives "04:00:00"; text that is no number is returned as given. */
    public static String formatSeconds(String seconds) {
        long s;
        try {
            s = Long.parseLong(seconds.trim());
        } catch (Exception e) {
            return seconds;
        }
        if (s < 0)
            s = 0;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }
}
