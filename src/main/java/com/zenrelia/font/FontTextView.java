/*
 * Applies an asset font, named by the flFont attribute, together with the view's textStyle, to
 * text views inflated from XML; FontEditText calls the same applyFont. Loaded typefaces are cached
 * in a static map keyed by asset path, so each font file is read once per process and then reused
 * by every view.
 */
package com.zenrelia.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrelia.font.core.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A text view in the font its flFont attribute names (a path under assets), with its textStyle.
 */
public class FontTextView extends AppCompatTextView {
    /**
     * Every access is synchronized on the map itself; entries are only added, never removed.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * Without an AttributeSet there is no flFont to read, so this constructor applies no font.
     */
    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(this, attrs);
    }

    static void applyFont(TextView view, AttributeSet attrs) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.Fonts);
        String font = a.getString(R.styleable.Fonts_flFont);
        int style = a.getInt(R.styleable.Fonts_android_textStyle, Typeface.NORMAL);
        a.recycle();
        // Without flFont, or when rendered in a layout editor, the view keeps its default
        // typeface; the attributes are recycled first, so they are released on both paths.
        if (font == null || view.isInEditMode()) {
            return;
        }
        Typeface typeface;
        synchronized (typefaces) {
            typeface = typefaces.get(font);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(view.getContext().getAssets(), font);
                typefaces.put(font, typeface);
            }
        }
        view.setTypeface(typeface, style);
    }
}
