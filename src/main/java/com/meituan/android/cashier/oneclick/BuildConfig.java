package com.meituan.android.cashier.oneclick;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.android.cashier.oneclick";
  public static final String BUILD_TYPE = "release";
}
