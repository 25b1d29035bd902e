package com.norribex.im.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration texts. Server times come as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final String YMDHM = "yyyy-MM-dd HH:mm";

    /** "2020-05-01 13:45:10" becomes "2020-05-01 13:45"; text in another shape is returned as is. */
    public static String getDateTimeToMinute(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(YMDHMS, Locale.getDefault()).parse(dateTime);
            return new SimpleDateFormat(YMDHM, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    public static String getCurrentTimeYMDHMS() {
        return new SimpleDateFormat(YMDHMS, Locale.getDefault()).format(new Date());
    }

    public static String getCurrentTimeYMDHM() {
        return new SimpleDateFormat(YMDHM, Locale.getDefault()).format(new Date());
    }

    /** A duration in milliseconds as "mm:ss", e.g. 61000 gives "01:01". */
    public static String getTimeFromInt(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
