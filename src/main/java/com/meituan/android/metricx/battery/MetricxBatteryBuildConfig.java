/*
 * Compile-time constants for the battery metrics library: its package name and a release build
 * type, with debugging switched off.
 */
package com.meituan.android.metricx.battery;

import com.meituan.robust.ChangeQuickRedirect;

public final class MetricxBatteryBuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.meituan.android.metricx.battery";
  public static final String BUILD_TYPE = "release";
}
