package com.meituan.msc.mmpviews.shell.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns a background image's drawable into the bitmap that tiles it.
 */
public class IdleTaskScheduler {

    /**
     * A bitmap drawable's own bitmap when it may be reused; otherwise the drawable drawn into a new
     * bitmap of its intrinsic size (its bounds' size when it has none, at least 1 by 1 pixel).
     */
    public static Bitmap drawableToBitmap(Drawable drawable, boolean reuseBitmap) {
        if (reuseBitmap && drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Rect bounds = new Rect(drawable.getBounds());
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : bounds.width();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : bounds.height();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }
}
