package com.meituan.android.finthirdpayadapter;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
  
  public static final String APPLICATION_ID = "com.meituan.android.finthirdpayadapter";
  
  public static final String BUILD_TYPE = "release";
  
  public static final boolean DEBUG = false;

  
  public static ChangeQuickRedirect changeQuickRedirect;
  
  
  
  
  public BuildConfig(){}
  
  
}
