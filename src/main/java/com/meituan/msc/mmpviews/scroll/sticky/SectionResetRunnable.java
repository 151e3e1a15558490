/*
 * Runnable that calls StickyHeaderHandler2.addLayoutListener for one captured handler, so that
 * registration can be queued and run later.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

public final class SectionResetRunnable implements Runnable {
    public final StickyHeaderHandler2 handler;

    public SectionResetRunnable(StickyHeaderHandler2 stickyHeaderHandler2) {
        this.handler = stickyHeaderHandler2;
    }

    public static Runnable create(StickyHeaderHandler2 stickyHeaderHandler2) {
        return new SectionResetRunnable(stickyHeaderHandler2);
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Runs against the handler captured at creation.
        StickyHeaderHandler2.addLayoutListener(this.handler);
    }
}
