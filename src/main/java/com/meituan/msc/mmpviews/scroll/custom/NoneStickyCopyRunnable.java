/*
 * Wraps a deferred call to NoneStickyCopyScrollView.setStickyData as a Runnable. It keeps the
 * scroll view and sticky header group given at creation, so a later run applies sticky data with
 * exactly that pair.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;

public final class NoneStickyCopyRunnable implements Runnable {
    public final NoneStickyCopyScrollView scrollView;
    public final StickyHeaderGroup stickyHelper;

    public NoneStickyCopyRunnable(NoneStickyCopyScrollView scrollView, StickyHeaderGroup stickyHelper) {
        this.scrollView = scrollView;
        this.stickyHelper = stickyHelper;
    }

    public static Runnable create(NoneStickyCopyScrollView scrollView, StickyHeaderGroup stickyHelper) {
        return new NoneStickyCopyRunnable(scrollView, stickyHelper);
    }

    @Override

    public void run() {
        NoneStickyCopyScrollView.setStickyData(scrollView, stickyHelper);
    }
}
