/*
 * Holds fixed build constants for the library: its package name, a release build type with debug
 * off, and its version code and name.
 */
package com.meituan.android.neohybrid.framework;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * neo的常量定义
 *
 */
public final class NeoBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String libraryPackageName = "com.meituan.android.neohybrid.framework";


    public static final String buildType = "release";
    public static final boolean debug = false;
    public static final int versionCode = 1;
    public static final String versionName = "1.22.2";

}
