/*
 * Release build flags for the v8_release module. These are compile-time constants, so any class
 * that reads them gets the values copied in.
 */
package com.meituan.android.mtv8.v8_release;

import com.meituan.robust.ChangeQuickRedirect;

public final class V8ReleaseBuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.android.mtv8.v8_release";
  public static final String BUILD_TYPE = "release";
}
