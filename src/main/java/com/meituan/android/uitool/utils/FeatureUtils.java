package com.meituan.android.uitool.utils;

import com.meituan.android.uitool.biz.mock.model.MockInfo;

/**
 * Switches of the tool's current function. While a function is enabled it keeps the touches on
 * its overlay; otherwise the overlay passes them on to the page below.
 */
public class FeatureUtils {

    private static boolean enabled;
    private static MockInfo mockInfo;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * The mock page's state, kept from one opening of the page to the next while the app runs.
     */
    public static MockInfo loadMockInfo() {
        return mockInfo;
    }

    public static void saveMockInfo(MockInfo info) {
        mockInfo = info;
    }
}
