package com.sankuai.xm.group;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.sankuai.xm.group";
    public static final String BUILD_TYPE = "release";
    public static final String DEFAULT_VALUE = "";
    public static final String DEFAULT_NAME = "";
    public static final int INVALID_ID = -1;
}
