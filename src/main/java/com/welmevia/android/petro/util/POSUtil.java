package com.welmevia.android.petro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import com.welmevia.android.petro.R;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * App-wide helpers; the settings live in private shared preferences.
 */
public class POSUtil {

    /**
     * The theme named under AppConstant.THEME_NAME in the THEME preferences, by default
     * AppTheme.NoActionBar; with AppConstant.IS_MYANMAR set there, its Myanmar variant
     * (Myanmar.AppTheme..., the same colours with Myanmar words).
     */
    public static int getDefaultThemeNoActionBar(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(AppConstant.THEME, Context.MODE_PRIVATE);
        String name = preferences.getString(AppConstant.THEME_NAME, "AppTheme.NoActionBar");
        if (preferences.getBoolean(AppConstant.IS_MYANMAR, false)) {
            name = "Myanmar." + name;
        }
        int theme = context.getResources().getIdentifier(name, "style", context.getPackageName());
        return theme != 0 ? theme : R.style.AppTheme_NoActionBar;
    }

    /**
     * Keeps the asset font name (fonts/...) where getTypeFace reads it: file and key TYPEFACE.
     */
    public static void setTypeFace(Context context, String fontName) {
        context.getSharedPreferences(TYPEFACE, Context.MODE_PRIVATE).edit().putString(TYPEFACE, fontName).apply();
    }

    /**
     * Nobody is logged in on this device: the passcode screen (the log-in) opens.
     */
    public static void noUserIsLoggedIn(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.welmevia.android.petro.activities.PasscodeActivity");
        context.startActivity(intent);
    }

    public static void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The device takes its time zone from the network.
     */
    public static boolean isAutomaticTimeZone(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 0) == 1;
    }

    /**
     * The licence state (AppConstant.ISACTIVATED, REGDATE, ENDDATE, ISUNEXPECTEDCHANGE) that the
     * server's answer in VerifyActivity stores; dates as milliseconds.
     */
    public static SharedPreferences getLicencePreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isActivatedBoolean(Context context) {
        return getLicencePreferences(context).getBoolean(AppConstant.ISACTIVATED, false);
    }

    /**
     * Set once the device's date was seen before the registration date; only the server's answer
     * clears it.
     */
    public static boolean isUnExpectedChangeBoolean(Context context) {
        return getLicencePreferences(context).getBoolean(AppConstant.ISUNEXPECTEDCHANGE, false);
    }

    /**
     * True when the licence's end date has passed or none is stored. A date before the
     * registration date counts as expired and is recorded as an unexpected change.
     */
    public static boolean checkIsExpire(Context context) {
        SharedPreferences preferences = getLicencePreferences(context);
        long now = System.currentTimeMillis();
        if (preferences.getLong(AppConstant.REGDATE, 0) > now) {
            preferences.edit().putBoolean(AppConstant.ISUNEXPECTEDCHANGE, true).apply();
            return true;
        }
        return now > preferences.getLong(AppConstant.ENDDATE, 0);
    }

    /**
     * Whole days left until the licence's end date, 0 when it has passed or none is stored.
     */
    public static Integer getRemainDay(Context context) {
        long left = getLicencePreferences(context).getLong(AppConstant.ENDDATE, 0) - System.currentTimeMillis();
        return left > 0 ? (int) (left / (24L * 60 * 60 * 1000)) : 0;
    }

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

    /** Zawgyi-One gives way to the device's own font when the no-embedded choice is on. */
    public static Typeface getTypeFace(Context context, String name) {
        if (DEFAULT_FONT.equals(name.trim()) && !isEmbended(context)) {
            return Typeface.DEFAULT;
        }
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

    /** A tablet (smallest width 600dp or more) held in landscape. */
    public static boolean isTabetLand(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600 && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void showKeyboard(TextView textView) {
        textView.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isTextViewEmpty(TextView textView) {
        return textView.getText().toString().trim().isEmpty();
    }

    /** The voucher PDF settings (AppConstant.VOUCHER_PDF_SETTING): blank shop texts fall back to the business setting. */
    private static String getPdfSetting(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(AppConstant.VOUCHER_PDF_SETTING, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static String getShopName(Context context) {
        return getPdfSetting(context, "shopName", "");
    }

    public static String getShopAddress(Context context) {
        return getPdfSetting(context, "shopAddress", "");
    }

    public static String getShopPhNo(Context context) {
        return getPdfSetting(context, "shopPhNo", "");
    }

    public static String getColor(Context context) {
        return getPdfSetting(context, "color", null);
    }

    public static String getLogo(Context context) {
        return getPdfSetting(context, "logo", null);
    }

    /** Paper size: AppConstant._A4 (the default) or _A5; style: AppConstant._classic (the default) or _modern. */
    public static boolean isA4(Context context) {
        return getPdfSetting(context, AppConstant.PDF, AppConstant._A4).equals(AppConstant._A4);
    }

    public static boolean isA5(Context context) {
        return getPdfSetting(context, AppConstant.PDF, AppConstant._A4).equals(AppConstant._A5);
    }

    public static boolean isClassic(Context context) {
        return getPdfSetting(context, "style", AppConstant._classic).equals(AppConstant._classic);
    }

    public static boolean isModern(Context context) {
        return getPdfSetting(context, "style", AppConstant._classic).equals(AppConstant._modern);
    }
}
