/*
 * Holds two process-wide switches, debug mode and test mode, as plain static booleans with getters
 * and setters. Both start false and are neither volatile nor synchronized.
 */
package com.meituan.android.neohybrid.core;

import com.meituan.robust.ChangeQuickRedirect;

public class NeoFlags {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean debugMode;
    public static boolean testMode;

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static boolean getTestMode() {
        return testMode;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }
}
