/*
 * Fixed build settings as compile-time constants: a release build type, a package name and
 * debugging switched off.
 */
package com.meituan.android.pay.common;

import com.meituan.robust.ChangeQuickRedirect;

public final class CommonConfig {
  public static final String buildType = "release";
  public static final String packageName = "com.meituan.android.pay.common";
  public static final boolean debugEnabled = false;
  public static ChangeQuickRedirect changeQuickRedirect;
}
