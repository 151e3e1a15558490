package com.meituan.android.uitool.utils;

import com.meituan.android.uitool.biz.mock.model.MockInfo;

/**
 * Switches of the tool's current function. While a function is enabled it keeps the touches on
 * its overlay; otherwise the overlay passes them on to the page below.
 */
public class FeatureUtils {

    private static boolean enabled;
    private static MockInfo mockInfo;
    private static boolean floating;
    private static boolean designVisible;
    private static boolean imageLoaded;
    private static boolean imageVisible;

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

    /**
     * Whether the tool's screens float over the app's page; false while they are activities of
     * their own, which close when their work is cancelled.
     */
    public static boolean isFloating() {
        return floating;
    }

    /**
     * Sets whether the design is shown over the page on the mark screen.
     */
    public static void setDesignVisible(boolean visible) {
        designVisible = visible;
    }

    /**
     * Whether a design image was loaded on the mark screen: a later failed load keeps it.
     */
    public static boolean isImageLoaded() {
        return imageLoaded;
    }

    public static void setImageLoaded(boolean loaded) {
        imageLoaded = loaded;
    }

    public static void setImageVisible(boolean visible) {
        imageVisible = visible;
    }
}
