package com.meituan.android.qcsc.util;

import android.content.Context;

/**
 * dp to pixels and the screen height; the same as {@link DisplayUtils}.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }
}
