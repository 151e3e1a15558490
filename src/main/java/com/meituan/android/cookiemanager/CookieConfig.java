/*
 * Holds fixed build constants for the cookie module: release build type, debugging off, and the
 * package name.
 */
package com.meituan.android.cookiemanager;

import com.meituan.robust.ChangeQuickRedirect;

public final class CookieConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.meituan.android.cookiemanager";
}
