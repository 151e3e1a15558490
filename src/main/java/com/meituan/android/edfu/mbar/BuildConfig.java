package com.meituan.android.edfu.mbar;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.android.edfu.mbar";
  public static final String BUILD_TYPE = "release";
}
