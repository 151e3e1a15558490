package com.meituan.android.edfu.cardscanner;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.meituan.android.edfu.cardscanner";
    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "com.meituan.android.edfu.cardscanner";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final int VERSION_CODE = Integer.parseInt("1");
    public static final String VERSION_NAME = "2.4.2.5";
}
