package com.meituan.android.paybase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.StatusHolder;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Whether the app is a debuggable build.
     */
    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebugDevice(Context context) {
        return isDebug(context);
    }

    /**
     * True when the app runs in a test environment, that is a debuggable build.
     */
    public static boolean isDebugEnvironment(Context context) {
        return isDebug(context);
    }

    /**
     * True when an su binary stands in one of the usual places (the location SDK's check).
     */
    public static boolean isRooted() {
        return StatusHolder.isRooted();
    }

    public static boolean isDebugMode(Context context) {
        return isDebug(context);
    }
}
