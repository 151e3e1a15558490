package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.os.Build;

/**
 * Decides whether the sustain-location service shows its foreground notification. From Android 8
 * on, an app in the background gets location only a few times an hour unless a foreground service
 * runs, so the service raises itself from that version on.
 */
public class ForegroundPolicy {

    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
