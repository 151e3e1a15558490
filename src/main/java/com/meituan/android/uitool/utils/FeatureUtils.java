package com.meituan.android.uitool.utils;

/**
 * Switches of the tool's current function. While a function is enabled it keeps the touches on
 * its overlay; otherwise the overlay passes them on to the page below.
 */
public class FeatureUtils {

    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
