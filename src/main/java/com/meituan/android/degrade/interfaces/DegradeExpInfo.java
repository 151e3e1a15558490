/*
 * Pairs an experiment name with a source type and is passed in lists to
 * DegradeManager.setExpInfos. ARENA_TYPE and HORN_TYPE are the two type values defined here.
 */
package com.meituan.android.degrade.interfaces;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The Android shrinker keeps this class and its public fields under their own names.
 */
@Keep
public class DegradeExpInfo {

  public static final String ARENA_TYPE = "arena";
  public static final String HORN_TYPE = "horn";
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;

  public String expName;
  public String expType;

  public DegradeExpInfo(String expName, String expType) {
    Object[] args = {expName, expType};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 10550838)) {
      PatchProxy.accessDispatch(args, this, redirect, 10550838);
      return;
    }
    this.expName = expName;
    this.expType = expType;
  }

}
