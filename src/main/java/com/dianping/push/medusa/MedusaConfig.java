/*
 * Holds build constants for the com.dianping.push.medusa package: a disabled debug flag, the
 * package name, a version string and the build type.
 */
package com.dianping.push.medusa;

import com.meituan.robust.ChangeQuickRedirect;

public final class MedusaConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final boolean DEBUG_MODE=false;
  public static final String PACKAGE_NAME="com.dianping.push.medusa";
  public static final String VERSION_NAME="4061800";
  public static final String BUILD_TYPE="release";
}
