/*
 * Binds a reporter, a page id and a start time into a Runnable that calls
 * AppPageReporter.reportRenderCount with them when it runs.
 */
package com.meituan.msc.modules.page.render;

public final class RenderTask implements Runnable {
    public final AppPageReporter owner;
    public final int pageId;
    /**
     * Fixed at creation, so the count is reported against the time given then, not the time run is
     * called.
     */
    public final long startTime;

    public RenderTask(AppPageReporter appPageReporter, int pageId, long startTime) {
        this.owner = appPageReporter;
        this.pageId = pageId;
        this.startTime = startTime;
    }

    public static Runnable create(AppPageReporter appPageReporter, int pageId, long startTime) {
        return new RenderTask(appPageReporter, pageId, startTime);
    }

    @Override
    public void run() {
        AppPageReporter.reportRenderCount(this.owner, this.pageId, this.startTime);
    }
}
