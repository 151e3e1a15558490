package com.meituan.android.uitool.biz.uitest.utils;

import com.meituan.android.uitool.utils.StringUtils;

/**
 * Settings of the UI test: the screen width, in pixels, that the pages are shown at.
 */
public class UiTestUtils {

    public static final int DEFAULT_PIXEL = 750;

    private static int pixel = DEFAULT_PIXEL;

    public static int getPixel() {
        return pixel;
    }

    /**
     * Unreadable text keeps the width as it is.
     */
    public static void setPixel(String value) {
        pixel = StringUtils.parseInt(value, pixel);
    }
}
