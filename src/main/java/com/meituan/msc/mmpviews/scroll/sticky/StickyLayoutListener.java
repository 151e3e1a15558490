/*
 * Global layout listener that calls StickyHeaderHandler2.refreshFromRoot for its captured handler
 * on every layout pass of the view tree it is registered with.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.view.ViewTreeObserver;

public final class StickyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * A strong reference, so the handler stays reachable while the listener is registered.
     */
    public final StickyHeaderHandler2 handler;

    public StickyLayoutListener(StickyHeaderHandler2 stickyHeaderHandler2) {
        this.handler = stickyHeaderHandler2;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(StickyHeaderHandler2 stickyHeaderHandler2) {
        return new StickyLayoutListener(stickyHeaderHandler2);
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        StickyHeaderHandler2.refreshFromRoot(this.handler);
    }
}
