package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window settings that differ between system versions.
 */
public class WindowCompatUtils {

    /** Lets the window draw its own system bar backgrounds, where the system supports it. */
    public static void prepareWindow(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }
}
