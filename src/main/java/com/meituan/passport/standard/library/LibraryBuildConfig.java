/*
 * Compile-time constants for a release build of this library, with DEBUG fixed to false, plus a
 * static changeQuickRedirect slot that stays null until something assigns it.
 */
package com.meituan.passport.standard.library;

import com.meituan.robust.ChangeQuickRedirect;

public final class LibraryBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.meituan.passport.standard.library";
  public static final String BUILD_TYPE = "release";
  public static ChangeQuickRedirect changeQuickRedirect;
}
