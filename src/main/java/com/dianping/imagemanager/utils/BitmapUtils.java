/*
 * Static helpers that paint a Drawable into a Bitmap, test boolean arrays for set entries, and
 * pick the shorter side of a RectF. Each static method first calls PatchProxy.isSupport with its
 * arguments, the changeQuickRedirect field and its own numeric id. When that returns true, the
 * method returns PatchProxy.accessDispatch's result instead of running its own body.
 */
package com.dianping.imagemanager.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapUtils {
   public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same 200-pixel size that drawableToBitmap falls back to when a drawable reports no positive
     * intrinsic size.
     */
    public static final int DEFAULT_SIZE = 200;

    public BitmapUtils() {
    }

    /**
     * A BitmapDrawable yields its getBitmap() directly. Any other drawable is painted onto a new
     * ARGB_8888 bitmap, and null is returned if creating or drawing throws an Exception.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Object[] args = new Object[]{drawable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 13538154)) {
            return (Bitmap)PatchProxy.accessDispatch(args, (Object)null, redirect, 13538154);
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else {
            // A drawable without an intrinsic size reports -1, so a drawable that is -1 wide and
            // 48 high becomes a 200 by 48 bitmap.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 200;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 200;

            Bitmap result = null;

            try {
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = Bitmap.createBitmap(width, height, config);
                Canvas canvas = new Canvas(bitmap);
                // Bounds are set to the whole canvas so the drawable is scaled to fill the bitmap,
                // instead of being drawn at whatever bounds it already had.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                // only handed out once drawing succeeded
                result = bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * An empty array gives true, and the scan stops at the first true entry.
     */
    public static boolean allFalse(boolean[] values) {
        Object[] args = new Object[]{values};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 9032804)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 9032804);
        } else {
            int length = values.length;


            for(int i = 0; i < length; ++i) {
                boolean value = values[i];
                if (value) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * A number at or below zero returns false before the array is read. NaN fails the <= test and
     * so goes on to the scan. For example, (0.5f, {false, true}) gives true.
     */
    public static boolean isPositiveAndAnyTrue(float number, boolean[] values) {
        Object[] args = new Object[]{number, values};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 2365095)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 2365095);
        } else if (number <= 0.0F) {
            return false;
        } else {
            int length = values.length;


            for(int i = 0; i < length; ++i) {
                boolean value = values[i];
                if (value) {
                    return true;
                }
            }

            return false;
        }
    }

    public static float minSide(RectF rect) {
        Object[] args = new Object[]{rect};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 10968082)) {
            return (Float)PatchProxy.accessDispatch(args, (Object)null, redirect, 10968082);
        } else {
            // A 100 by 40 rect gives 40; when both sides are equal, the height is returned.
            return rect.width() < rect.height() ? rect.width() : rect.height();
        }
    }
}
