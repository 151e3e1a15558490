/*
 * Holds compile-time constants for the cashier module: a release build with debugging off, plus
 * its package name.
 */
package com.meituan.android.cashier;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * BuildConfig 配置类
 */
public final class CashierBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.meituan.android.cashier";
    public static ChangeQuickRedirect changeQuickRedirect;
}
