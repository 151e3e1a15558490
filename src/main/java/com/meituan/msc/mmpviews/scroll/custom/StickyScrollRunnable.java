/*
 * Defers NewVersionScrollView.setStickyData as a Runnable. It holds the scroll view and sticky
 * header group given at creation, so posting it lets the sticky data be applied later for that
 * exact pair.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;

public final class StickyScrollRunnable implements Runnable {
    public final NewVersionScrollView scrollView;
    public final StickyHeaderGroup stickyHelper;

    public StickyScrollRunnable(NewVersionScrollView scrollView, StickyHeaderGroup stickyHelper) {
        this.scrollView = scrollView;
        this.stickyHelper = stickyHelper;
    }

    public static Runnable create(NewVersionScrollView scrollView, StickyHeaderGroup stickyHelper) {
        return new StickyScrollRunnable(scrollView, stickyHelper);
    }

    @Override

    public void run() {
        NewVersionScrollView.setStickyData(scrollView, stickyHelper);
    }
}
