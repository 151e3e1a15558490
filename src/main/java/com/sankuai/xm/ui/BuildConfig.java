package com.sankuai.xm.ui;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String DEFAULT_EMPTY = "";
    public static final String DEFAULT_NAME = "";
    public static final int INVALID_ID = -1;
    public static final String PACKAGE_NAME = "com.sankuai.xm.ui";
    public static ChangeQuickRedirect changeQuickRedirect;
}
