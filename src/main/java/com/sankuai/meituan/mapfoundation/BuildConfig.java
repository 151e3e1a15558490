package com.sankuai.meituan.mapfoundation;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
	public static ChangeQuickRedirect changeQuickRedirect;
  
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sankuai.meituan.mapfoundation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mtLite";
  
  public static final int UNSET_CODE = -1;
  public static final String EMPTY_STRING = "";
}
