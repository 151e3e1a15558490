/*
 * Fixed release-build values for this module, all compile-time constants except the mutable
 * changeQuickRedirect field.
 */
package com.meituan.android.neohybrid.feature;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Build constants of this module.
 */
public final class FeatureConfig {
  public static final String buildType = "release";
  public static final String packageName = "com.meituan.android.neohybrid.feature";
  public static final int versionCode = 1;
  public static final String versionName = "1.22.2";
  public static final boolean debug = false;
  public static ChangeQuickRedirect changeQuickRedirect;
}
