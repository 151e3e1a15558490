/*
 * Holds four independent volatile boolean switches, all false until set, so a write on one thread
 * is visible to reads on others. The debug and tracking switches have both getter and setter. The
 * sub-error-code and remove-log switches have only setters here, so they are read through their
 * public fields.
 */
package com.sankuai.meituan.retrofit2.ext;

import com.meituan.robust.ChangeQuickRedirect;

public class ToggleFlags {
    public static volatile boolean trackingEnabled;
    public static volatile boolean debugEnabled;
    public static volatile boolean subErrorCodeEnabled;
    public static volatile boolean removeLogEnabled;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        ToggleFlags.debugEnabled = debugEnabled;
    }

    public static void setTrackingEnabled(boolean trackingEnabled) {
        ToggleFlags.trackingEnabled = trackingEnabled;
    }

    public static void setSubErrorCodeEnabled(boolean subErrorCodeEnabled) {
        ToggleFlags.subErrorCodeEnabled = subErrorCodeEnabled;
    }

    public static void setRemoveLogEnabled(boolean removeLogEnabled) {
        ToggleFlags.removeLogEnabled = removeLogEnabled;
    }
}
