package com.meituan.msc.msc_render;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
    public BuildConfig() {}

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.msc.msc_render";
    public static final String BUILD_TYPE = "release";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String VERSION_NAME = "1.75.403";

}
