package com.meituan.android.paybase.utils;

import com.meituan.android.paybase.common.analytics.Analytics;

/**
 * A page's events as the pay library's custom traces.
 */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    public static void logEvent(String page, String action) {
        Analytics.logCustom(page, action, "", "");
    }

    /**
     * An event with the pay scene and process it happened in.
     */
    public static void logEventWithScene(String page, String action, String scene, String process) {
        Analytics.logCustom(page, action, scene, process);
    }
}
