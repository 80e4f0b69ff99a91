package com.welmevia.android.petro.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Custom tab views, so that tab titles show in the app's font.
 */
public class TabUtil {

    public static View renderTabView(Context context, String title) {
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(POSUtil.getTypeFace(context));
        return textView;
    }
}
