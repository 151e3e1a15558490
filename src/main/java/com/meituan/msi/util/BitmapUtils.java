package com.meituan.msi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meituan.msi.log.MsiLogger;

import java.io.InputStream;
import java.net.URL;

/**
 * Bitmap helpers of the image APIs.
 */
public class BitmapUtils {

    /**
     * The image at a local path or an http(s) address, loaded on the calling thread; null when
     * there is none or it can't be read.
     */
    public static Bitmap loadBitmap(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        try {
            if (src.startsWith("http://") || src.startsWith("https://")) {
                InputStream in = new URL(src).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            return BitmapFactory.decodeFile(src);
        } catch (Throwable e) {
            MsiLogger.log("loadBitmap failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * A blurred copy of the bitmap: a box blur of the given radius in pixels, run across the rows
     * and then down the columns.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        boxBlur(pixels, out, width, height, radius, 1, width);
        boxBlur(out, pixels, height, width, radius, width, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of
     * length pixels, a step between pixels of a line and a stride between lines.
     */
    public static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int stride) {
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                out[base + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
