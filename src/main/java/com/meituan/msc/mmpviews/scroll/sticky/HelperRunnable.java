package com.meituan.msc.mmpviews.scroll.sticky;

/**
 * Posts a header refresh through the handler; it holds no other state.
 */
public final class HelperRunnable implements Runnable {
    public final StickyHeaderHandler handler;

    public HelperRunnable(StickyHeaderHandler stickyHeaderHandler) {
        this.handler = stickyHeaderHandler;
    }

    public static Runnable create(StickyHeaderHandler stickyHeaderHandler) {
        return new HelperRunnable(stickyHeaderHandler);
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Refreshes from the last computed tree; the scene label is a guess.
        this.handler.refreshHeaders(this.handler.rootGroup, "HelperRunnable");
    }
}
