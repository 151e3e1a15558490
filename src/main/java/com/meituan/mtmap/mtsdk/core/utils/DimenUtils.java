package com.meituan.mtmap.mtsdk.core.utils;

import android.content.res.Resources;

/**
 * Converts density-independent sizes to pixels of the device's screen.
 */
public class DimenUtils {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
