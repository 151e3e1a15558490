package com.meituan.android.common.metricx.utils;

import android.content.Context;

/**
 * Facts of this app.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The app's label, or "" when it can't be read.
     */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
