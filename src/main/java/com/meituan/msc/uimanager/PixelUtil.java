package com.meituan.msc.uimanager;

import android.content.res.Resources;

/**
 * Converts between dp and screen pixels with the density of the device.
 */
public class PixelUtil {

    public static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Rounded to the nearest whole pixel.
     */
    public static int dpToPx(double dp) {
        return Math.round((float) (dp * density()));
    }

    public static float toPixelFromDIP(float dp) {
        return dp * density();
    }

    public static float pxToDp(float px) {
        return px / density();
    }
}
