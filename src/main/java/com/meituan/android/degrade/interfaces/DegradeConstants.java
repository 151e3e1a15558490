/*
 * Compile-time settings for the degrade interfaces: debug off, a release environment label and the
 * package name as a string.
 */
package com.meituan.android.degrade.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

public final class DegradeConstants {

  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.meituan.android.degrade.interfaces";

  public static final String ENV = "release";

  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;

}
