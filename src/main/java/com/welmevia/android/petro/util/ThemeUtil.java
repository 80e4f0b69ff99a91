/*
 * Resolves a single theme attribute into a string or a drawable: each helper wraps the attribute
 * id in a one-element array, reads index 0 from the theme's styled attributes and recycles the
 * TypedArray before returning the value read.
 */
package com.welmevia.android.petro.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Reads the words and icons that the current theme holds in its attributes.
 */
public class ThemeUtil {

    public static String getString(Context context, int attr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        String value = typedArray.getString(0);
        typedArray.recycle();
        return value;
    }

    public static Drawable getDrawable(Context context, int attr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        return drawable;
    }
}
