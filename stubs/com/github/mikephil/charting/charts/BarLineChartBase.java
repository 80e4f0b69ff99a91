// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * A chart with x labels along one axis and values up a left (and right) axis: draws the grid,
 * the axis labels and lines, then the data in the plot (subclasses).
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBorders;
    private boolean drawGridBackground = true;
    private boolean pinchZoom;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private int maxVisibleValueCount = 100;
    /** The value range of the plot after the last layout. */
    protected float yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Zooming keeps the x and y scale together (the stand-in does not zoom). */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /**
     * Only stored: nothing in this stub reads dragEnabled or scaleEnabled, so the chart never pans
     * or zooms. In MPAndroidChart these flags turn on dragging and pinch or double-tap scaling of
     * the plot.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Values are written only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    protected boolean valuesFit() {
        return data.getEntryCount() < maxVisibleValueCount;
    }

    /** x of the centre of the slot of x label i. */
    protected float slotCenter(RectF plot, int i) {
        return plot.left + plot.width() * (i + 0.5f) / slotCount();
    }

    protected int slotCount() {
        return Math.max(1, data.getXVals().size());
    }

    protected float valueToY(RectF plot, float value) {
        if (yMax == yMin) return plot.bottom;
        return plot.bottom - plot.height() * (value - yMin) / (yMax - yMin);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        // value range, with room on top, and the axis labels
        YAxis range = axisLeft.isEnabled() ? axisLeft : axisRight;
        // One range, taken from the left axis (or from the right when the left is off), gives the
        // labels and grid lines for both y axes. MPAndroidChart computes each y axis's range
        // separately, from the data sets that depend on it.
        float min = data.getYMin(), max = data.getYMax();
        if (range.getAxisMinValue() != null) min = range.getAxisMinValue();
        if (max <= min) max = min + 1;
        max += (max - min) * range.getSpaceTop() / 100f;
        float[] labels = labelValues(range, min, max);
        yMin = Math.min(min, labels[0]);
        yMax = Math.max(max, labels[labels.length - 1]);

        RectF plot = new RectF(area);
        textPaint.setTextSize(sp(axisLeft.getTextSize()));
        float leftWidth = axisLeft.isEnabled() ? labelsWidth(axisLeft, labels) + dp(axisLeft.getXOffset()) * 2 : 0;
        textPaint.setTextSize(sp(axisRight.getTextSize()));
        float rightWidth = axisRight.isEnabled() ? labelsWidth(axisRight, labels) + dp(axisRight.getXOffset()) * 2 : 0;
        plot.left += leftWidth;
        plot.right -= rightWidth;
        float xLabels = xAxis.isEnabled() ? xLabelsExtent() + dp(xAxis.getYOffset()) : 0;
        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) plot.bottom -= xLabels;
        else plot.top += xLabels;
        plot.top += textPaint.getTextSize();
        if (plot.width() <= 0 || plot.height() <= 0) return;

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }
        paint.setStrokeWidth(dp(1));
        paint.setStyle(Paint.Style.STROKE);
        for (float v : labels) {
            float y = valueToY(plot, v);
            if (range.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                paint.setPathEffect(range.getGridDash());
                canvas.drawLine(plot.left, y, plot.right, y, paint);
                paint.setPathEffect(null);
            }
            drawYLabel(canvas, axisLeft, v, plot.left - dp(axisLeft.getXOffset()), y, Paint.Align.RIGHT);
            drawYLabel(canvas, axisRight, v, plot.right + dp(axisRight.getXOffset()), y, Paint.Align.LEFT);
        }
        drawXAxis(canvas, plot);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, paint);
        if (drawBorders) canvas.drawRect(plot, paint);

        canvas.save();
        canvas.clipRect(plot.left, area.top, plot.right, plot.bottom);
        drawData(canvas, plot);
        canvas.restore();
    }

    /** Draws the data sets inside the plot. */
    protected abstract void drawData(Canvas canvas, RectF plot);

    private float[] labelValues(YAxis axis, float min, float max) {
        int count = Math.max(2, axis.getLabelCount());
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) values[i] = min + (max - min) * i / (count - 1);
            return values;
        }
        // round steps: 1, 2, 5 times a power of ten
        double raw = (max - min) / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / magnitude > 5 ? 10 * magnitude : raw / magnitude > 2 ? 5 * magnitude
                : raw / magnitude > 1 ? 2 * magnitude : magnitude;
        double first = Math.floor(min / step) * step;
        int n = (int) Math.ceil((max - first) / step - 1e-6) + 1;
        float[] values = new float[n];
        for (int i = 0; i < n; i++) values[i] = (float) (first + i * step);
        return values;
    }

    private String format(YAxis axis, float value) {
        ValueFormatter f = axis.getValueFormatter();
        return (f != null ? f : new DefaultYAxisValueFormatter(yMax - yMin < 10 ? 1 : 0)).getFormattedValue(value);
    }

    private float labelsWidth(YAxis axis, float[] values) {
        float w = 0;
        for (float v : values) w = Math.max(w, textPaint.measureText(format(axis, v)));
        return w;
    }

    private void drawYLabel(Canvas canvas, YAxis axis, float value, float x, float y, Paint.Align align) {
        if (!axis.isEnabled()) return;
        textPaint.setTextAlign(align);
        textPaint.setTextSize(sp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        canvas.drawText(format(axis, value), x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    private boolean vertical() {
        float a = Math.abs(xAxis.getLabelRotationAngle()) % 180;
        return a > 45 && a < 135;
    }

    /** Height the x labels take under (or over) the plot. */
    private float xLabelsExtent() {
        textPaint.setTextSize(sp(xAxis.getTextSize()));
        if (!vertical()) return textPaint.getTextSize() * 1.2f;
        float w = 0;
        for (String label : data.getXVals()) w = Math.max(w, textPaint.measureText(label));
        return w + dp(2);
    }

    private void drawXAxis(Canvas canvas, RectF plot) {
        List<String> labels = data.getXVals();
        textPaint.setTextSize(sp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        float charWidth = textPaint.measureText("x");
        float widest = 0;
        for (String label : labels) widest = Math.max(widest, textPaint.measureText(label));
        float need = (vertical() ? textPaint.getTextSize() : widest) + xAxis.getSpaceBetweenLabels() * charWidth;
        float slot = plot.width() / slotCount();
        int skip = Math.max(1, (int) Math.ceil(need / slot));
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float edge = bottom ? plot.bottom : plot.top;
        for (int i = 0; i < labels.size(); i++) {
            float x = slotCenter(plot, i);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                paint.setPathEffect(xAxis.getGridDash());
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
                paint.setPathEffect(null);
            }
            if (!xAxis.isEnabled() || i % skip != 0) continue;
            float off = dp(xAxis.getYOffset());
            canvas.save();
            if (vertical()) {
                // written along the axis' normal, ending (bottom) or starting (top) at the plot
                textPaint.setTextAlign(bottom ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float y = bottom ? edge + off : edge - off;
                canvas.rotate(xAxis.getLabelRotationAngle(), x, y);
                canvas.drawText(labels.get(i), x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
                float y = bottom ? edge + off - textPaint.ascent() : edge - off - textPaint.descent();
                canvas.rotate(xAxis.getLabelRotationAngle(), x, y);
                canvas.drawText(labels.get(i), x, y, textPaint);
            }
            canvas.restore();
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(plot.left, edge, plot.right, edge, paint);
        }
    }

    /** Writes a value centred at x, its baseline at y, in the data's value style. */
    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, float value, float x, float y) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(data.getValueTextSize()));
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTypeface(set.getValueTypeface());
        canvas.drawText(data.formatValue(value), x, y, textPaint);
        textPaint.setTypeface(null);
    }
}
