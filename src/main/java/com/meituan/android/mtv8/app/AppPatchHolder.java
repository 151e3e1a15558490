package com.meituan.android.mtv8.app;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Carries only the Robust patch redirect field for this module.
 */
public final class AppPatchHolder {
  /**
   * Unpatched when null, so every redirect check falls through.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
}
