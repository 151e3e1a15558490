/*
 * Holds fixed build metadata for the devtools package: its package name, the release build type
 * and a debug flag set to false.
 */
package com.meituan.android.common.horn.devtools;

import com.meituan.robust.ChangeQuickRedirect;

public final class DevToolsConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PACKAGE_NAME = "com.meituan.android.common.horn.devtools";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
