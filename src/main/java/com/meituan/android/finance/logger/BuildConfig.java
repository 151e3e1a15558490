package com.meituan.android.finance.logger;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
  
  public static final String PACKAGE_NAME = "com.meituan.android.finance.logger";
  
  public static final String BUILD_TYPE = "release";
  
  public static final boolean DEBUG = false;

  
  public static ChangeQuickRedirect changeQuickRedirect;
  
  
  
  
  public BuildConfig(){}
  
  
}
