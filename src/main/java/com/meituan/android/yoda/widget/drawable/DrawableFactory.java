/*
 * Builds the chevron mark that rows use to say "go on". The factory hands out a new ArrowDrawable,
 * and the caller chains its colour and line width on it. Its draw traces a three-point path inside
 * whatever bounds it was given. The stroke is set up once in the constructor and changes only
 * through the setters, each of which asks for a redraw.
 */
package com.meituan.android.yoda.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.util.DensityUtils;

/**
 * Makes the plain marks of the risk-check pages.
 */
public class DrawableFactory {

    /** The "go on" mark of a row: a chevron pointing right. */
    public ArrowDrawable createArrow() {
        return new ArrowDrawable();
    }

    public static class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        /**
         * Starts with a round-capped, round-joined stroke 1 dp wide, so the tips and the bend look
         * soft; setLineWidth replaces only the width.
         */
        ArrowDrawable() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(DensityUtils.dp2px(1f));
        }

        /** The line width in dp. */
        public ArrowDrawable setLineWidth(float widthDp) {
            paint.setStrokeWidth(DensityUtils.dp2px(widthDp));
            invalidateSelf();
            return this;
        }

        public ArrowDrawable setColor(int color) {
            paint.setColor(color);
            invalidateSelf();
            return this;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The stroke width doubles as the top and bottom inset, keeping the round caps inside
            // the bounds; a 3 px stroke in a 24 px box runs the chevron from y 3 to y 21 and from
            // x 6 to x 18.
            float inset = paint.getStrokeWidth();
            path.reset();
            path.moveTo(b.left + b.width() / 4f, b.top + inset);
            path.lineTo(b.right - b.width() / 4f, b.exactCenterY());
            path.lineTo(b.left + b.width() / 4f, b.bottom - inset);
            canvas.drawPath(path, paint);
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
            // Translucent because only the stroke is painted and the rest of the bounds stays
            // see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
