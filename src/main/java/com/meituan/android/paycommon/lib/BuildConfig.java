package com.meituan.android.paycommon.lib;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.android.paycommon.lib";
    public static final String BUILD_TYPE = "release";
}
