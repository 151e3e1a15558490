/*
 * Holds one process-wide boolean switch, off by default; volatile makes a write from one thread
 * visible to readers on any other thread.
 */
package com.meituan.android.paykeqing.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class GlobalFlag {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
