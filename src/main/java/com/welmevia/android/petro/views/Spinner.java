/*
 * Wraps one ProgressDialog, set up at construction with the theme's please_wait text,
 * indeterminate and not cancellable by the user. Calling dismiss when the dialog is not showing
 * does nothing, because of the isShowing check.
 */
package com.welmevia.android.petro.views;

import android.app.ProgressDialog;
import android.content.Context;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.util.ThemeUtil;

/**
 * A progress dialog that can't be cancelled, shown while a task runs.
 */
public class Spinner {
    private ProgressDialog progressDialog;

    public Spinner(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(ThemeUtil.getString(context, R.attr.please_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    public void show() {
        progressDialog.show();
    }

    public void dismiss() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
