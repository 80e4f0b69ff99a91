/*
 * Subclasses AppCompatAutoCompleteTextView without adding behaviour: its three constructors pass
 * their arguments straight to the parent, so it inflates from layout XML like the parent does.
 */
package com.welmevia.android.petro.views;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

/**
 * The sale form's pump field: an auto-complete field for the pump names.
 */
public class IgnoableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public IgnoableAutoCompleteTextView(Context context) {
        super(context);
    }

    public IgnoableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
