// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** A value axis (left or right of the chart). */
public class YAxis extends AxisBase {
    private ValueFormatter valueFormatter;
    private float spaceTop = 10f;
    private Float axisMinValue;
    private int labelCount = 6;
    private boolean forceLabels;

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Room above the highest value, in percent of the value range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    /** Fixes the lowest value of the axis. */
    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public Float getAxisMinValue() {
        return axisMinValue;
    }

    /** Number of labels; force: exactly that many, evenly spread, else at most that many round steps. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }
}
