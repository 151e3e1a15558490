package com.meituan.android.uitool.biz.uitest.utils;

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
        try {
            pixel = Integer.parseInt(value.trim());
        } catch (Exception e) {
            // keeps the former width
        }
    }
}
