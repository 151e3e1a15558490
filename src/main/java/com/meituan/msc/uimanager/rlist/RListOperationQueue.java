/*
 * Records every operation handed to this queue in a pending list and, while immediate mode is on,
 * also passes it to the base queue for normal dispatch. Several hierarchy managers can be
 * registered by tag. Once a non-negative current tag is set, hierarchy-manager lookups resolve to
 * that registered manager instead of the base one.
 */
package com.meituan.msc.uimanager.rlist;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIViewOperationQueue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class RListOperationQueue extends UIViewOperationQueue {

  /**
   * A negative value means no manager was selected, so lookups fall back to the base manager.
   */
  public int currentManagerTag = -1;
  public Map<Integer, NativeViewHierarchyManager> managersByTag = new LinkedHashMap<>();
  public ArrayList<UIOperation> pendingOperations = new ArrayList<>();
  public boolean immediateMode = true;

  public RListOperationQueue(
      ReactApplicationContext reactContext,
      RListViewHierarchyManager nativeViewHierarchyManager,
      int tag,
      RenderOnlineTracer renderOnlineTracer
  ) {
    super(reactContext, nativeViewHierarchyManager, tag, renderOnlineTracer, null);
  }

  @Override
  public void enqueueViewOperation(ViewOperation batch) {
    // The operation is recorded even when it is forwarded, so the list keeps every operation until
    // clearPendingOperations runs.
    pendingOperations.add(batch);
    if (immediateMode) {
      super.enqueueViewOperation(batch);
    }
  }

  @Override
  public void enqueueOperation(UIOperation operation) {
    pendingOperations.add(operation);
    if (immediateMode) {
      super.enqueueOperation(operation);
    }
  }

  @Override
  public NativeViewHierarchyManager getNativeViewHierarchyManager() {
    if (currentManagerTag < 0) {
      // 没调用 `setCurrentManagerTag` 默认使用原来的逻辑
      return super.getNativeViewHierarchyManager();
    } else {
      // If the selected tag has no registered manager, this returns null rather than the base
      // manager.
      return managersByTag.get(currentManagerTag);
    }
  }

  public void registerManager(int tag, RListViewHierarchyManager manager) {
    managersByTag.put(tag, manager);
  }

  public void clearPendingOperations() {
    pendingOperations.clear();
  }

  public ArrayList<UIOperation> getPendingOperations() {
    // Returns the live list rather than a copy.
    return pendingOperations;
  }

  public NativeViewHierarchyManager getManagerByTag(int tag) {
    return managersByTag.get(tag);
  }

  public void setCurrentManagerTag(int tag) {
    currentManagerTag = tag;
  }

  public void setImmediateMode(boolean mode) {
    immediateMode = mode;
  }
}
