/*
 * Holds fixed constants: build type "release", debug switched off, and this module's package name
 * string.
 */
package com.meituan.android.pay.base;

import com.meituan.robust.ChangeQuickRedirect;

public final class PayBaseConfig {
    public static final String buildType = "release";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean debug = false;
    public static final String packageName = "com.meituan.android.pay.base";
}
