// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** Entries with a label, their colours and whether their values are written. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> entries;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private boolean drawValues = true;
    private Typeface valueTypeface;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public List<T> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        colors = new int[]{color};
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public int getColor(int position) {
        return colors[position % colors.length];
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    @Override
    public Typeface getValueTypeface() {
        return valueTypeface;
    }
}
