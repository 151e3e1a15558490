/*
 * Serializable holder for an app id, a path and a preloadOnly flag.
 */
package com.meituan.msc.common.lib.preload;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PreloadConfig implements Serializable {
  public static ChangeQuickRedirect changeQuickRedirect;
  public String appId;
  public String path;
  public boolean preloadOnly;
}
