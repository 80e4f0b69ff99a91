// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/** One slice per entry, its angle in proportion to its value, with the value written on it. */
public class PieChart extends Chart<PieData> {
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private boolean drawCenterText = true;
    private boolean drawSliceText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private final RectF circle = new RectF();
    private float lastTouchAngle;
    private float angularVelocity;
    private long lastMoveTime;
    private boolean dragged;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Radius of the see-through ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Writes, in the hole, the label of the highlighted slice. */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Writes each slice's x label on it. */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    /** The pie can be turned with a finger. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    private float total() {
        float sum = 0;
        for (Entry e : data.getDataSet().getEntries()) sum += Math.abs(e.getVal());
        return sum;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        float shift = dp(set.getSelectionShift());
        float radius = Math.min(area.width(), area.height()) / 2 - shift;
        if (radius <= 0) return;
        circle.set(area.centerX() - radius, area.centerY() - radius, area.centerX() + radius, area.centerY() + radius);
        float total = total();
        float sweepAll = 360f * Math.max(0f, Math.min(1f, phaseY));
        float angle = rotationAngle;
        float inner = drawHole ? radius * holeRadius / 100f : 0;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = total == 0 ? 0 : sweepAll * Math.abs(e.getVal()) / total;
            if (sweep > 0) {
                float mid = (float) Math.toRadians(angle + sweep / 2);
                float dx = 0, dy = 0;
                if (e == highlighted) {
                    dx = (float) Math.cos(mid) * shift;
                    dy = (float) Math.sin(mid) * shift;
                }
                float space = Math.min(set.getSliceSpace(), sweep / 2);
                paint.setColor(set.getColor(i));
                RectF r = new RectF(circle);
                r.offset(dx, dy);
                canvas.drawArc(r, angle + space / 2, sweep - space, true, paint);
                // value (and label) half way between the hole and the rim
                float at = (radius + inner) / 2;
                float tx = circle.centerX() + dx + (float) Math.cos(mid) * at;
                float ty = circle.centerY() + dy + (float) Math.sin(mid) * at;
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTypeface(set.getValueTypeface());
                textPaint.setTextSize(sp(data.getValueTextSize()));
                textPaint.setColor(data.getValueTextColor());
                if (set.isDrawValuesEnabled()) canvas.drawText(data.formatValue(e.getVal()), tx, ty, textPaint);
                if (drawSliceText && e.getXIndex() < data.getXVals().size()) {
                    canvas.drawText(data.getXVals().get(e.getXIndex()), tx, ty + textPaint.getTextSize() * 1.2f, textPaint);
                }
                textPaint.setTypeface(null);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(circle.centerX(), circle.centerY(), radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            // The hole is always white in this stub, while MPAndroidChart lets setHoleColor change
            // it and uses white only as the default.
            paint.setColor(Color.WHITE);
            canvas.drawCircle(circle.centerX(), circle.centerY(), inner, paint);
            // In this stub the centre text is the highlighted slice's x label, written only while
            // a slice is highlighted. In MPAndroidChart, setDrawCenterText governs the text given
            // through setCenterText, which this stub does not have.
            if (drawCenterText && highlighted != null && highlighted.getXIndex() < data.getXVals().size()) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(sp(12));
                textPaint.setColor(Color.BLACK);
                canvas.drawText(data.getXVals().get(highlighted.getXIndex()), circle.centerX(),
                        circle.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
    }

    private float angleAt(float x, float y) {
        double a = Math.toDegrees(Math.atan2(y - circle.centerY(), x - circle.centerX()));
        return (float) ((a + 360) % 360);
    }

    @Override
    protected Entry entryAt(float x, float y) {
        double distance = Math.hypot(x - circle.centerX(), y - circle.centerY());
        float inner = drawHole ? circle.width() / 2 * holeRadius / 100f : 0;
        if (distance > circle.width() / 2 || distance < inner) return null;
        float total = total();
        if (total == 0) return null;
        float angle = ((angleAt(x, y) - rotationAngle) % 360 + 360) % 360;
        float start = 0;
        for (Entry e : data.getDataSet().getEntries()) {
            float sweep = 360f * Math.abs(e.getVal()) / total;
            if (angle >= start && angle < start + sweep) return e;
            start += sweep;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || !isTouchEnabled() || !hasData()) return super.onTouchEvent(event);
        float angle = angleAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchAngle = angle;
                lastMoveTime = event.getEventTime();
                angularVelocity = 0;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = ((angle - lastTouchAngle) % 360 + 540) % 360 - 180;
                if (Math.abs(delta) > 2 || dragged) {
                    dragged = true;
                    long dt = Math.max(1, event.getEventTime() - lastMoveTime);
                    angularVelocity = delta / dt * 16f;
                    setRotationAngle(rotationAngle + delta);
                    lastTouchAngle = angle;
                    lastMoveTime = event.getEventTime();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    fling();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Keeps turning after a drag, slower each frame by the drag friction. */
    private void fling() {
        if (Math.abs(angularVelocity) < 0.2f) return;
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                setRotationAngle(rotationAngle + angularVelocity);
                angularVelocity *= getDragDecelerationFrictionCoef();
                if (Math.abs(angularVelocity) >= 0.2f) postOnAnimation(this);
            }
        });
    }
}
