/*
 * Compile-time constants for the module's package name, build type and debug flag, plus the static
 * patch redirect hook.
 */
package com.sankuai.meituan.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

public final class ModuleConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final String PACKAGE_NAME = "com.sankuai.meituan.interfaces";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG_ENABLED = false;
}
