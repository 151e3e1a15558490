/*
 * Holds fixed build metadata for the core package: its package name, the version string "0.4.7",
 * the release build type and a debug flag set to false.
 */
package com.meituan.android.common.horn.core;

import com.meituan.robust.ChangeQuickRedirect;

public final class CoreConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PACKAGE_NAME = "com.meituan.android.common.horn.core";
    public static final String VERSION = "0.4.7";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
