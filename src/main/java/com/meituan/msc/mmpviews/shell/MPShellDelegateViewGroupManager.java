package com.meituan.msc.mmpviews.shell;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.uimanager.MPViewGroupManager;

import java.util.Map;

/**
 * View manager for MP views with children. Its shadow node comes from createShadowNodeInstance,
 * and its child operations go through the *2 methods, which a manager whose view keeps its
 * children in an inner group overrides (see MPNestedShellViewGroupManager).
 */
public abstract class MPShellDelegateViewGroupManager<T extends ViewGroup> extends MPViewGroupManager<T> {

    @Override
    public MPLayoutShadowNode createShadowNode() {
        return createShadowNodeInstance();
    }

    public MPLayoutShadowNode createShadowNodeInstance() {
        return new MPLayoutShadowNode();
    }

    /**
     * The events of its views that the page listens to, by name; none by default.
     */
    @Nullable
    public Map getCustomEventTypes() {
        return null;
    }

    @Override
    public void addView(T parent, View child, int index) {
        addView2(parent, child, index);
    }

    @Override
    public View getChildAt(T parent, int index) {
        return getChildAt2(parent, index);
    }

    @Override
    public int getChildCount(T parent) {
        return getChildCount2(parent);
    }

    @Override
    public void removeAllViews(T parent) {
        removeAllViews2(parent);
    }

    @Override
    public void removeView(T parent, View child) {
        removeView2(parent, child);
    }

    @Override
    public void removeViewAt(T parent, int index) {
        removeViewAt2(parent, index);
    }

    public void addView2(T parent, View child, int index) {
        super.addView(parent, child, index);
    }

    public View getChildAt2(T parent, int index) {
        return super.getChildAt(parent, index);
    }

    public int getChildCount2(T parent) {
        return super.getChildCount(parent);
    }

    public void removeAllViews2(T parent) {
        super.removeAllViews(parent);
    }

    public void removeView2(T parent, View child) {
        super.removeView(parent, child);
    }

    public void removeViewAt2(T parent, int index) {
        super.removeViewAt(parent, index);
    }
}
