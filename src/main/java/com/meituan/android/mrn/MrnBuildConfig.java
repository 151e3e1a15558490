/*
 * Compile-time constants for this library's build: package name, version name and code, SDK
 * version string, and a release build type with debugging switched off.
 */
package com.meituan.android.mrn;

import com.meituan.robust.ChangeQuickRedirect;

public final class MrnBuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String LIBRARY_PACKAGE_NAME = "com.meituan.android.mrn";
  public static final String VERSION_NAME = "1.0";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String EMPTY = "";
  public static final String SDK_VERSION = "3.1244.400";
  public static final int VERSION_CODE = 1;
}
