/*
 * Holds a single volatile boolean switch, read through isEnabled and written through setEnabled;
 * it starts false, the field's default.
 */
package com.sankuai.meituan.retrofit2.ext;

import com.meituan.robust.ChangeQuickRedirect;

public class SwitchFlag {
    public static volatile boolean enabled;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SwitchFlag.enabled = enabled;
    }
}
