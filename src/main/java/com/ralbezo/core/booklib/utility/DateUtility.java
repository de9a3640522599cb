package com.ralbezo.core.booklib.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtility {
    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when the text is empty or not a date.
     */
    public static Date DateStringToDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether now lies between start and end; a missing bound leaves that side open.
     */
    public static boolean isbetween(Date start, Date end) {
        Date now = new Date();
        return (start == null || !now.before(start)) && (end == null || !now.after(end));
    }

    /**
     * Whole days between two times in milliseconds.
     */
    public static String getDistanceTime(long from, long to) {
        return String.valueOf(Math.abs(to - from) / (24L * 60 * 60 * 1000));
    }
}
