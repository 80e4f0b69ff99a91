/*
 * Draws and measures spanned text in one typeface, loaded once in the constructor through POSUtil
 * from a font name. The same typeface and subpixel flag are applied in both hooks, so the widths
 * used for layout match the drawn glyphs.
 */
package com.welmevia.android.petro.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in a font from assets/fonts, given by its file name.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private Typeface typeface;

    public TypefaceSpan(Context context, String fontName) {
        typeface = POSUtil.getTypeFace(context, fontName);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);
        // OR-ing keeps every flag the paint already has and only adds subpixel positioning.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
