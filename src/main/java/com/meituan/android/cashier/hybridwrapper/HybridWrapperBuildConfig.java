/*
 * Build constants for this module: a release build with DEBUG off, its application id, and a
 * redirect hook field.
 */
package com.meituan.android.cashier.hybridwrapper;

import com.meituan.robust.ChangeQuickRedirect;

public final class HybridWrapperBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.android.cashier.hybridwrapper";
  public static final String BUILD_TYPE = "release";
  public static ChangeQuickRedirect changeQuickRedirect;
}
