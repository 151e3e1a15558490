/*
 * Routes monitoring reports to Sniffer, either at once or through a per-key cache that a timer
 * flushes. report() checks the schedule_report rule. With no match, the report goes straight to
 * doReport(). With a match, buildKey() merges the report into reportCache and scheduleFlush()
 * makes sure a single-thread scheduler is running. On each tick that scheduler sends every cached
 * entry through doReport() and empties the cache. reportSmell() skips the cache and sends a smell
 * event at once.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.annotation.SuppressLint;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReportDispatcher {
    /**
     * Shared by report() and the flush task. Both lock this map object itself instead of relying
     * only on its concurrency, because each of them combines several steps.
     */
    public static final ConcurrentHashMap<String, ReportDataParse.ReportData> reportCache = new ConcurrentHashMap<>();
    /**
     * Null until the first batched report. scheduleFlush() creates it and creates it again if it
     * has been shut down.
     */
    public static ScheduledExecutorService scheduler;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sends one report as a normal Sniffer event with its weight, so a merged cache entry goes out
     * in one call that carries its raised weight.
     */
    public static void doReport(ReportDataParse.ReportData reportData) {
        // When PatchProxy reports a redirect for this method, the call is handed to it and the
        // body below is skipped. The same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[]{reportData}, null, changeQuickRedirect, 1806246)) {
            PatchProxy.accessDispatch(new Object[]{reportData}, null, changeQuickRedirect, 1806246);
            return;
        }

        if (SkyeyeManager.isDebug()) {
            System.out.println(String.format("Bussiness-Monitor:Report-Pass:normal:[module:%s],[belongpage:%s],[type:%s],[data:%s],[weight:%d]", reportData.module, reportData.pageName, reportData.type, reportData.reportJson, reportData.weight));
        }
        Sniffer.normal(reportData.business, reportData.module, reportData.pageName, reportData.type, reportData.reportJson, reportData.weight, null);
    }

    public static void report(ReportDataParse.ReportData reportData) {
        if (PatchProxy.isSupport(new Object[]{reportData}, null, changeQuickRedirect, 15678552)) {
            PatchProxy.accessDispatch(new Object[]{reportData}, null, changeQuickRedirect, 15678552);
            return;
        }

        if (null == reportData) return;
        // A match on the schedule_report rule turns batching on. With no match, every report is
        // sent immediately.
        boolean bReportImmediatly = !RuleManager.getInstance().matches("schedule_report", null, false);
        if (bReportImmediatly) {
            doReport(reportData);
        } else {
            // Reports with equal business, module, page and type share one key. For example, three
            // reports under one key become a single cached entry whose weight is raised from its
            // first value by 2. The get-then-put runs under a lock on the cache, so concurrent
            // reports keep every increment.
            String key = buildKey(reportData);
            synchronized (reportCache) {
                ReportDataParse.ReportData data = (ReportDataParse.ReportData) getReportCache().get(key);
                if (data != null) {
                    // The first report object is the one stored in the cache, so this raises that
                    // object's weight. Later duplicates are not kept.
                    data.setWeight(data.weight + 1);
                } else {
                    getReportCache().put(key, reportData);
                }
            }
            // Called for every batched report, but scheduleFlush() builds a scheduler only when
            // none is running.
            scheduleFlush();
        }
    }

    public static void reportSmell(ReportDataParse.ReportData reportData) {
        if (PatchProxy.isSupport(new Object[]{reportData}, null, changeQuickRedirect, 9548647)) {
            PatchProxy.accessDispatch(new Object[]{reportData}, null, changeQuickRedirect, 9548647);
            return;
        }

        if (null == reportData) return;
        if (SkyeyeManager.isDebug()) {
            System.out.println(String.format("Bussiness-Monitor:Report-Pass:smell:[module:%s],[belongpage:%s],[type:%s],[data:%s]", reportData.module, reportData.pageName, reportData.type, reportData.reportJson));
        }
        // Smell events always carry a count of 1 and the describe text, and they are never merged
        // or delayed.
        Sniffer.smell(reportData.business, reportData.module, reportData.pageName, reportData.type, reportData.describe, reportData.reportJson, 1L, null);
    }

    /**
     * Synchronized on the class, so two first reports cannot both see a null scheduler and start
     * two pools.
     */
    public static synchronized void scheduleFlush() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10280070)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10280070);
            return;
        }

        if (scheduler == null || scheduler.isShutdown()) {
            // The returned value is both the first delay and the period in seconds. It is read
            // once when the scheduler is built, so a later rule change does not alter a schedule
            // that is already running.
            int period = RuleManager.getInstance().getMaxCount(10);
            scheduler = Jarvis.newScheduledThreadPool("skyeye_sniffer", 1);
            scheduler.scheduleAtFixedRate(new Runnable() {
                @SuppressLint("DefaultLocale")
                @Override
                public void run() {
                    if (SkyeyeManager.isDebug()) {
                        System.out.println(String.format("Bussiness-Monitor: executorService scheduleAtFixedRate period=%d," + " countsMap=%d", period, getReportCache().size()));
                    }
                    // The loop and clear() run under the cache lock, so no entry is dropped unsent.
                    synchronized (reportCache) {
                        // This return only ends the current tick; the fixed-rate schedule keeps
                        // running.
                        if (getReportCache().isEmpty()) return;
                        for (Map.Entry entry : (Set<Map.Entry>) getReportCache().entrySet()) {
                            doReport((ReportDataParse.ReportData) entry.getValue());
                        }
                        // The clear happens after the loop and still under the lock, so a report
                        // arriving during the flush waits for the lock and then lands in the
                        // emptied cache for the next tick.
                        getReportCache().clear();
                    }
                }
            }, period, period, TimeUnit.SECONDS);
        }
    }

    public static String buildKey(ReportDataParse.ReportData reportData) {
        if (PatchProxy.isSupport(new Object[]{reportData}, null, changeQuickRedirect, 15747973)) {
            return (String) PatchProxy.accessDispatch(new Object[]{reportData}, null, changeQuickRedirect, 15747973);
        }

        // A null field appears as the text null in the key. Example: business b, module m, page p
        // and type t give the key b_m_p_t.
        return reportData.business + "_" + reportData.module + "_" + reportData.pageName + "_" + reportData.type;
    }

    public static ConcurrentHashMap getReportCache() {
        return reportCache;
    }
}
