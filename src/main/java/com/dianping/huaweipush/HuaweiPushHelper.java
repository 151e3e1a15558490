package com.dianping.huaweipush;

import android.content.Context;
import android.os.Build;

/**
 * Sets up the Huawei push channel for the app. Only Huawei and Honor devices take part; on any
 * other device init leaves the channel off.
 */
public final class HuaweiPushHelper {

    public static Context appContext;
    public static volatile boolean initialized;

    private HuaweiPushHelper() {
    }

    /**
     * Keeps the application context for the channel and marks it ready. Calling it again does
     * nothing.
     */
    public static synchronized void init(Context context) {
        if (initialized || context == null || !isHuaweiDevice()) {
            return;
        }
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        initialized = true;
    }

    public static boolean isHuaweiDevice() {
        String manufacturer = Build.MANUFACTURER;
        return "huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer);
    }
}
