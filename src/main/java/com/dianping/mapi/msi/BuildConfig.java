package com.dianping.mapi.msi;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  // Fields from the default config.
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.dianping.mapi.msi";
  public static final String VERSION_NAME = "0.0.8";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static ChangeQuickRedirect changeQuickRedirect;
}
