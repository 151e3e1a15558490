package com.meituan.msc.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen.
 */
public class DisplayUtil {

    /**
     * The screen's width and height in pixels, written into size when it is given.
     */
    public static int[] getScreenSize(Context context, int[] size) {
        DisplayMetrics metrics = context != null ? context.getResources().getDisplayMetrics() : RenderTypeUtils.getDisplayMetrics();
        int[] result = size != null ? size : new int[2];
        result[0] = metrics.widthPixels;
        result[1] = metrics.heightPixels;
        return result;
    }
}
