package com.welmevia.android.petro.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates are stored as yyyyMMdd text; day, month and year parts come unpadded ("7", "3", "2018").
 */
public class DateUtility {

    public static String getTodayDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * Now as yyyy-MM-dd HH:mm:ss, which sorts in time order (the access log's date_time).
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
    }

    public static String makeDate(String year, String month, String day) {
        return year + twoDigits(month) + twoDigits(day);
    }

    /**
     * yyyyMMdd to dd/MM/yyyy.
     */
    public static String makeDateFormatWithSlash(String date) {
        return date.substring(6, 8) + "/" + date.substring(4, 6) + "/" + date.substring(0, 4);
    }

    public static String makeDateFormatWithSlash(String year, String month, String day) {
        return twoDigits(day) + "/" + twoDigits(month) + "/" + year;
    }

    private static String twoDigits(String value) {
        return value.length() < 2 ? "0" + value : value;
    }
}
