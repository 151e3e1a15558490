/*
 * Release-build constants for the network plugin package: DEBUG is false, BUILD_TYPE is release,
 * and changeQuickRedirect is a static slot that stays null until assigned.
 */
package com.meituan.passport.standard.networkpulgin;

import com.meituan.robust.ChangeQuickRedirect;

public final class NetworkPluginBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.meituan.passport.standard.networkpulgin";
  public static final String BUILD_TYPE = "release";
  public static ChangeQuickRedirect changeQuickRedirect;
}
