/*
 * Both decoders read the picture twice. The first pass, with inJustDecodeBounds set, fills only
 * outWidth and outHeight. sample() turns those into inSampleSize and clears the flag, and the
 * second pass then decodes the pixels at that reduced size.
 */
package com.sankuai.facepay.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads the face-pay pictures scaled down (by a power of two) to about the size they are shown
 * at; null when the picture can't be read.
 */
public final class BitmapUtils {
    private BitmapUtils() {}

    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        sample(options, reqWidth, reqHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        sample(options, reqWidth, reqHeight);
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    private static void sample(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // A bounds pass that could not read the picture leaves the sizes at zero or below, so the
        // sample stays 1 instead of being worked out from them.
        options.inSampleSize = options.outWidth <= 0 || options.outHeight <= 0 ? 1
                : com.sankuai.common.utils.BitmapUtils.calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        // Clearing the flag is what makes the second decode produce pixels rather than only the
        // sizes again.
        options.inJustDecodeBounds = false;
    }
}
