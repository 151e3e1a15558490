package com.meituan.android.qcsc.business.util;

import android.content.Context;

/**
 * Location checks that need no context from the caller; the application context is used.
 */
public class LocationUtils {

    /**
     * True when the system location switch is on (network or GPS provider enabled).
     */
    public static boolean isLocationAvailable() {
        Context context = QcscUtils.getAppContext();
        return context != null && LocateUtils.isLocationEnabled(context);
    }
}
