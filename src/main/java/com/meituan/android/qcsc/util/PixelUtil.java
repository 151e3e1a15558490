package com.meituan.android.qcsc.util;

import android.content.Context;

/**
 * Pixels to dp, with the context's screen density.
 */
public class PixelUtil {

    public static float toDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(toDp(context, px));
    }
}
