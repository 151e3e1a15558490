package com.sankuai.facepay.open.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The face photo of the opening: cut out of the taken picture and kept as a file in the app's
 * cache for the next step.
 */
public final class PhotoFileUtils {
    private PhotoFileUtils() {}

    /**
     * A square around the centre of the face rectangle, as large as the nearest picture edge
     * allows.
     */
    public static Bitmap cropSquare(Bitmap source, int left, int top, int right, int bottom) {
        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;
        int half = Math.min(Math.min(centerX, source.getWidth() - centerX), Math.min(centerY, source.getHeight() - centerY));
        return Bitmap.createBitmap(source, centerX - half, centerY - half, half * 2, half * 2);
    }

    /** Writes the photo as a JPEG into the cache and answers its path. */
    public static String saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File dir = new File(context.getCacheDir(), "facepay");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        File file = new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
