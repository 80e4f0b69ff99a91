// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars grouped per x label, one bar per data set, side by side. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A light grey bar behind each bar, the full height of the plot. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Values written over the bars' tops (else just inside them). */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot) {
        List<IBarDataSet> sets = data.getDataSets();
        float slot = plot.width() / slotCount();
        // a slot holds the group's bars and the group space (in percent of one bar)
        float barWidth = slot / (sets.size() + data.getGroupSpace() / 100f);
        float groupLeft = (slot - barWidth * sets.size()) / 2;
        float zero = valueToY(plot, Math.max(yMin, Math.min(0, yMax)));
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float left = plot.left + slot * e.getXIndex() + groupLeft + barWidth * s;
                float right = left + barWidth * 0.9f;
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, plot.top, right, plot.bottom, paint);
                }
                float top = valueToY(plot, e.getVal() * Math.max(0f, phaseY));
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), paint);
                if (set.isDrawValuesEnabled() && valuesFit()) {
                    textPaint.setTextSize(sp(data.getValueTextSize()));
                    float y = drawValueAboveBar ? Math.min(top, zero) - dp(3) : Math.min(top, zero) - textPaint.ascent() + dp(2);
                    drawValue(canvas, set, e.getVal(), (left + right) / 2, y);
                }
            }
        }
    }
}
