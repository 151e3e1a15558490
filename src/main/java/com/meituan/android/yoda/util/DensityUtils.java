package com.meituan.android.yoda.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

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

    /** Shows the message briefly over the screen; nothing without a screen or a message. */
    public static void showToast(Activity activity, String message) {
        if (activity != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Activity activity, int messageRes) {
        showToast(activity, getString(messageRes));
    }

    public static String getString(int stringRes) {
        return ActivityUtils.getString(stringRes);
    }
}
