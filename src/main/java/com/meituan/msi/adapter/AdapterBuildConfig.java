/*
 * Compile-time constants for the adapter package, fixed to a release build with DEBUG false.
 */
package com.meituan.msi.adapter;

import com.meituan.robust.ChangeQuickRedirect;

public final class AdapterBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.meituan.msi.adapter";
    public static final String BUILD_TYPE = "release";
}
