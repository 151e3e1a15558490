/*
 * Release build constants for the webkit module, including its version name, its version code and
 * an ENABLE_FEATURE switch that is off. Classes that read them get these values copied in when
 * they compile.
 */
package com.meituan.android.mtwebkit;

import com.meituan.robust.ChangeQuickRedirect;

public final class WebKitBuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.android.mtwebkit";
  public static final String BUILD_TYPE = "release";
  public static final boolean ENABLE_FEATURE = false;
  public static final String VERSION_NAME = "0.1.94";
  public static final int VERSION_CODE = 3;
}
