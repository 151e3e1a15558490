/*
 * Sends every child operation of a shell view to an inner ViewGroup that the subclass supplies, so
 * children that are added, read or removed through the manager live in that inner group, not in
 * the shell itself. Each overridden method calls getViewGroup again with the parent and passes the
 * index or child on unchanged.
 */
package com.meituan.msc.mmpviews.shell.nest;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;

public abstract class MPNestedShellViewGroupManager<T extends ShellViewGroup, InnerViewGroup extends ViewGroup>
        extends MPShellDelegateViewGroupManager<T> {

    /**
     * Indexes count only the inner group's children, so index 0 is the inner group's first child.
     */
    @Override
    public void addView2(T parent, View child, int index) {
        getViewGroup(parent).addView(child, index);
    }

    @Override
    public View getChildAt2(T parent, int index) {
        return getViewGroup(parent).getChildAt(index);
    }

    @Override
    public int getChildCount2(T parent) {
        return getViewGroup(parent).getChildCount();
    }

    /**
     * 返回实际承载子 View 的内部 ViewGroup
     */
    public abstract InnerViewGroup getViewGroup(T shellView);

    @Override
    public void removeAllViews2(T parent) {
        getViewGroup(parent).removeAllViews();
    }

    @Override
    public void removeView2(T parent, View child) {
        getViewGroup(parent).removeView(child);
    }

    @Override
    public void removeViewAt2(T parent, int index) {
        getViewGroup(parent).removeViewAt(index);
    }
}
