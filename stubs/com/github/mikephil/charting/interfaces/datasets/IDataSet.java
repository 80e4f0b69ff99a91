// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** What a chart reads from each of its data sets. */
public interface IDataSet<T extends Entry> {
    String getLabel();

    List<T> getEntries();

    /** The colour of the entry at this position (the colours repeat). */
    int getColor(int position);

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    Typeface getValueTypeface();
}
