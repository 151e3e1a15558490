package com.meituan.android.paybase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebugDevice(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
