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

    /** The day before the calendar's day, as makeDate writes it, read as a number. */
    public static int yesterdayDate(Calendar day) {
        Calendar before = (Calendar) day.clone();
        before.add(Calendar.DAY_OF_MONTH, -1);
        return Integer.parseInt(makeDate(Integer.toString(before.get(Calendar.YEAR)),
                Integer.toString(before.get(Calendar.MONTH) + 1), Integer.toString(before.get(Calendar.DAY_OF_MONTH))));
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

    /** The last day of the calendar's month (28 to 31). */
    public static Integer getMonthEndDate(Calendar calendar) {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getThisMonthStartDate() {
        return monthStart(0);
    }

    public static String getThisMonthEndDate() {
        return monthEnd(0);
    }

    public static String getLastMonthStartDate() {
        return monthStart(-1);
    }

    public static String getLastMonthEndDate() {
        return monthEnd(-1);
    }

    public static String getThisYearStartDate() {
        return Calendar.getInstance().get(Calendar.YEAR) + "0101";
    }

    public static String getThisYearEndDate() {
        return Calendar.getInstance().get(Calendar.YEAR) + "1231";
    }

    public static String getLastYearStartDate() {
        return (Calendar.getInstance().get(Calendar.YEAR) - 1) + "0101";
    }

    public static String getLastYearEndDate() {
        return (Calendar.getInstance().get(Calendar.YEAR) - 1) + "1231";
    }

    /** The first day of the month eleven months back: with this month, twelve months. */
    public static String getLast12MonthStartDate() {
        return monthStart(-11);
    }

    public static String getLast12MotnEndDate() {
        return monthEnd(0);
    }

    private static String monthStart(int monthsFromNow) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthsFromNow);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    private static String monthEnd(int monthsFromNow) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthsFromNow);
        calendar.set(Calendar.DAY_OF_MONTH, getMonthEndDate(calendar));
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    private static String twoDigits(String value) {
        return value.length() < 2 ? "0" + value : value;
    }

    /**
     * The day of a yyyyMMdd date with its English ending, ending first: "20180302" gives
     * {"nd", "2"}.
     */
    public static String[] dayDes(String date) {
        int day = Integer.parseInt(date.substring(6, 8));
        String ending = day % 10 == 1 && day != 11 ? "st" : day % 10 == 2 && day != 12 ? "nd"
                : day % 10 == 3 && day != 13 ? "rd" : "th";
        return new String[]{ending, Integer.toString(day)};
    }

    /** The month and year of a yyyyMMdd date after a space: "20180302" gives " Mar 2018". */
    public static String monthYearDes(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, 1);
        return new SimpleDateFormat(" MMM yyyy", Locale.US).format(calendar.getTime());
    }
}
