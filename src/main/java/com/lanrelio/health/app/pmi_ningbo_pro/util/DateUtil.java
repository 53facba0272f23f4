/*
 * Formats dates with a caller-given pattern, and parses strings against three fixed patterns in
 * China locale, from most to least specific.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析。
 */
public class DateUtil {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static String formatDate(Date date, String pattern) {
        // A null date formats to an empty string.
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null if none fits. */
    public static Date stringToDate(String text) {
        if (text == null) return null;
        // DateFormat.parse need not consume the whole text, so the order matters: "yyyy-MM-dd"
        // alone would accept a full timestamp and lose its time, while the longer patterns are
        // tried first.
        for (String pattern : PATTERNS) {
            try {
                // A fresh formatter per attempt means no instance is shared between threads.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them over.
                format.setLenient(false);
                return format.parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
