/*
 * Keeps the latest reports in memory as a bounded queue. report fills a Report from its arguments,
 * appends it, and drops the oldest entries beyond MAX_REPORT_COUNT. getReports returns a snapshot.
 * Both methods lock on the list, so a read never sees a half-done eviction.
 */
package com.meituan.android.common.aidata.monitor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * aidata 的执行监控：记下每次上报（资源、SQL、是否出错、错误信息、版本、标记），最近的在后
 */
public class Monitor {
    public static final int MAX_REPORT_COUNT = 100;

    private static final Monitor INSTANCE = new Monitor();

    private final LinkedList<Report> reports = new LinkedList<>();

    public static Monitor getInstance() {
        return INSTANCE;
    }

    /**
     * 一次上报
     */
    public static class Report {
        public String biz;
        public String resourceName;
        public String resourceVersion;
        public String resourceType;
        public String jsName;
        public String jsVersion;
        public String stage;
        public String sql;
        public boolean isError;
        public String message;
        public String sdkVersion;
        public String tag;
        public long time;
    }

    public void report(String biz, String resourceName, String resourceVersion, String resourceType,
                       String jsName, String jsVersion, String stage, String sql, boolean isError,
                       String message, String sdkVersion, String tag) {
        Report report = new Report();
        report.biz = biz;
        report.resourceName = resourceName;
        report.resourceVersion = resourceVersion;
        report.resourceType = resourceType;
        report.jsName = jsName;
        report.jsVersion = jsVersion;
        report.stage = stage;
        report.sql = sql;
        report.isError = isError;
        report.message = message;
        report.sdkVersion = sdkVersion;
        report.tag = tag;
        // The timestamp is taken when report is called, before the lock is acquired.
        report.time = System.currentTimeMillis();
        synchronized (reports) {
            reports.addLast(report);
            // Evicts from the front so the newest 100 remain; adding the 101st report removes the
            // first one.
            while (reports.size() > MAX_REPORT_COUNT) {
                reports.removeFirst();
            }
        }
    }

    public List<Report> getReports() {
        synchronized (reports) {
            // A new ArrayList is returned, so callers can iterate or change it without holding the
            // lock.
            return new ArrayList<>(reports);
        }
    }
}
