package com.meituan.android.uitool.biz.uitest.utils;

import com.meituan.android.uitool.PxeManager;
import com.meituan.android.uitool.UEToolController;

/**
 * Switches the UI test: while it is on, the pages are shown at the design's width (the tool's
 * pixel mode).
 */
public class UiTestController {

    /**
     * Set when the UI test was switched from the mark screen's fetch dialog: the screen's next
     * start checks the saved user at once instead of asking again.
     */
    public static boolean fetchOnStart;
    /**
     * The fetch dialog's UI-test switch starts on.
     */
    public static boolean forceUiTest;

    public static void openUiTest() {
        PxeManager.setUiTestEnabled(true);
        UEToolController.setPixelEnabled(true);
    }

    public static void closeUiTest() {
        PxeManager.setUiTestEnabled(false);
        UEToolController.setPixelEnabled(false);
    }
}
