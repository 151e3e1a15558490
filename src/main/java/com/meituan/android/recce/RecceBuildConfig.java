/*
 * Compile-time build constants: release build type, debug off, and a version name equal to
 * Recce.VERSION.
 */
package com.meituan.android.recce;

import com.meituan.robust.ChangeQuickRedirect;

public final class RecceBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String APPLICATION_ID = "com.meituan.android.recce";
    public static final boolean DEBUG = false;

    public static final boolean ENABLED = false;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.26.0.8";

    public RecceBuildConfig() {
    }
}
