package com.welmevia.android.petro.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * App-wide helpers; the settings live in private shared preferences.
 */
public class POSUtil {

    /**
     * The search method is "ahead" (name, code or barcode starts with the text) unless it was set
     * to "keyword".
     */
    public static boolean isAheadMethod(Context context) {
        return context.getSharedPreferences(AppConstant.SearchMethod, Context.MODE_PRIVATE)
                .getString(AppConstant.SearchMethod, AppConstant._ahead).equals(AppConstant._ahead);
    }

    public static boolean isKeyWordMethod(Context context) {
        return context.getSharedPreferences(AppConstant.SearchMethod, Context.MODE_PRIVATE)
                .getString(AppConstant.SearchMethod, AppConstant._ahead).equals(AppConstant._keyword);
    }

    public static void setSearchMethod(Context context, String method) {
        context.getSharedPreferences(AppConstant.SearchMethod, Context.MODE_PRIVATE).edit()
                .putString(AppConstant.SearchMethod, method).apply();
    }

    /** The voucher's header and footer text, where getHeaderTxt and getFooterTxt read them. */
    public static void editPreferencesVoucher(String header, Context context, String footer) {
        context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE).edit()
                .putString("header", header).putString("footer", footer).apply();
    }

    /** Stores the printer kind (80MM, 58MM or Internal) under AppConstant.PRINTER. */
    public static void setMM80Printer(Context context, String printer) {
        context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE).edit()
                .putString(AppConstant.PRINTER, printer).apply();
    }

    /** Stores singleDisplay or doubleDisplay under AppConstant.VOUCHERDISPLAY. */
    public static void setSingleLineDisplay(Context context, String display) {
        context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE).edit()
                .putString(AppConstant.VOUCHERDISPLAY, display).apply();
    }

    public static boolean isDoubleLineDisplay(Context context) {
        return context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE)
                .getString(AppConstant.VOUCHERDISPLAY, AppConstant._SingleDisplay).equals(AppConstant._DoubleDisplay);
    }

    public static boolean isPaidWaterMark(Context context) {
        return context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE)
                .getBoolean(AppConstant._ISPAIDWATERMARK, false);
    }

    public static void setPaidWaterMark(Context context, boolean paidWaterMark) {
        context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE).edit()
                .putBoolean(AppConstant._ISPAIDWATERMARK, paidWaterMark).apply();
    }

    /** Print quality: AppConstant._HIGHPRINT (the default) or _LOWPRINT. */
    public static void setPrintQuality(Context context, String quality) {
        context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE).edit()
                .putString(PRINT_QUALITY, quality).apply();
    }

    public static boolean isHighPrintQuality(Context context) {
        return context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE)
                .getString(PRINT_QUALITY, AppConstant._HIGHPRINT).equals(AppConstant._HIGHPRINT);
    }

    public static boolean isLowPrintQuality(Context context) {
        return context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE)
                .getString(PRINT_QUALITY, AppConstant._HIGHPRINT).equals(AppConstant._LOWPRINT);
    }

    private static final String PRINT_QUALITY = "printQuality";

    /**
     * Zawgyi text uses the app's own font unless the no-embedded choice of the Myanmar font
     * setting is on (AppConstant.ISNOEMBEDED).
     */
    public static boolean isEmbended(Context context) {
        return !context.getSharedPreferences(AppConstant.ISNOEMBEDED, Context.MODE_PRIVATE)
                .getBoolean(AppConstant.ISNOEMBEDED, false);
    }

    public static void activateNoEmbendedFont(Context context) {
        context.getSharedPreferences(AppConstant.ISNOEMBEDED, Context.MODE_PRIVATE).edit()
                .putBoolean(AppConstant.ISNOEMBEDED, true).commit();
    }

    public static void deactivateNoEmbendedFont(Context context) {
        context.getSharedPreferences(AppConstant.ISNOEMBEDED, Context.MODE_PRIVATE).edit()
                .putBoolean(AppConstant.ISNOEMBEDED, false).commit();
    }

    public static String getHeaderTxt(Context context) {
        return context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE)
                .getString("header", "");
    }

    public static String getFooterTxt(Context context) {
        return context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE)
                .getString("footer", "");
    }

    /** Printer setting (AppConstant.PRINTER in the voucher settings): 80MM, 58MM or Internal. */
    public static boolean isInternalPrinter(Context context) {
        return context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE)
                .getString(AppConstant.PRINTER, AppConstant._80MM).equals(AppConstant._Internal);
    }

    public static boolean is58MMPrinter(Context context) {
        return context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE)
                .getString(AppConstant.PRINTER, AppConstant._80MM).equals(AppConstant._58MM);
    }

    /** The e-mail setting's mode: "customMail" sends over SMTP in the app, "defaultMail" shares the file. */
    public static void setMailIntent(Context context, String mailIntentType) {
        context.getSharedPreferences(AppConstant.MAIL_INTENT_TYPE, Context.MODE_PRIVATE).edit()
                .putString(AppConstant.MAIL_INTENT_TYPE, mailIntentType).apply();
    }

    public static boolean isMainIntentActivity(Context context) {
        return context.getSharedPreferences(AppConstant.MAIL_INTENT_TYPE, Context.MODE_PRIVATE)
                .getString(AppConstant.MAIL_INTENT_TYPE, "defaultMail").equals("customMail");
    }

    /** Lets the media scanner index a file just written, so it shows over USB and in other apps. */
    public static void scanMedia(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Chart labels are drawn white when the theme's background is dark. */
    public static boolean isLabelWhite(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        int background = a.getColor(0, Color.WHITE);
        a.recycle();
        return ColorUtils.calculateLuminance(background) < 0.5;
    }

    /** The night-mode setting (AppConstant.NIGHT_MODE in the THEME preferences), off by default. */
    public static boolean isNightMode(Context context) {
        return context.getSharedPreferences(AppConstant.THEME, Context.MODE_PRIVATE)
                .getBoolean(AppConstant.NIGHT_MODE, false);
    }

    /** A rate as shown next to a tax or a price: 5.0 gives "5%", 2.5 gives "2.5%". */
    public static String PercentFromat(Double value) {
        return new java.text.DecimalFormat("#0.##").format(value) + "%";
    }
}
