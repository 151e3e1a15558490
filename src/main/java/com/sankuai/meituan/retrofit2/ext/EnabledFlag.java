/*
 * Holds one process-wide volatile switch, false until setEnabled(true); ColorInterval reads it
 * before every manager or session call.
 */
package com.sankuai.meituan.retrofit2.ext;

import com.meituan.robust.ChangeQuickRedirect;

public class EnabledFlag {
    public static volatile boolean enabled = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        EnabledFlag.enabled = enabled;
    }
}
