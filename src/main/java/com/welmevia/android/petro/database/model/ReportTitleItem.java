/*
 * Pairs a Drawable icon with a name; the constructor fixes both, and with no setters they can only
 * be read afterwards.
 */
package com.welmevia.android.petro.database.model;

import android.graphics.drawable.Drawable;

public class ReportTitleItem {
    private Drawable drawable;
    private String name;

    public ReportTitleItem(Drawable drawable, String name) {
        this.drawable = drawable;
        this.name = name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }
}
