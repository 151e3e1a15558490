package com.meituan.android.yoda.util;

/**
 * Size conversions of the risk-check widgets, in the forms they ask for.
 */
public class DensityUtils {

    public static float dp2px(float dp) {
        return DimenUtils.dp2px(dp);
    }

    public static int dp2pxInt(float dp) {
        return DimenUtils.dpToPx(dp);
    }

    public static float dp2pxFloat(float dp) {
        return DimenUtils.dp2px(dp);
    }

    public static float sp2px(float sp) {
        return DimenUtils.sp2px(sp);
    }

    public static String getString(int stringRes) {
        return ActivityUtils.getString(stringRes);
    }
}
