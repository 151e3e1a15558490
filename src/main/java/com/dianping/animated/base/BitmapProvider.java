package com.dianping.animated.base;

import android.graphics.Bitmap;

/**
 * Hands bitmaps to an animated image decoder and takes them back when the decoder is done.
 */
public interface BitmapProvider {
    Bitmap obtain(int width, int height, Bitmap.Config config);

    void release(Bitmap bitmap);
}
