package com.meituan.android.common.statistics.utils;

/**
 * Helpers of the analytics SDK.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /**
     * A key naming one page object (an activity or fragment instance) for its whole life.
     */
    public static String generatePageInfoKey(Object page) {
        if (page == null) {
            return "";
        }
        return page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }
}
