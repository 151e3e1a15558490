/*
 * Build constants for the live notification module: release build type, DEBUG false, package name
 * and version name.
 */
package com.meituan.android.livenotification;

import com.meituan.robust.ChangeQuickRedirect;

public final class LiveNotificationBuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String PACKAGE_NAME = "com.meituan.android.livenotification";
  public static final String VERSION_NAME = "12.23.200";
}
