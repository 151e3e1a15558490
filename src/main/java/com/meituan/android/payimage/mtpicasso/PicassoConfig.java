/*
 * Fixed build constants for this image module: build type, debug flag, flavor, package name and
 * version. As static final literals, they are inlined where used.
 */
package com.meituan.android.payimage.mtpicasso;

import com.meituan.robust.ChangeQuickRedirect;

public final class PicassoConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";

    public static final String PACKAGE_NAME = "com.meituan.android.payimage.mtpicasso";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "0.0.0.7";
}
