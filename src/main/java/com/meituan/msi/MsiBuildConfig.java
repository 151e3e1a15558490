/*
 * Fixed build constants: release build type, debug off, the package name and a version string.
 * Callers can inline all of them at compile time.
 */
package com.meituan.msi;

import com.meituan.robust.ChangeQuickRedirect;

public final class MsiBuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.meituan.msi";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String VERSION_NAME = "12.44.203";
}
