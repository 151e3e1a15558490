/*
 * Child handling for MP views that hold children, passed through to the ViewGroup's own add,
 * remove and lookup calls, with MPLayoutShadowNode as the shadow node type. removeAllViews,
 * addViews and removeView are built on the single-child methods, so a subclass overriding
 * removeViewAt, addView, getChildCount or getChildAt changes them too. A static weak map holds a
 * per-view index through setViewIndex and getViewIndex, shared by every instance. Each method
 * first offers the call to PatchProxy.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.WeakHashMap;

/**
 * View manager for MP views that host child views, backed by {@link MPLayoutShadowNode}.
 */
public abstract class MPViewGroupManager<T extends ViewGroup> extends MPBaseViewManager<T, MPLayoutShadowNode>
    implements RenderPageConfigQuaternary, TraceAnalyzer<T> {

    /**
     * Hook read by PatchProxy.isSupport in each method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One map for every manager of this class and separate from RNViewGroupManager.viewIndexes;
     * weak keys let an entry go once its view is no longer strongly referenced.
     */
    public static WeakHashMap<View, Integer> viewIndexes = new WeakHashMap<>();

    @Override
    public void removeViewAt(T parent, int index) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(index)}, this, changeQuickRedirect, 4576674)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Integer(index)}, this, changeQuickRedirect, 4576674);
            return;
        }
        // Removal is checked to run on the UI thread before the hierarchy is touched.
        UiThreadUtil.assertOnUiThread();
        parent.removeViewAt(index);
    }

    @Override
    public void addView(T parent, View child, int index) {
        if (PatchProxy.isSupport(new Object[]{parent, child, new Integer(index)}, this, changeQuickRedirect, 6223979)) {
            PatchProxy.accessDispatch(new Object[]{parent, child, new Integer(index)}, this, changeQuickRedirect, 6223979);
            return;
        }
        parent.addView(child, index);
    }

    @Override
    public int getChildCount(T parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, 16261987)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, 16261987);
        }
        return parent.getChildCount();
    }

    @Override
    public View getChildAt(T parent, int index) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(index)}, this, changeQuickRedirect, 7724715)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent, new Integer(index)}, this, changeQuickRedirect, 7724715);
        }
        return parent.getChildAt(index);
    }

    @Override
    public void removeAllViews(T parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, 11362051)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, 11362051);
            return;
        }
        UiThreadUtil.assertOnUiThread();
        // Walks from the last index down so each removal leaves the remaining lower indices valid;
        // with 3 children it removes index 2, then 1, then 0.
        for (int i = getChildCount(parent) - 1; i >= 0; i--) {
            removeViewAt(parent, i);
        }
    }

    @Override
    public void addViews(T parent, List<View> views) {
        if (PatchProxy.isSupport(new Object[]{parent, views}, this, changeQuickRedirect, 4340367)) {
            PatchProxy.accessDispatch(new Object[]{parent, views}, this, changeQuickRedirect, 4340367);
            return;
        }
        UiThreadUtil.assertOnUiThread();

        // Each view is inserted at its list position, so [a, b] added to an empty parent lands at
        // 0 and 1; the size is read once before the loop.
        for (int i = 0, size = views.size(); i < size; i++) {
            addView(parent, views.get(i), i);
        }
    }

    @Override
    public void removeView(T parent, View view) {
        if (PatchProxy.isSupport(new Object[]{parent, view}, this, changeQuickRedirect, 2725882)) {
            PatchProxy.accessDispatch(new Object[]{parent, view}, this, changeQuickRedirect, 2725882);
            return;
        }
        UiThreadUtil.assertOnUiThread();
        // Compares by identity and removes only the first match; a view that is not a child leaves
        // the parent unchanged.
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChildAt(parent, i) == view) {
                removeViewAt(parent, i);
                break;
            }
        }
    }

    @Override
    public boolean shouldRetainChildren() {
        return false;
    }

    public
    @Nullable
    static Integer getViewIndex(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 16622187)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 16622187);
        }
        // Returns null when no index has been recorded for the view.
        return viewIndexes.get(view);
    }

    public static void setViewIndex(View view, int i) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(i)}, null, changeQuickRedirect, 3175727)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(i)}, null, changeQuickRedirect, 3175727);
            return;
        }
        // A later call for the same view overwrites the earlier index.
        viewIndexes.put(view, i);
    }

    @Override
    public MPLayoutShadowNode createShadowNode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5874258)) {
            return (MPLayoutShadowNode) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5874258);
        }
        // A new node per call, of the same class that getShadowNodeClass reports.
        return new MPLayoutShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4169951)) {
            return (Class<? extends MPLayoutShadowNode>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4169951);
        }
        return MPLayoutShadowNode.class;
    }

    @Override
    public void updateExtraData(T root, Object extraData) {
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        return false;
    }
}
