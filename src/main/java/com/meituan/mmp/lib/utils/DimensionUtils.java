package com.meituan.mmp.lib.utils;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the screen density.
 */
public class DimensionUtils {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return Math.round(dpToPx(dp));
    }
}
