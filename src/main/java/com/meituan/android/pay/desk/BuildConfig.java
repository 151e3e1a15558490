package com.meituan.android.pay.desk;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.android.pay.desk";
  public static final String BUILD_TYPE = "release";
  public static ChangeQuickRedirect changeQuickRedirect;
}
