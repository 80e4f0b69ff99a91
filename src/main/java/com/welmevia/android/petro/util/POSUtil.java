package com.welmevia.android.petro.util;

import android.content.Context;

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

    public static String getHeaderTxt(Context context) {
        return context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE)
                .getString("header", "");
    }

    public static String getFooterTxt(Context context) {
        return context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE)
                .getString("footer", "");
    }
}
