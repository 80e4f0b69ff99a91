// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * A view that draws its data in onDraw: the chart itself (subclasses), the legend under it and
 * the description at the bottom right; with no data, a short note instead.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T data;
    protected Entry highlighted;
    protected float phaseX = 1f, phaseY = 1f;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private String description = "";
    private String noDataTextDescription;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private final float[] extraOffsets = new float[4];
    private ValueAnimator animator;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data: the chart shows its no-data note. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** A second line under the no-data note. */
    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /** A tap highlights the value under the finger (a second tap on it clears it). */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Slows a fling rotation (0 stops at once, 1 never slows). */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    /** Extra room around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Highlights this entry; null clears the highlight. */
    public void highlightValue(Entry entry) {
        highlighted = entry;
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animate(durationMillis, easing, true, false);
    }

    /**
     * Unlike MPAndroidChart, both phases share one animator here. MPAndroidChart runs the x and y
     * phases on separate animators, each with its own duration and easing, so easingX and
     * durationMillisX count only through the longer duration.
     */
    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX,
                          Easing.EasingOption easingY) {
        // both phases follow one animator: the longer duration, the y easing
        animate(Math.max(durationMillisX, durationMillisY), easingY, true, true);
    }

    private void animate(int durationMillis, Easing.EasingOption easing, final boolean x, final boolean y) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (x) phaseX = phase;
                if (y) phaseY = phase;
                invalidate();
            }
        });
        if (x) phaseX = 0f;
        if (y) phaseY = 0f;
        animator.start();
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    protected boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(null);
        if (!hasData()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(sp(12));
            float cy = getHeight() / 2f;
            canvas.drawText("No chart data available.", getWidth() / 2f, cy, textPaint);
            if (noDataTextDescription != null && noDataTextDescription.length() > 0) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, cy + textPaint.getTextSize() * 1.5f, textPaint);
            }
            return;
        }
        RectF area = new RectF(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        if (description != null && description.length() > 0) area.bottom -= sp(9) * 1.5f;
        if (legend.isEnabled()) area.bottom = drawLegend(canvas, area);
        drawChart(canvas, area);
        if (description != null && description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(sp(9));
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(8),
                    getHeight() - getPaddingBottom() - dp(4), textPaint);
        }
    }

    /** Draws one coloured square and label per labelled data set at the bottom of the area,
     * in rows that wrap; returns the bottom left for the chart. */
    private float drawLegend(Canvas canvas, RectF area) {
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(sp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        float box = textPaint.getTextSize() * 0.8f, gap = dp(6), rowHeight = textPaint.getTextSize() + dp(legend.getYEntrySpace());
        float left = area.left + dp(legend.getXOffset());
        // lay out the rows first, to know the height the legend takes
        int rows = 1;
        float x = left;
        for (IDataSet<? extends Entry> set : sets) {
            if (set.getLabel() == null || set.getLabel().length() == 0) continue;
            float w = box + gap / 2 + textPaint.measureText(set.getLabel()) + gap * 2;
            if (x + w > area.right && x > left) {
                rows++;
                x = left;
            }
            x += w;
        }
        if (x == left && rows == 1) return area.bottom;
        float top = area.bottom - dp(legend.getYOffset()) - rows * rowHeight;
        float y = top;
        x = left;
        for (IDataSet<? extends Entry> set : sets) {
            if (set.getLabel() == null || set.getLabel().length() == 0) continue;
            float w = box + gap / 2 + textPaint.measureText(set.getLabel()) + gap * 2;
            if (x + w > area.right && x > left) {
                x = left;
                y += rowHeight;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, y + (rowHeight - box) / 2, x + box, y + (rowHeight + box) / 2, paint);
            canvas.drawText(set.getLabel(), x + box + gap / 2, y + rowHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            x += w;
        }
        return top - dp(4);
    }

    /** Draws the data inside the area. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** The entry drawn at this point, or null. */
    protected Entry entryAt(float x, float y) {
        // This base returns null for every point, and BarChart and BarLineChartBase do not
        // override it. So with highlight-per-tap on, a tap here always clears the highlight
        // instead of selecting anything. MPAndroidChart instead looks up the value nearest the
        // touch and highlights that.
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTap) {
            Entry e = entryAt(event.getX(), event.getY());
            highlightValue(e == highlighted ? null : e);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
