/*
 * Compile-time constants for this module's release build: debug off, an empty flavor, and fixed
 * version code and name.
 */
package com.meituan.android.cfca;

import com.meituan.robust.ChangeQuickRedirect;

public final class CfcaBuildConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meituan.android.cfca";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12200;
  public static final String VERSION_NAME = "12.2.0.1";
}
