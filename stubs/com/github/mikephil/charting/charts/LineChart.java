// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A line through each data set's values, with a circle on each point. */
public class LineChart extends BarLineChartBase<LineData> {
    private RectF lastPlot;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot) {
        lastPlot = plot;
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            // the x animation reveals the points from left to right
            int shown = (int) Math.ceil(entries.size() * Math.max(0f, Math.min(1f, phaseX)));
            if (shown == 0) continue;
            Path line = new Path();
            for (int i = 0; i < shown; i++) {
                Entry e = entries.get(i);
                float x = slotCenter(plot, e.getXIndex()), y = valueToY(plot, e.getVal() * phaseY);
                if (i == 0) line.moveTo(x, y);
                else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(slotCenter(plot, entries.get(shown - 1).getXIndex()), plot.bottom);
                fill.lineTo(slotCenter(plot, entries.get(0).getXIndex()), plot.bottom);
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                Drawable d = set.getFillDrawable();
                if (d != null) {
                    d.setBounds((int) plot.left, (int) plot.top, (int) plot.right, (int) plot.bottom);
                    d.draw(canvas);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(0));
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                    paint.setAlpha(255);
                }
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < shown; i++) {
                Entry e = entries.get(i);
                float x = slotCenter(plot, e.getXIndex()), y = valueToY(plot, e.getVal() * phaseY);
                // In this stub a highlighted point gets the highlight colour and a circle 1.5
                // times as large, while MPAndroidChart marks a highlighted value with highlight
                // lines drawn in that colour.
                paint.setColor(e == highlighted && set instanceof LineDataSet
                        ? ((LineDataSet) set).getHighLightColor() : set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()) * (e == highlighted ? 1.5f : 1f), paint);
                if (set.isDrawValuesEnabled() && valuesFit()) {
                    drawValue(canvas, set, e.getVal(), x, y - dp(set.getCircleRadius()) - dp(3));
                }
            }
        }
    }

    @Override
    protected Entry entryAt(float x, float y) {
        if (lastPlot == null) return null;
        Entry nearest = null;
        float best = Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                float d = Math.abs(slotCenter(lastPlot, e.getXIndex()) - x);
                if (d < best) {
                    best = d;
                    nearest = e;
                }
            }
        }
        return nearest;
    }
}
