package com.welmevia.android.petro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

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

    /** Preference (file and key) holding the asset font name of the app's Myanmar text. */
    public static final String TYPEFACE = "TYPEFACE";
    public static final String DEFAULT_FONT = "Zawgyi-One.ttf";
    /** Litres in one (imperial) gallon, the figure the stock cards use. */
    public static final double LITERS_PER_GALLON = 4.5461;

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    /** The chosen font from assets/fonts, loaded once per name. */
    public static Typeface getTypeFace(Context context) {
        String name = context.getSharedPreferences(TYPEFACE, Context.MODE_PRIVATE).getString(TYPEFACE, DEFAULT_FONT);
        return getTypeFace(context, name);
    }

    public static Typeface getTypeFace(Context context, String name) {
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(name);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name.trim());
                typefaces.put(name, typeface);
            }
            return typeface;
        }
    }

    /** Amounts as shown and printed: grouped thousands, up to two decimals (1,234.5). */
    public static String NumberFormat(Number value) {
        return new DecimalFormat("#,##0.##").format(value == null ? 0.0 : value);
    }

    /** A plain number without exponent or grouping, up to two decimals (1234.5). */
    public static String doubleToString(Double value) {
        return new DecimalFormat("0.##").format(value == null ? 0.0 : value);
    }

    /** Quantities with two decimals (12.50). */
    public static String doubleToDecFormat(Double value) {
        return new DecimalFormat("0.00").format(value == null ? 0.0 : value);
    }

    public static Double convertLiterToGal(Double liters) {
        return liters / LITERS_PER_GALLON;
    }

    public static Bitmap getBitmapFromByteArray(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /** The device's serial number, the key of this device in authorized_devices. */
    public static String getSerial() {
        return Build.SERIAL;
    }

    /** Odd rows get a light grey background, even rows white. */
    public static void makeZebraStrip(View view, int position) {
        view.setBackgroundColor(position % 2 == 1 ? Color.parseColor("#EEEEEE") : Color.WHITE);
    }

    /** Printer setting (AppConstant.PRINTER in the voucher settings): 80MM, 58MM or Internal. */
    public static boolean is80MMPrinter(Context context) {
        return context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE)
                .getString(AppConstant.PRINTER, AppConstant._80MM).equals(AppConstant._80MM);
    }

    /** Voucher display setting (AppConstant.VOUCHERDISPLAY): singleDisplay or doubleDisplay. */
    public static boolean isSingleLineDisplay(Context context) {
        return context.getSharedPreferences(AppConstant.VOUCHERSETTING, Context.MODE_PRIVATE)
                .getString(AppConstant.VOUCHERDISPLAY, AppConstant._SingleDisplay).equals(AppConstant._SingleDisplay);
    }

    public static Double convertGalToLiters(Double gallons) {
        return gallons * LITERS_PER_GALLON;
    }
}
