/*
 * Child handling for RN views that hold children, passed through to the ViewGroup's own add,
 * remove and lookup calls, with RNLayoutShadowNode as the shadow node type. removeAllViews,
 * addViews and removeView are built on the single-child methods, so overriding those changes the
 * bulk behaviour too. A static weak map records a per-view index, written by
 * RNBaseViewManager.setZIndex and read through getViewIndex. Each method first offers the call to
 * PatchProxy.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.views.view.RNLayoutShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.WeakHashMap;

/**
 * View manager for RN views that host child views (similar to ViewGroup),
 * backed by {@link RNLayoutShadowNode}.
 */
public abstract class RNViewGroupManager<T extends ViewGroup> extends RNBaseViewManager<T, RNLayoutShadowNode>
        implements RenderPageConfigQuaternary, TraceAnalyzer<T> {

    /**
     * Hook read by PatchProxy.isSupport in each method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every manager of this class; RNBaseViewManager.setZIndex stores each view's
     * rounded zIndex here, so 2.6 is kept as 3. Weak keys let an entry go once its view is no
     * longer strongly referenced.
     */
    public static WeakHashMap<View, Integer> viewIndexes = new WeakHashMap<>();

    @Override
    public void removeViewAt(T parent, int index) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(index)}, this, changeQuickRedirect, 3244340)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Integer(index)}, this, changeQuickRedirect, 3244340);
            return;
        }
        // Removal is checked to run on the UI thread before the hierarchy is touched.
        UiThreadUtil.assertOnUiThread();
        parent.removeViewAt(index);
    }

    @Override
    public void addView(T parent, View child, int index) {
        if (PatchProxy.isSupport(new Object[]{parent, child, new Integer(index)}, this, changeQuickRedirect, 11883224)) {
            PatchProxy.accessDispatch(new Object[]{parent, child, new Integer(index)}, this, changeQuickRedirect, 11883224);
            return;
        }
        parent.addView(child, index);
    }

    @Override
    public int getChildCount(T parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, 10699544)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, 10699544);
        }
        return parent.getChildCount();
    }

    @Override
    public View getChildAt(T parent, int index) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(index)}, this, changeQuickRedirect, 2746006)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent, new Integer(index)}, this, changeQuickRedirect, 2746006);
        }
        return parent.getChildAt(index);
    }

    @Override
    public void removeAllViews(T parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, 3727723)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, 3727723);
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
        if (PatchProxy.isSupport(new Object[]{parent, views}, this, changeQuickRedirect, 7931085)) {
            PatchProxy.accessDispatch(new Object[]{parent, views}, this, changeQuickRedirect, 7931085);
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
        if (PatchProxy.isSupport(new Object[]{parent, view}, this, changeQuickRedirect, 7608125)) {
            PatchProxy.accessDispatch(new Object[]{parent, view}, this, changeQuickRedirect, 7608125);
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
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 8451123)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 8451123);
        }
        // Returns null when no zIndex or index has been recorded for the view.
        return viewIndexes.get(view);
    }

    public static void setViewIndex(View view, int i) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(i)}, null, changeQuickRedirect, 5382228)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(i)}, null, changeQuickRedirect, 5382228);
            return;
        }
        // A later call for the same view overwrites the earlier index.
        viewIndexes.put(view, i);
    }

    @Override
    public RNLayoutShadowNode createShadowNode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4222101)) {
            return (RNLayoutShadowNode) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4222101);
        }
        // A new node per call, of the same class that getShadowNodeClass reports.
        return new RNLayoutShadowNode();
    }

    @Override
    public Class<? extends RNLayoutShadowNode> getShadowNodeClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14913340)) {
            return (Class<? extends RNLayoutShadowNode>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14913340);
        }
        return RNLayoutShadowNode.class;
    }

    @Override
    public void updateExtraData(T root, Object extraData) {
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        return false;
    }
}
