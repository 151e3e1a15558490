package com.meituan.android.cashier.common;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String LIBRARY_PACKAGE_NAME = "com.meituan.android.cashier.common";
	public static final boolean DEBUG = false;
	public static final String BUILD_TYPE = "release";

}
