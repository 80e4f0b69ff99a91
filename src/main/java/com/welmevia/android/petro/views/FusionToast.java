package com.welmevia.android.petro.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

/**
 * A short toast in the app's font: green for a success, red for an error. Without a message it
 * says the theme's word for the outcome.
 */
public class FusionToast {

    public enum TOAST_TYPE {
        SUCCESS, ERROR
    }

    public static void toast(Context context, TOAST_TYPE type) {
        toast(context, type, ThemeUtil.getString(context,
                type == TOAST_TYPE.SUCCESS ? R.attr.toast_success : R.attr.toast_error));
    }

    public static void toast(Context context, TOAST_TYPE type, String message) {
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(32, 16, 32, 16);
        textView.setTypeface(POSUtil.getTypeFace(context));
        textView.setBackgroundColor(type == TOAST_TYPE.SUCCESS ? Color.parseColor("#2E7D32") : Color.parseColor("#C62828"));
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
