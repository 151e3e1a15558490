package com.meituan.msc.uimanager;

/**
 * Work queued on the renderer's operation queue that runs on the UI thread, in order with the
 * view operations, with the page's native views at hand.
 */
public interface UIBlock {
    void execute(NativeViewHierarchyManager nativeViewHierarchyManager);
}
