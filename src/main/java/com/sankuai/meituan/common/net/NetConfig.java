/*
 * Holds fixed build settings as compile-time constants: a release build type, debugging off, and
 * this package's name.
 */
package com.sankuai.meituan.common.net;

import com.meituan.robust.ChangeQuickRedirect;

public final class NetConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.sankuai.meituan.common.net";
    public static ChangeQuickRedirect changeQuickRedirect;
}
