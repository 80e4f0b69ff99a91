// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.util.List;

/** The x labels and the data sets of one chart, and how their values are written. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<String> xVals;
    private final List<T> dataSets;
    private ValueFormatter valueFormatter;
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int n = 0;
        for (T set : dataSets) n += set.getEntries().size();
        return n;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) for (Entry e : set.getEntries()) min = Math.min(min, e.getVal());
        return min == Float.MAX_VALUE ? 0 : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) for (Entry e : set.getEntries()) max = Math.max(max, e.getVal());
        return max == -Float.MAX_VALUE ? 0 : max;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The text written for a value: the formatter's, else the value with one decimal. */
    public String formatValue(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value);
        return new DecimalFormat("###,###,##0.0").format(value);
    }

    /** Value text size in sp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
