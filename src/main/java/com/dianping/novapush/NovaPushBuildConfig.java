/*
 * Build-time constants for the push module: a release, non-debug build flag, package name, version
 * string and a hot-patch redirect hook.
 */
package com.dianping.novapush;

import com.meituan.robust.ChangeQuickRedirect;

public final class NovaPushBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dianping.novapush";
  public static final String BUILD_TYPE = "release";
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String VERSION = "4061900";

  public NovaPushBuildConfig() {
  }
}
