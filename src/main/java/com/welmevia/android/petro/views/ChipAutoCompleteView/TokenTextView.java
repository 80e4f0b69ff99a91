/*
 * A text view for recipient chips that shows a clear icon on its right edge while selected and
 * removes it when deselected.
 */
package com.welmevia.android.petro.views.ChipAutoCompleteView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welmevia.android.petro.R;

public class TokenTextView extends TextView {
    public TokenTextView(Context context) {
        super(context);
    }

    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // A resource id of 0 means no drawable, so deselecting clears the right-hand icon.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.ic_clear_white_18dp : 0, 0);
    }
}
