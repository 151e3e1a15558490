/*
 * Static bitmap resizing helpers built on Glide's TransformationUtils and the shared pool from
 * Glide.getBitmapPool(). centerCrop, fitCenter and fitCenterWithContext hand the work to
 * TransformationUtils. centerInside returns the input unchanged when it already fits and otherwise
 * delegates to fitCenter. fitXY scales each axis independently onto a pooled or newly created
 * bitmap, and getConfig supplies the pixel format for the bitmaps this class requests. Every
 * method first checks the static redirect hook and returns the redirect's result when one is
 * registered.
 */
package com.squareup.picasso.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapTransforms {
    public static final int DEFAULT_FLAGS = 7;
    public static final int PAINT_FLAGS = 6;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The destination is taken dirty from the pool at exactly outWidth by outHeight, in the
     * source's config (ARGB_8888 when the source reports none), and given to
     * TransformationUtils.centerCrop as the bitmap to reuse.
     */
    public static Bitmap centerCrop(Bitmap bitmap, int outWidth, int outHeight) {
        Object[] objArr = new Object[]{bitmap, new Integer(outWidth), new Integer(outHeight)};
        ChangeQuickRedirect changeQuickRedirect = BitmapTransforms.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 774271)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 774271);
        }
        return TransformationUtils.centerCrop(Glide.getBitmapPool().getDirty(outWidth, outHeight, getConfig(bitmap)), bitmap, outWidth, outHeight);
    }

    /**
     * Only shrinks. A 50x40 bitmap asked to fit 100x100 passes both checks and the same instance
     * comes back. A 200x100 bitmap fails the width check and goes to fitCenter. A bitmap exactly
     * equal to the bounds is also returned as is.
     */
    public static Bitmap centerInside(@NonNull Bitmap bitmap, int outWidth, int outHeight) {
        Object[] objArr = new Object[]{bitmap, new Integer(outWidth), new Integer(outHeight)};
        ChangeQuickRedirect changeQuickRedirect = BitmapTransforms.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7149028)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7149028);
        } else if (bitmap.getWidth() <= outWidth && bitmap.getHeight() <= outHeight) {
            return bitmap;
        } else {
            return fitCenter(bitmap, outWidth, outHeight);
        }
    }

    /**
     * Stretches to exactly outWidth by outHeight without keeping the aspect ratio.
     */
    public static Bitmap fitXY(@NonNull Bitmap bitmap, int outWidth, int outHeight) {
        Object[] objArr = new Object[]{bitmap, new Integer(outWidth), new Integer(outHeight)};
        ChangeQuickRedirect changeQuickRedirect = BitmapTransforms.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14600811)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14600811);
        }
        Bitmap result = Glide.getBitmapPool().getDirty(outWidth, outHeight, getConfig(bitmap));
        // When the pool yields null, a fresh bitmap of the same size and config is created
        // instead.
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, getConfig(bitmap));
        }
        // Carries the source's alpha setting over to the destination before anything is drawn onto
        // it.
        TransformationUtils.setAlpha(bitmap, result);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(6);
        // Each axis gets its own factor. A 200x100 source drawn into 100x100 gives toScaleX 0.5
        // and toScaleY 1.0, so the width is halved while the height is kept. The float casts keep
        // factors such as 0.5 from truncating to 0.
        float toScaleX = ((float) outWidth) / ((float) bitmap.getWidth());
        float toScaleY = ((float) outHeight) / ((float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(toScaleX, toScaleY);
        canvas.drawBitmap(bitmap, matrix, paint);
        return result;
    }

    /**
     * Sets the canvas's bitmap to null, so the canvas no longer draws into or refers to the bitmap
     * it held.
     */
    public static void releaseCanvas(Canvas canvas) {
        Object[] objArr = new Object[]{canvas};
        ChangeQuickRedirect changeQuickRedirect = BitmapTransforms.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16642064)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16642064);
        } else {
            canvas.setBitmap(null);
        }
    }

    public static Bitmap fitCenter(Bitmap bitmap, int outWidth, int outHeight) {
        Object[] objArr = new Object[]{bitmap, new Integer(outWidth), new Integer(outHeight)};
        ChangeQuickRedirect changeQuickRedirect = BitmapTransforms.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15415536)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15415536);
        }
        return TransformationUtils.fitCenter(bitmap, Glide.getBitmapPool(), outWidth, outHeight);
    }

    /**
     * Goes through the same TransformationUtils.fitCenter call and shared pool as fitCenter.
     */
    public static Bitmap fitCenterWithContext(Bitmap bitmap, Context context, int outWidth, int outHeight) {
        Object[] objArr = new Object[]{bitmap, context, new Integer(outWidth), new Integer(outHeight)};
        ChangeQuickRedirect changeQuickRedirect = BitmapTransforms.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10499518)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10499518);
        }
        return TransformationUtils.fitCenter(bitmap, Glide.getBitmapPool(), outWidth, outHeight);
    }

    public static Bitmap.Config getConfig(Bitmap bitmap) {
        Object[] objArr = new Object[]{bitmap};
        ChangeQuickRedirect changeQuickRedirect = BitmapTransforms.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3167036)) {
            return (Bitmap.Config) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3167036);
        }
        // Bitmap.getConfig can return null for formats outside the Bitmap.Config enum; falling
        // back to ARGB_8888 gives pool lookups and createBitmap a concrete config.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * Only passes both bitmaps to TransformationUtils.setAlpha, the same step fitXY runs before
     * drawing.
     */
    public static void copyExif(Bitmap source, Bitmap target) {
        Object[] objArr = new Object[]{source, target};
        ChangeQuickRedirect changeQuickRedirect = BitmapTransforms.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13975406)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13975406);
        } else {
            TransformationUtils.setAlpha(source, target);
        }
    }
}
