/*
 * Keeps view drops disabled except during removeViewSuppressed, and refreshes visibility for the
 * root view after each view it creates.
 */
package com.meituan.msc.uimanager.rlist;

import android.view.View;

import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.perflist.perf.VisibilityUpdater;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.ViewManagerRegistry;

import javax.annotation.Nullable;

public class RListViewHierarchyManager extends NativeViewHierarchyManager {

  /**
   * 标记是否允许删除View操作
   * - true: 允许删除View
   * - false: 暂时禁止删除View
   */
  public boolean suppressRemoval;

  public RListViewHierarchyManager(
      ViewManagerRegistry viewManagers,
      RenderOnlineTracer renderOnlineTracer
  ) {
    super(viewManagers, renderOnlineTracer);
    suppressRemoval = false;
  }

  /**
   * 仅在允许删除时执行父类的删除逻辑
   */
  @Override
  public void dropView(View parentView) {
    // Within this class the flag is true only inside removeViewSuppressed. Drops requested at any
    // other time are skipped unless outside code sets the public field.
    if (suppressRemoval) {
      super.dropView(parentView);
    }
  }

  /**
   * 在super的基础上补充可见性更新
   */
  @Override
  public synchronized void createView(MSCContext MSCContext, int tag, int rootViewTag, String className, @Nullable PropsMap props, int initialUpdate, boolean canReuse) {
    super.createView(MSCContext, tag, rootViewTag, className, props, initialUpdate, canReuse);
    // 在super之后更新可见性
    VisibilityUpdater.update(resolveView(rootViewTag), rootViewTag);
  }

  /**
   * 在UI线程中删除指定View，期间允许执行删除操作
   */
  public void removeViewSuppressed(int tag) {
    // The flag is a plain field read by dropView. Toggling it only on the UI thread keeps drops
    // enabled just for the duration of this removal.
    UiThreadUtil.assertOnUiThread();
    suppressRemoval = true;
    super.removeViewByTag(tag);
    suppressRemoval = false;
  }
}
