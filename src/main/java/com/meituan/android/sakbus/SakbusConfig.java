/*
 * Holds fixed build constants for the sakbus package: its package name, the release build type and
 * DEBUG set to false.
 */
package com.meituan.android.sakbus;

import com.meituan.robust.ChangeQuickRedirect;

public final class SakbusConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final String PACKAGE_NAME = "com.meituan.android.sakbus";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
