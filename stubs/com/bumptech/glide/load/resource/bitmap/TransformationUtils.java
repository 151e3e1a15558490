// Stands in for the image library's bitmap transformation helpers (the fork's TransformationUtils: centre crop into a bitmap, fit centre, copy the alpha flag).
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class TransformationUtils {

    /** Scales toCrop to fill width x height and crops the middle, drawing into recycled when given. */
    public static Bitmap centerCrop(Bitmap recycled, Bitmap toCrop, int width, int height) {
        if (toCrop == null || (toCrop.getWidth() == width && toCrop.getHeight() == height)) {
            return toCrop;
        }
        float scale;
        float dx = 0;
        float dy = 0;
        if (toCrop.getWidth() * height > width * toCrop.getHeight()) {
            scale = (float) height / toCrop.getHeight();
            dx = (width - toCrop.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) width / toCrop.getWidth();
            dy = (height - toCrop.getHeight() * scale) * 0.5f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        Bitmap result = recycled != null ? recycled : Bitmap.createBitmap(width, height, config(toCrop));
        setAlpha(toCrop, result);
        new Canvas(result).drawBitmap(toCrop, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** Scales toFit down or up to fit inside width x height, keeping its aspect ratio. */
    public static Bitmap fitCenter(Bitmap toFit, BitmapPool pool, int width, int height) {
        if (toFit.getWidth() == width && toFit.getHeight() == height) {
            return toFit;
        }
        float scale = Math.min((float) width / toFit.getWidth(), (float) height / toFit.getHeight());
        int targetWidth = Math.max(1, (int) (toFit.getWidth() * scale));
        int targetHeight = Math.max(1, (int) (toFit.getHeight() * scale));
        if (toFit.getWidth() == targetWidth && toFit.getHeight() == targetHeight) {
            return toFit;
        }
        Bitmap result = pool.getDirty(targetWidth, targetHeight, config(toFit));
        setAlpha(toFit, result);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        new Canvas(result).drawBitmap(toFit, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static void setAlpha(Bitmap toTransform, Bitmap outBitmap) {
        if (outBitmap != null) {
            outBitmap.setHasAlpha(toTransform.hasAlpha());
        }
    }

    private static Bitmap.Config config(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
