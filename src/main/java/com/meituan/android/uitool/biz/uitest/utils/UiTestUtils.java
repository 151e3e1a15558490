package com.meituan.android.uitool.biz.uitest.utils;

import com.meituan.android.uitool.utils.LogUtils;
import com.meituan.android.uitool.utils.StringUtils;

/**
 * Settings of the UI test: the screen width, in pixels, that the pages are shown at.
 */
public class UiTestUtils {

    public static final int DEFAULT_PIXEL = 750;

    private static int pixel = DEFAULT_PIXEL;
    private static String misId = "";
    private static String uiId = "";
    private static boolean mockEnabled;
    private static boolean quickCheckEnabled;

    public static int getPixel() {
        return pixel;
    }

    /**
     * Unreadable text keeps the width as it is.
     */
    public static void setPixel(String value) {
        pixel = StringUtils.parseInt(value, pixel);
    }

    public static String getMisId() {
        return misId;
    }

    public static void setMisId(String value) {
        misId = value == null ? "" : value;
    }

    /**
     * The user a posted case is filed under: the mis id typed on the mock page.
     */
    public static String getUserName() {
        return misId;
    }

    public static boolean isMockEnabled() {
        return mockEnabled;
    }

    public static void setMockEnabled(boolean enabled) {
        mockEnabled = enabled;
    }

    /**
     * Whether quick acceptance is on; cases can only be picked then.
     */
    public static boolean isQuickCheckEnabled() {
        return quickCheckEnabled;
    }

    /**
     * The id of the design (the design file's id) that the mark screen shows and its marks are
     * uploaded to.
     */
    public static String getUiId() {
        return uiId;
    }

    public static void setUiId(String value) {
        uiId = value == null ? "" : value;
    }

    /**
     * The design under the page is shown: the UI test goes on from there.
     */
    public static void onLongImageLoaded() {
        LogUtils.log("design loaded: " + uiId);
    }
}
