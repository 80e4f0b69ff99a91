// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

/** Grid lines and the axis line of one axis. */
public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private DashPathEffect gridDash;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** Dashed grid lines: dash and gap length in px, and the dash phase. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDash() {
        return gridDash;
    }
}
