package com.meituan.msc.modules.page.render;

import com.meituan.msc.common.report.ReportEvent;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports a page's render steps, its metrics ({@link MSCReporter#record}) with the reporter's common
 * tags.
 */
public class AppPageReporter extends MSCReporter {
    public final Map<Integer, Integer> renderCounts = new ConcurrentHashMap<>();

    /**
     * Counts one more render of the page and logs the count with the time since startTime.
     */
    public static void reportRenderCount(AppPageReporter reporter, int pageId, long startTime) {
        int count = reporter.renderCounts.merge(pageId, 1, Integer::sum);
        ReporterLogger.info("AppPageReporter", "renderCount", pageId, count,
                System.currentTimeMillis() - startTime);
    }

    /**
     * When the page's reporter was made: the page's start.
     */
    public final long pageStartTime = System.currentTimeMillis();

    public long getPageStartTime() {
        return pageStartTime;
    }

    /**
     * An event of the page with the reporter's common tags, timed from the page's start.
     */
    public ReportEvent createEvent(String name) {
        ReportEvent event = record(name);
        event.startTime = pageStartTime;
        return event;
    }

    /**
     * The tags of the page's first frame, put on each of the renderer's events.
     */
    public final Map<String, Object> ffpTags = new ConcurrentHashMap<>();

    public static void addFfpTags(AppPageReporter reporter, ReportEvent reportEvent) {
        reportEvent.addTags(reporter.ffpTags);
    }
}
