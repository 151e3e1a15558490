package com.dianping.video.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding for the template's image textures.
 */
public class BitmapUtil {

    /**
     * Decodes the image file at a power-of-two sample size: as small as it goes while keeping at
     * least the expected size (when one is given), and small enough to fit the largest texture.
     */
    public static Bitmap decodeBitmap(String path, int expectWidth, int expectHeight, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("cannot decode image " + path);
        }
        int sampleSize = 1;
        if (expectWidth > 0 && expectHeight > 0) {
            while (width / (sampleSize * 2) >= expectWidth && height / (sampleSize * 2) >= expectHeight) {
                sampleSize *= 2;
            }
        }
        while ((maxWidth > 0 && width / sampleSize > maxWidth) || (maxHeight > 0 && height / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode image " + path);
        }
        return bitmap;
    }
}
