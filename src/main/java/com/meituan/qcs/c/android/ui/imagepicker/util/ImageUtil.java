package com.meituan.qcs.c.android.ui.imagepicker.util;

/**
 * Sizes for decoding images no larger than needed.
 */
public class ImageUtil {

    /**
     * The largest power of two by which the image can be shrunk while both sides stay at least
     * the requested size; 1 when it is already small enough.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
