package com.dianping.imagemanager.animated.gif.java;

import android.graphics.Bitmap;

/**
 * The GIF frame decoder's contract; it takes its frame bitmaps and pixel arrays from a
 * BitmapProvider (GifBitmapProvider).
 */
public interface GifDecoder {

    interface BitmapProvider {
        Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

        void releaseBitmap(Bitmap bitmap);

        byte[] obtainByteArray(int size);

        int[] obtainIntArray(int size);

        void releaseByteArray(byte[] bytes);

        void releaseIntArray(int[] array);
    }
}
