/*
 * Wraps a PageLoader2 as a Runnable, so that a scheduler can later call
 * PageLoader2.runScheduledTask on that loader.
 */
package com.meituan.msc.modules.page;

public final class PageRunnable implements Runnable {
    public final PageLoader2 page;

    public PageRunnable(PageLoader2 page2) {
        this.page = page2;
    }

    public static Runnable create(PageLoader2 page2) {
        return new PageRunnable(page2);
    }

    @Override // java.lang.Runnable
    public void run() {
        PageLoader2.runScheduledTask(this.page);
    }
}
