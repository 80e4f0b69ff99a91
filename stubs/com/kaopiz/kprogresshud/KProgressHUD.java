// Stand-in for KProgressHUD (com.kaopiz.kprogresshud), which Maven Central does not serve: own
// code written from the app's calls, only the members it uses. A small dialog that shows a
// spinner (or the caller's view) and an optional line of text on a rounded, tinted box.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Dialog dialog;
    private View customView;
    private String detailsLabel;
    private int windowColor = Color.parseColor("#B0000000");
    private int animationSpeed = 1;
    private boolean cancellable;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** SPIN_INDETERMINATE: a turning spinner, shown when no custom view is set. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    /** Shown in place of the spinner. */
    public KProgressHUD setCustomView(View view) {
        customView = view;
        return this;
    }

    /** A line of text under the spinner; empty shows none. */
    public KProgressHUD setDetailsLabel(String label) {
        detailsLabel = label;
        return this;
    }

    /** Colour of the box. */
    public KProgressHUD setWindowColor(int color) {
        windowColor = color;
        return this;
    }

    /** Colour of the box (the same as setWindowColor). */
    public KProgressHUD setBackgroundColor(int color) {
        return setWindowColor(color);
    }

    /** Spinner speed factor (the platform spinner turns at its own pace). */
    public KProgressHUD setAnimationSpeed(int speed) {
        animationSpeed = speed;
        return this;
    }

    /** Back or a tap outside closes it. */
    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    public KProgressHUD show() {
        if (dialog == null) dialog = build();
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) dialog.dismiss();
    }

    private Dialog build() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = d.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(windowColor);
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        View content = customView;
        if (content == null) {
            content = new ProgressBar(context);
        } else if (content.getParent() instanceof ViewGroup) {
            // one view may serve several HUDs: it moves to this one
            ((ViewGroup) content.getParent()).removeView(content);
        }
        box.addView(content);
        if (detailsLabel != null && detailsLabel.length() > 0) {
            TextView details = new TextView(context);
            details.setText(detailsLabel);
            details.setTextColor(Color.WHITE);
            details.setPadding(0, pad / 2, 0, 0);
            box.addView(details);
        }
        d.setContentView(box);
        d.setCancelable(cancellable);
        return d;
    }
}
