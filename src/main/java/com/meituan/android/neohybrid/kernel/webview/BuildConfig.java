package com.meituan.android.neohybrid.kernel.webview;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.android.neohybrid.kernel.webview";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.22.2";
    public static ChangeQuickRedirect changeQuickRedirect;
}
