/*
 * Compile-time constants for the pay module; callers inline these values, so changing one requires
 * recompiling the code that reads it, such as getPluginVersion.
 */
package com.meituan.android.recce.pay;

import com.meituan.robust.ChangeQuickRedirect;

public final class PayConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.meituan.android.recce.pay";
    public static final String VERSION_NAME = "1.26.0.8";
    public static final String BUILD_TYPE = "release";
    public static final boolean FLAG_ENABLED = false;
}
