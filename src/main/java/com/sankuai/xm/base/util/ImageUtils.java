package com.sankuai.xm.base.util;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Reads of picture files (format, size, rotation) and the size a picture row shows a picture at.
 */
public class ImageUtils {

    public static boolean isGif(String format) {
        return !TextUtils.isEmpty(format) && format.toLowerCase().contains("gif");
    }

    /** The rotation in degrees that the file's EXIF orientation asks for; 0 without one. */
    public static int getOrientation(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static int getWidth(String path) {
        BitmapFactory.Options options = decodeBounds(path);
        return options == null ? 0 : Math.max(options.outWidth, 0);
    }

    public static int getHeight(String path) {
        BitmapFactory.Options options = decodeBounds(path);
        return options == null ? 0 : Math.max(options.outHeight, 0);
    }

    private static BitmapFactory.Options decodeBounds(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * The width and height to show a picture at: turned by its rotation, its longer side no more
     * than maxSize, its shorter side no less than minSize as far as the longer one stays within
     * maxSize; a picture of unknown size is shown as a minSize square.
     */
    public static int[] calculateSize(int width, int height, int orientation, int maxSize, int minSize) {
        if (orientation == 90 || orientation == 270) {
            int turned = width;
            width = height;
            height = turned;
        }
        if (width <= 0 || height <= 0) {
            return new int[]{minSize, minSize};
        }
        float fit = maxSize / (float) Math.max(width, height);
        float scale = Math.min(1f, fit);
        if (Math.min(width, height) * scale < minSize) {
            scale = Math.min(minSize / (float) Math.min(width, height), fit);
        }
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }
}
