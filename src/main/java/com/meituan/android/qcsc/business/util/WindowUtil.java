package com.meituan.android.qcsc.business.util;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {

    /**
     * The window setup of every business screen: the keyboard resizes the content.
     */
    public static void configureWindow(Window window) {
        if (window == null) {
            return;
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
