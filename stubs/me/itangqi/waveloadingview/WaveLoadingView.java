// Stand-in for WaveLoadingView (me.itangqi.waveloadingview), which Maven Central does not serve:
// own code written from the stock cards' calls. A circle filled with the wave colour up to the
// progress level (a wavy surface), and three lines of text: top, centre and bottom.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Each setter stores its value and calls invalidate, and onDraw then draws everything in one pass:
 * the wave colour filling the inner circle up to the progress level under a still sine surface
 * with two crests, then a ring in the same colour, then the centre title and the smaller top and
 * bottom titles.
 */
public class WaveLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progress = 50;
    private int waveColor = Color.parseColor("#80c5e8");
    private String topTitle, centerTitle, bottomTitle;

    public WaveLoadingView(Context context) {
        super(context);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fill level, 0 to 100. */
    public void setProgressValue(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setWaveColor(int color) {
        waveColor = color;
        invalidate();
    }

    public void setTopTitle(String title) {
        topTitle = title;
        invalidate();
    }

    public void setCenterTitle(String title) {
        centerTitle = title;
        invalidate();
    }

    public void setBottomTitle(String title) {
        bottomTitle = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2;
        if (r <= 0) return;
        float cx = getPaddingLeft() + w / 2, cy = getPaddingTop() + h / 2;
        float border = Math.max(2, r / 20);

        canvas.save();
        path.reset();
        path.addCircle(cx, cy, r - border, Path.Direction.CW);
        canvas.clipPath(path);
        // the water: its surface at the progress level, a sine wave of two crests
        float level = cy + r - 2 * r * progress / 100f;
        float amplitude = progress == 0 || progress == 100 ? 0 : r / 12;
        path.reset();
        path.moveTo(cx - r, cy + r);
        for (int i = 0; i <= 40; i++) {
            float x = cx - r + 2 * r * i / 40f;
            path.lineTo(x, level + amplitude * (float) Math.sin(i / 40f * 4 * Math.PI));
        }
        path.lineTo(cx + r, cy + r);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveColor);
        canvas.drawPath(path, paint);
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        paint.setColor(waveColor);
        canvas.drawCircle(cx, cy, r - border / 2, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(r / 3);
        drawTitle(canvas, centerTitle, cx, cy);
        paint.setTextSize(r / 5);
        drawTitle(canvas, topTitle, cx, cy - r / 2);
        drawTitle(canvas, bottomTitle, cx, cy + r / 2);
    }

    private void drawTitle(Canvas canvas, String title, float x, float y) {
        if (title == null || title.length() == 0) return;
        canvas.drawText(title, x, y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
