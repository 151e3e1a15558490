package com.meituan.android.dynamiclayout.config;

/**
 * Debug switch of the dynamic layout engine: extra checks and logs that cost time are done only
 * when it is on.
 */
public class DebugConfig {

    public static boolean debug;

    public static boolean isDebug() {
        return debug;
    }
}
