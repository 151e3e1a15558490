package com.meituan.android.common.metricx.utils;

import android.content.Context;

import com.meituan.android.common.metricx.helpers.AppStateHelper;

/**
 * Whether this process, or every process of the app, is in the background.
 */
public final class AppStateUtils {

    private AppStateUtils() {
    }

    /**
     * This process is in the background when none of its activities is started.
     */
    public static boolean isBackground(Context context) {
        return !AppStateHelper.getInstance().isForeground();
    }

    public static boolean isAllProcessBackground(Context context) {
        return AppProcessUtils.isAllProcessBackground(context);
    }
}
