/*
 * Fixed build constants for the Xiaomi push module: build type, debug flag, package name and
 * version string, plus Robust's patch hook field.
 */
package com.dianping.xiaomipush;

import com.meituan.robust.ChangeQuickRedirect;

public final class XiaomiPushConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String BUILD_TYPE = "release";
    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "com.dianping.xiaomipush";
    public static final String VERSION = "4061000";
}
