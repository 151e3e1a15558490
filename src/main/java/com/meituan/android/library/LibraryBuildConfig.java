/*
 * Build constants for this library: a release build with DEBUG false, plus its package name.
 */
package com.meituan.android.library;

import com.meituan.robust.ChangeQuickRedirect;

public final class LibraryBuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String PACKAGE_NAME = "com.meituan.android.library";
}
