package com.meituan.android.mtv8.v8_release;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Carries only the Robust patch redirect field for this module.
 */
public final class V8ReleasePatchHolder {
  /**
   * Unpatched when null, so every redirect check falls through.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
}
