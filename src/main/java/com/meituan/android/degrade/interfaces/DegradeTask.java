/*
 * The base type for work that DegradeManager hands to a scheduler, or cancels at once when no
 * scheduler is loaded.
 */
package com.meituan.android.degrade.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class DegradeTask {

  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;

  public abstract String getName();

  public abstract String getType();

  public abstract boolean isEnabled();

  public abstract void execute();

  public abstract void cancel();

}
