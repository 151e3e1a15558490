/*
 * Holds process-wide static references set through init: the application, the host's NetInfo and a
 * debug checker. The getters fall back to NetInfo.EMPTY or false when init has not supplied a
 * value.
 */
package com.sankuai.meituan.kernel.net.base;

import android.app.Application;

public class NetContext {
    public static Application app;
    public static NetInfo config;
    public static DebugChecker debugChecker;

    public static void init(Application application, NetInfo netInfo, DebugChecker checker) {
        app = application;
        config = netInfo;
        debugChecker = checker;
    }

    public static boolean isDebug2() {
        // False when no checker was given, so callers need no null check.
        return debugChecker != null && debugChecker.isDebug();
    }

    public static Application getApplication() {
        return app;
    }

    public static NetInfo getConfig() {
        return config == null ? NetInfo.EMPTY : config;
    }


    public interface DebugChecker {
        boolean isDebug();
    }
}
