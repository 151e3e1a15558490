/*
 * Wraps a bitmap as a still drawable: the constructor fixes the intrinsic size from the bitmap
 * scaled to the screen density, draw stretches the whole bitmap over the bounds, and alpha and
 * color filter go through one paint that also decides opacity.
 */
package com.squareup.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;

/**
 * A still PicassoDrawable showing a bitmap at the screen's density.
 */
public class PicassoBitmapDrawable extends PicassoDrawable {
    public final Bitmap bitmap;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    public final int width;
    public final int height;

    public PicassoBitmapDrawable(Resources res, Bitmap bitmap) {
        this.bitmap = bitmap;
        // Without resources the bitmap's own density is used, so the size stays as stored; a 100
        // px wide bitmap of 160 dpi on a 320 dpi screen gets width 200.
        int density = res == null ? bitmap.getDensity() : res.getDisplayMetrics().densityDpi;
        this.width = bitmap.getScaledWidth(density);
        this.height = bitmap.getScaledHeight(density);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A null source rect takes the whole bitmap, scaled to fill the bounds.
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent when the bitmap has alpha or the paint alpha is below 255.
        return bitmap.hasAlpha() || paint.getAlpha() < 255 ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public void setLoopCount(int loopCount) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
