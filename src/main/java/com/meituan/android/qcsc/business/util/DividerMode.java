package com.meituan.android.qcsc.business.util;

import android.app.Activity;
import android.os.Build;

import com.meituan.android.qcsc.business.appstatus.AppStatusMonitor;

/**
 * Whether the app is shown beside another app, split by the screen divider.
 */
public final class DividerMode {

    public static final int MODE_FULL = 0;
    public static final int MODE_SPLIT = 1;

    private DividerMode() {
    }

    /**
     * MODE_SPLIT when the current activity is in multi-window mode, MODE_FULL otherwise.
     */
    public static int getMode() {
        Activity activity = AppStatusMonitor.getInstance().getCurrentActivity();
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            return MODE_SPLIT;
        }
        return MODE_FULL;
    }
}
