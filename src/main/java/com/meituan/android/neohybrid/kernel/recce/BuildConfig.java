package com.meituan.android.neohybrid.kernel.recce;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean DEBUG = false;
  public static final String LIB_PACKAGE = "com.meituan.android.neohybrid.kernel.recce";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "mt";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.22.2";
}
