/*
 * Defers NewVersionScrollView.dispatchStickyEvent as a Runnable. It captures the scroll view,
 * target view, scroll position and flag at creation, so a later run dispatches the sticky event
 * with exactly those values, even if the scroll state has moved on by then.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.view.View;

public final class ScrollViewRunnable implements Runnable {
    public final NewVersionScrollView scrollView;
    public final View view;
    public final int scrollPosition;
    /**
     * Passed through unchanged; only dispatchStickyEvent gives it meaning.
     */
    public final boolean flag;

    public ScrollViewRunnable(NewVersionScrollView scrollView, View view, int scrollPosition, boolean flag) {
        this.scrollView = scrollView;
        this.view = view;
        this.scrollPosition = scrollPosition;
        this.flag = flag;
    }

    public static Runnable create(NewVersionScrollView scrollView, View view, int scrollPosition, boolean flag) {
        return new ScrollViewRunnable(scrollView, view, scrollPosition, flag);
    }

    @Override

    public void run() {
        NewVersionScrollView.dispatchStickyEvent(scrollView, view, scrollPosition, flag);
    }
}
