/*
 * Fixed flags for the mtv8 app release build. Because DEBUG is a false compile-time constant, if
 * (DEBUG) blocks that read it compile to nothing.
 */
package com.meituan.android.mtv8.app;

import com.meituan.robust.ChangeQuickRedirect;

public final class AppBuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.android.mtv8.app";
  public static final String BUILD_TYPE = "release";
}
