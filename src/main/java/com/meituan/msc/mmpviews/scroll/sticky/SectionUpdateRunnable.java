/*
 * Runnable that calls StickyHeaderHandler2.removeLayoutListener for one captured handler, so that
 * removal can be queued and run later.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

public final class SectionUpdateRunnable implements Runnable {
    public final StickyHeaderHandler2 handler;

    public SectionUpdateRunnable(StickyHeaderHandler2 stickyHeaderHandler2) {
        this.handler = stickyHeaderHandler2;
    }

    public static Runnable create(StickyHeaderHandler2 stickyHeaderHandler2) {
        return new SectionUpdateRunnable(stickyHeaderHandler2);
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Runs against the handler captured at creation.
        StickyHeaderHandler2.removeLayoutListener(this.handler);
    }
}
