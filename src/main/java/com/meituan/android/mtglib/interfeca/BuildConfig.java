package com.meituan.android.mtglib.interfeca;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.meituan.android.mtglib.interfeca";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 105;
  public static final String VERSION_NAME = "1.0.5";
}
