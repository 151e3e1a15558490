/*
 * Lets sticky code register a listener, defer work until after layout, and look up child views and
 * their decorated tops.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.view.View;

import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderListener;

public interface StickyLayoutHost {
    public void setStickyListener(StickyHeaderListener listener);

    public void runAfterLayout(Runnable action);

    public View findViewByPosition(int position);

    public int getDecoratedTop(View view);
}
