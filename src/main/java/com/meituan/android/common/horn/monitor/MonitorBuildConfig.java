/*
 * Holds fixed monitor build constants: release build type, debugging off, a package name, and a
 * null-initialized redirect slot.
 */
package com.meituan.android.common.horn.monitor;

import com.meituan.robust.ChangeQuickRedirect;

public final class MonitorBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.meituan.android.common.horn.monitor";
}
