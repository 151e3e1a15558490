/*
 * Base for page lifecycle listeners: every hook takes a page id and ModeFlags and does nothing by
 * default, so subclasses override only the hooks they need.
 */
package com.meituan.msi.lifecycle;

import com.meituan.msi.bean.ModeFlags;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class IPageLifecycleCallback {
  public static ChangeQuickRedirect changeQuickRedirect;

  public void onPageCreate(int pageId, ModeFlags modeFlag) {
  }

  public void onPageStart(int pageId, ModeFlags modeFlag) {
  }

  public void onPageResume(int pageId, ModeFlags modeFlag) {
  }

  public void onPagePaused(int pageId, ModeFlags modeFlag) {
  }

  public void onPageStop(int pageId, ModeFlags modeFlag) {
  }

  public void onPageDestroy(int pageId, ModeFlags modeFlag) {
  }

  /**
   * Answers false for back presses unless a subclass overrides it.
   */
  public boolean onBackPressed(int pageId, ModeFlags modeFlag) {
    return false;
  }
}
