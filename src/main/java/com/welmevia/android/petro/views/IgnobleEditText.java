/*
 * Subclasses TextInputEditText with pass-through constructors only, so it adds nothing of its own
 * and inflates from layout XML with or without a default style attribute.
 */
package com.welmevia.android.petro.views;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

/**
 * The quantity and price fields of a sale row.
 */
public class IgnobleEditText extends TextInputEditText {

    public IgnobleEditText(Context context) {
        super(context);
    }

    public IgnobleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnobleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
