/*
 * Draws a 300-degree arc inside its bounds and, while loading, turns it once a second. The start
 * angle comes from the time since start(), and each draw asks for another frame. setLoading maps
 * onto start and stop, and the loading flag and startTime are the state those calls share with
 * draw.
 */
package com.meituan.android.yoda.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The refresh mark of a page: an arc in the page's colour that turns while loading.
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private static final long TURN_MILLIS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private boolean loading;
    private long startTime;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public LoadingDrawable setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
        return this;
    }

    public void setLoading(boolean loading) {
        if (loading) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        arc.set(getBounds());
        // Insets by the stroke width so that the half of the stroke lying outside the arc's line
        // still falls within the bounds.
        arc.inset(inset, inset);
        // The angle comes from elapsed time modulo one turn, so no frame counter is needed: 1250
        // ms after start gives 250 * 360 / 1000 = 90 degrees, and a stopped arc rests at 0.
        float angle = loading ? (SystemClock.uptimeMillis() - startTime) % TURN_MILLIS * 360f / TURN_MILLIS : 0;
        canvas.drawArc(arc, angle, 300, false, paint);
        if (loading) {
            // Asking for a redraw from inside draw keeps the animation going only while loading;
            // after stop the loop ends at the next frame.
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        // A second start while already running keeps the old startTime, so the arc does not jump
        // back to 0.
        if (!loading) {
            loading = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        loading = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return loading;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
