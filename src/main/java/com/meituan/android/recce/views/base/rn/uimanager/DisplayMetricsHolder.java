/*
 * One static field shared by all callers. initDisplayMetrics or setWindowDisplayMetrics replaces
 * it, and the last writer wins.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The window's display metrics, set from a context; before that, the system's.
 */
public class DisplayMetricsHolder {
    private static DisplayMetrics windowDisplayMetrics;

    public static void initDisplayMetrics(Context context) {
        windowDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getWindowDisplayMetrics() {
        // Read once into a local, so a concurrent set to null between the check and the return
        // cannot produce null.
        DisplayMetrics metrics = windowDisplayMetrics;
        return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
    }

    public static void setWindowDisplayMetrics(DisplayMetrics metrics) {
        // Passing null restores the fallback to the system metrics.
        windowDisplayMetrics = metrics;
    }
}
