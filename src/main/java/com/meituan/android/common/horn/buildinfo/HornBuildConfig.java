/*
 * Holds fixed build constants for a release, non-debug build, plus a static redirect slot that
 * starts null.
 */
package com.meituan.android.common.horn.buildinfo;

import com.meituan.robust.ChangeQuickRedirect;

public final class HornBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.meituan.android.common.horn.i";
}
