/*
 * Compile-time constants for this module's build: release type, debug off, empty flavor, version
 * code 1 and version name "3.0.13".
 */
package com.sankuai.meituan.mtlive.core;

import com.meituan.robust.ChangeQuickRedirect;

public final class LiveBuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.0.13";
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.sankuai.meituan.mtlive.core";
}
