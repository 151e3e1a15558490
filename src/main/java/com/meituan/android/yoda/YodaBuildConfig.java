/*
 * Fixed build constants: the package id, a release build type, the version name, and debug and log
 * switches that are both false.
 */
package com.meituan.android.yoda;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 构建配置常量
 */
public final class YodaBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String APPLICATION_ID = "com.meituan.android.yoda";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "1.18.0.272";
    public static final boolean ENABLE_LOG = false;
}
