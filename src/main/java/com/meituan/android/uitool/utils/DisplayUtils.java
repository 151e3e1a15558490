/*
 * Converts between dp and pixels with the system display metrics, and gives the screen size in
 * pixels; each call reads the metrics again rather than keeping a copy.
 */
package com.meituan.android.uitool.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Unit conversions on the screen's density.
 */
public class DisplayUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds a positive value to the nearest pixel: 10dp at density
        // 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static float toPx(float dp) {
        // Left unrounded, unlike dp2px, for drawing at fractional pixels.
        return dp * metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Pixels as points (dp) of the screen, e.g. "12".
     */
    public static String toPtString(int px) {
        return String.valueOf(px2dp(px));
    }
}
