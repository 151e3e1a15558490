package com.meituan.qcs.client.android;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public final static String APPLICATION_ID = "com.meituan.qcs.c.android";

    public final static String BUILD_TYPE = "release";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final boolean ENABLE_TRACE = false;

    public final static String FLAVOR = "publish";

    public final static int VERSION_CODE = 300000001;

    public final static String VERSION_NAME = "3.0.1";
}
