package com.dianping.animated.base;

import android.graphics.Bitmap;

/**
 * Decodes the frames of an animated image one after another.
 */
public interface AnimatedImageDecoder {
    int getFrameCount();

    void advance();

    Bitmap getNextFrame();

    int getNextDelay();
}
