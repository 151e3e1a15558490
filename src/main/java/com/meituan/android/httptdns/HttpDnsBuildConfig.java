/*
 * Holds fixed build constants for this package: a release build, version name 1.1 with version
 * code 1, and debug turned off.
 */
package com.meituan.android.httptdns;

import com.meituan.robust.ChangeQuickRedirect;

public final class HttpDnsBuildConfig {
  public static final String packageName = "com.meituan.android.httptdns";
  public static final String flavor = "";
  public static final String buildType = "release";
  public static final String versionName = "1.1";
  public static final int versionCode = 1;

  public static final boolean debug = false;
  public static ChangeQuickRedirect changeQuickRedirect;
}
