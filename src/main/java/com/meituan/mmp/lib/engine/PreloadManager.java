package com.meituan.mmp.lib.engine;

import com.meituan.mmp.lib.DebugHelper;

/**
 * Engine preload of the old container: the debug switch turns it on or off; no app has a preheat
 * strategy configured.
 */
public class PreloadManager {

    public static boolean isPreloadEnabled() {
        return DebugHelper.debugEnablePreload;
    }

    public static void setPreloadEnabled(boolean enabled) {
        DebugHelper.debugEnablePreload = enabled;
    }

    public static String getPreheatStrategy(String appId) {
        return "none";
    }
}
