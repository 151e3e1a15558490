/*
 * Compile-time constants for this module: a release build with DEBUG off, its package name, and
 * sentinels for an invalid number and empty text.
 */
package com.sankuai.xm.devtools;

import com.meituan.robust.ChangeQuickRedirect;

public final class DevToolsBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int INVALID_VALUE = -1;
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_TAG = "";
    public static final String PACKAGE_NAME = "com.sankuai.xm.devtools";

}
