/*
 * Keeps one LazyLoadScrollController per list tag and routes lazy-load events to them.
 * registerController must run for a tag before onItemsAppeared or onItemsUpdated, which throw when
 * no controller is found. A visibility notice is offered to the controllers in turn until one
 * claims the tag by marking its group dirty. updateAllControllers then asks every controller to
 * dispatch view updates. Removal only happens when the leak-fix flag read at construction is on.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.performance.RenderOnlineTracer;

import java.util.List;

public class LazyLoadManager {

    /**
     * Holds true for each registered list tag; isVisible returns false for tags never registered
     * or already deleted.
     */
    public SparseBooleanArray visibleFlags;
    public SparseArray<LazyLoadScrollController> controllers;
    public ReactContext context;
    public boolean leakFixEnabled;

    @NonNull
    public RenderOnlineTracer performanceMonitor;

    public LazyLoadManager(ReactContext context, @NonNull RenderOnlineTracer performanceMonitor) {
        this.context = context;
        this.performanceMonitor = performanceMonitor;
        visibleFlags = new SparseBooleanArray();
        controllers = new SparseArray<>();
        // Read once here, so removeController keeps this behaviour for the manager's whole life.
        this.leakFixEnabled = context.getRuntimeDelegate().enableLazyLoadLeakFix();
    }

    public void registerController(int listTag) {
        // Registering the same tag again replaces the earlier controller in the map.
        visibleFlags.put(listTag, true);
        LazyLoadScrollController controller = new LazyLoadScrollController(context, listTag, leakFixEnabled, performanceMonitor);
        controllers.put(listTag, controller);
    }

    /**
     * 依次交给各controller标记该节点所在的组为dirty，直到有一个处理成功
     */
    public void notifyChildVisible(int tag) {
        for (int i = 0; i < controllers.size(); i++) {
            LazyLoadScrollController scrollController = controllers.valueAt(i);
            if (scrollController.markGroupDirty(tag)) {
                break;
            }
        }
    }

    /**
     * Uses the same first-claim-wins search as notifyChildVisible, run for each tag in list order.
     */
    public void notifyChildrenVisible(List<Integer> tags) {
        for (Integer tag : tags) {
            for (int i = 0; i < controllers.size(); i++) {
                LazyLoadScrollController scrollController = controllers.valueAt(i);
                if (scrollController.markGroupDirty(tag)) {
                    break;
                }
            }
        }
    }

    public void updateAllControllers() {
        // Computed once and passed to every controller, so all of them see the same shadow-tree
        // state.
        boolean needPush = context.getUIImplementation().isShadowTreeDirty();
        for (int i = 0; i < controllers.size(); i++) {
            LazyLoadScrollController scrollController = controllers.valueAt(i);
            scrollController.dispatchViewUpdatesWhenBdc(needPush);
        }
    }

    /**
     * 从manager清除对应reactTag的controller
     */
    public void removeController(int reactTag) {
        // With the flag off, the controller and its visible flag stay registered.
        if (!leakFixEnabled) {
            return;
        }
        visibleFlags.delete(reactTag);
        LazyLoadScrollController ctrl = controllers.get(reactTag);
        ctrl.clear();
        controllers.delete(reactTag);
    }

    public int getControllerCount() {
        return controllers.size();
    }

    public LazyLoadScrollController getController(int viewTag) {
        return controllers.get(viewTag);
    }

    public boolean isVisible(int index) {
        return visibleFlags.get(index);
    }

    public void onItemsAppeared(int listTag, ReadableArray itemTags) {
        LazyLoadScrollController scrollController = controllers.get(listTag);
        if (scrollController == null) {
            throw new RuntimeException("controller is null " + listTag);
        }
        for (int i = 0; i < itemTags.size(); i++) {
            // The position passed is the index within itemTags, so the first tag gets position 0.
            scrollController.addItem(listTag, i, itemTags.getInt(i));
        }
    }

    public void onItemsUpdated(int listTag, ReadableArray stickyOnTags,
                               ReadableArray stickyOnIdxs,
                               ReadableArray stickyOffIdxs) {
        LazyLoadScrollController scrollController = controllers.get(listTag);
        if (scrollController == null) {
            throw new RuntimeException("controller is null " + listTag);
        }
        // Removals run before additions. stickyOffIdxs may be null or empty, while stickyOnIdxs is
        // read in parallel with stickyOnTags and must be at least as long.
        if (stickyOffIdxs != null && stickyOffIdxs.size() > 0) {
            for (int i = 0; i < stickyOffIdxs.size(); i++) {
                scrollController.removeItem(stickyOffIdxs.getInt(i));
            }
        }

        for (int i = 0; i < stickyOnTags.size(); i++) {
            scrollController.addItem(listTag, stickyOnIdxs.getInt(i), stickyOnTags.getInt(i));
        }
    }
}
