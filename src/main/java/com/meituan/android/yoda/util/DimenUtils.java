package com.meituan.android.yoda.util;

import android.util.TypedValue;

/**
 * Converts sizes to pixels and reads resources through the app context.
 */
public class DimenUtils {

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ActivityUtils.context().getResources().getDisplayMetrics());
    }

    public static int dpToPx(float dp) {
        return (int) (dp2px(dp) + 0.5f);
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ActivityUtils.context().getResources().getDisplayMetrics());
    }

    public static int spToPx(float sp) {
        return (int) (sp2px(sp) + 0.5f);
    }

    public static int getColor(int colorRes) {
        return ActivityUtils.getColor(colorRes);
    }

    public static String getString(int stringRes) {
        return ActivityUtils.getString(stringRes);
    }
}
