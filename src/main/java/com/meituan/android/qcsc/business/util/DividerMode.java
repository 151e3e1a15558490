package com.meituan.android.qcsc.business.util;

import android.app.Activity;
import android.os.Build;

/**
 * Whether the app is shown beside another app (split screen), as sent with the order polls.
 */
public class DividerMode {

    public static final int MODE_FULL = 0;
    public static final int MODE_SPLIT = 1;

    /**
     * MODE_SPLIT when the top activity is in multi-window mode, MODE_FULL otherwise or when there
     * is no top activity.
     */
    public static int getMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return MODE_FULL;
        }
        Activity activity = CommonUtils.getTopActivity();
        return activity != null && activity.isInMultiWindowMode() ? MODE_SPLIT : MODE_FULL;
    }
}
