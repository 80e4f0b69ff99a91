// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.formatter;

/** Writes a chart value or an axis value as text. */
public interface ValueFormatter {
    String getFormattedValue(float value);
}
