/*
 * Buffers monitoring reports and later hands them to ReportDispatcher. Incoming reports go through
 * cacheReport, which keeps them in the in-memory pendingReports set while the app is in the
 * foreground and writes them to persistent storage once inBackground is set. onBackground moves
 * everything still in memory to disk. flushCache drains both memory and disk, filters each report
 * through RuleManager via shouldDrop, dispatches the rest and then empties both stores. The lock
 * object guards pendingReports across these steps, and most of the work runs as tasks on
 * CacheWorkHandler.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.app.Application;
import android.os.Process;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.a0;
import com.meituan.android.cipstorage.q0;
import com.meituan.android.cipstorage.s0;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The constructor registers this object as the application's activity lifecycle callback, and the
 * foreground and background switches arrive through the onForeground and onBackground overrides.
 */
public class ReportCacheManager extends com.meituan.android.aurora.ActivitySwitchCallbacks {

    public static final String CACHE_DATA_NAME = "skyeye_cached_data";
    public static final String CACHE_KEY_NAME = "skyeye_cache_key";
    /**
     * Only ever incremented, once per report handed to ReportDispatcher, and printed in debug logs
     * after each stage of a flush.
     */
    public static AtomicInteger reportCount = new AtomicInteger();
    /**
     * A HashSet, so a report equal to one already held is not added a second time; it is changed
     * only while holding lock.
     */
    public Set<ReportDataParse.ReportData> pendingReports;
    public Object lock;
    /**
     * Volatile because the lifecycle callbacks write it while cacheReport reads it on other
     * threads; it chooses memory or disk for each new report.
     */
    public volatile boolean inBackground;
    public CIPStorageCenter storage;

    public static ReportCacheManager getInstance() {
        ReportCacheManager instance = CacheManagerHolder.INSTANCE;
        return instance;
    }

    public void report(String type, String module, String action, String label, Map debug, boolean isOnlineEnv, SkyeyeMonitorImpl.MonitorCallback reportCallback) {
        // If createReportData yields null, the call returns and nothing is cached.
        final ReportDataParse.ReportData reportData = ReportDataParse.createReportData(type, module, action, label, debug, isOnlineEnv, ReportDataParse.parseDebugInfo(type, debug), reportCallback);
        if (reportData == null) {
            return;
        }
        // Caching is posted to the worker, so the caller never waits on the lock or on storage.
        CacheWorkHandler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                cacheReport(reportData);
            }
        });
    }

    /**
     * Wraps an already-built map as Gson JSON in a new ReportData and caches it on the calling
     * thread, not on CacheWorkHandler.
     */
    public void reportMap(Map reportMap) {
        ReportDataParse.ReportData data = new ReportDataParse.ReportData(1);
        String babelDate = new Gson().toJson(reportMap);
        data.setBabelMap(babelDate);
        cacheReport(data);
    }

    /**
     * Keeps the report in memory while the app is in the foreground,
     * otherwise writes it straight to disk.
     */
    public final void cacheReport(ReportDataParse.ReportData reportData) {
        // Reading inBackground under the lock matters because the onBackground task also takes it.
        // A report that lands in memory just before the switch is still moved to disk by that
        // task.
        synchronized (lock) {
            if (!inBackground) {
                if (SkyeyeManager.debugEnabled) {
                    System.out.println("Bussiness-Monitor:在前台，保存到内存");
                }
                pendingReports.add(reportData);
            } else {
                if (SkyeyeManager.debugEnabled) {
                    System.out.println("Bussiness-Monitor:在后台，直接保存到磁盘");
                }
                saveToDisk(reportData);
            }
        }
    }

    /**
     * A report is dropped only when neither the shared other_business rule nor its own module's
     * rule matches its page, and the module rule is checked only after the shared one fails.
     * Example: other_business fails and the module rule matches, so dropForMyRule is false and the
     * report is kept. Before SkyeyeManager is initialised, RuleManager.matches returns true, so
     * nothing is dropped.
     */
    public final boolean shouldDrop(ReportDataParse.ReportData reportData) {
        boolean dropForOtherRule = !checkRule("other_business", reportData.pageName, reportData.normal);
        boolean dropForMyRule = dropForOtherRule && !checkRule(reportData.module, reportData.pageName, reportData.normal);
        if (dropForOtherRule && dropForMyRule) {
            if (SkyeyeManager.isDebug()) {
                System.out.println("Bussiness-Monitor:notReportCache:module:" + reportData.module);
            }
            return true;
        }
        return false;
    }

    /**
     * Reports all reports cached in memory and on disk, then drops the cache.
     */
    public void flushCache() {
        // Built on the calling thread from the config current at call time, and reused to fill
        // provider data for every report in this flush.
        SkyeyeMonitorImpl.MonitorCallback monitorCallback = new SkyeyeMonitorImpl.MonitorCallback(SkyeyeManager.getConfig());
        CacheWorkHandler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Lowers the priority of the worker thread that runs this task.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // Memory reports are dispatched under the lock so cacheReport cannot change the
                // set during iteration. The whole flush holds the lock, so a report cached
                // meanwhile waits and is kept for the next flush.
                synchronized (lock) {
                try {
                    if (!pendingReports.isEmpty()) {
                        for (ReportDataParse.ReportData item : pendingReports) {
                            if (shouldDrop(item)) {
                                continue;
                            }
                            // Provider data is filled in only at flush time, just before dispatch.
                            if (item.needReportProviderData) {
                                ReportDataParse.fillProviderData(item, monitorCallback);
                            }
                            reportCount.addAndGet(1);
                            // The normal flag picks the dispatch path: report for normal reports,
                            // reportSmell for the others.
                            if (item.normal) {
                                ReportDispatcher.report(item);
                            } else {
                                ReportDispatcher.reportSmell(item);
                            }
                        }
                    }
                    if (SkyeyeManager.debugEnabled) {
                        System.out.println("Bussiness-Monitor:=========== " + reportCount.get());
                    }

                    // Disk entries are the JSON strings saveToDisk wrote, keyed by hash code; a
                    // null or empty map skips this stage.
                    Map<String, String> allReportData = (Map<String, String>) storage.getAll();
                    if (allReportData != null && allReportData.size() > 0) {
                        Collection<String> array = allReportData.values();
                        Gson gson = new Gson();
                        for (String item : array) {
                            // A report that fails to parse is skipped and the flush goes on.
                            ReportDataParse.ReportData reportData;
                            try {
                                reportData = gson.fromJson(item, ReportDataParse.ReportData.class);
                            } catch (Throwable throwable) {
                                continue;
                            }
                            if (reportData == null || shouldDrop(reportData)) {
                                continue;
                            }
                            if (reportData.needReportProviderData) {
                                ReportDataParse.fillProviderData(reportData, monitorCallback);
                            }
                            reportCount.addAndGet(1);
                            if (reportData.normal) {
                                ReportDispatcher.report(reportData);
                            } else {
                                ReportDispatcher.reportSmell(reportData);
                            }
                        }
                        if (SkyeyeManager.debugEnabled) {
                            System.out.println("Bussiness-Monitor:=========== " + reportCount.get());
                        }
                    }
                } catch (Throwable throwable) {
                    // the cache is dropped below in any case
                } finally {
                    // Clearing runs last and always, still under the flush lock.
                    pendingReports.clear();
                    // When a throw reaches the catch block, reports not yet dispatched are
                    // discarded here as well and are not kept for a later flush.
                    storage.clearByDefaultConfig();
                }
                }

            }
        });
    }

    /**
     * Every drop decision goes through RuleManager, so its lazy rule loading starts on the first
     * check.
     */
    public final boolean checkRule(String type, String pageName, boolean isOnline) {
        return RuleManager.getInstance().matches(type, pageName, isOnline);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // Set before the task is posted, so reports cached from here on go straight to disk while
        // the task moves the earlier ones.
        inBackground = true;
        if (SkyeyeManager.debugEnabled) {
            System.out.println("Bussiness-Monitor: onBackground 退到后台");
        }
        CacheWorkHandler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (SkyeyeManager.debugEnabled) {
                    System.out.println("Bussiness-Monitor: onBackground CacheWorkHandler");
                }
                // The lock stops cacheReport from adding to the set while it is iterated. A
                // cacheReport call blocked here then sees inBackground already true and goes to
                // disk.
                synchronized (lock) {
                    for (ReportDataParse.ReportData item : pendingReports) {
                        saveToDisk(item);
                    }
                    pendingReports.clear();
                }
            }
        });
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Reports cached after this point stay in memory until the next background switch or
        // flush.
        inBackground = false;
        if (SkyeyeManager.debugEnabled) {
            System.out.println("Bussiness-Monitor: onForeground 前台 " + pendingReports.size());
        }
    }

    /**
     * The key is the report's hashCode as a decimal string, so reports with equal hash codes share
     * one key. Serialization uses Gson with HTML escaping turned off, so characters such as < and
     * & are stored as they are.
     */
    public final void saveToDisk(final ReportDataParse.ReportData reportData) {
        storage.setObjectAsync(reportData.hashCode() + "", reportData, new q0<ReportDataParse.ReportData>() {
            @Override
            public String serializeAsString(ReportDataParse.ReportData reportData) {
                String reportDataStr = "";
                try {
                    reportDataStr = new GsonBuilder().disableHtmlEscaping().create().toJson(reportData);
                } catch (Throwable throwable) {
                    if (SkyeyeManager.debugEnabled) {
                        System.err.println(String.format("Bussiness-Monitor:Cache:serialize:[ReportData:%s]", reportDataStr));
                    }
                }
                return reportDataStr;
            }

            @Override
            public ReportDataParse.ReportData deserializeFromString(String hahaReportDataStr) {
                ReportDataParse.ReportData reportData = null;
                try {
                    // A parse failure is caught and logged only in debug mode, and the method then
                    // returns null.
                    reportData = new Gson().fromJson(hahaReportDataStr, ReportDataParse.ReportData.class);
                } catch (Throwable throwable) {
                    if (SkyeyeManager.debugEnabled) {
                        System.err.println(String.format("Bussiness-Monitor:Cache:deserialize:[ReportData:%s]", hahaReportDataStr));
                    }
                }
                return reportData;
            }
        }, new s0<ReportDataParse.ReportData>() {
            @Override
            public void a(boolean success, String key, a0 callback2, String message, ReportDataParse.ReportData reportData) {
            }

            @Override
            public void b(boolean success, String key, a0 callback2, String message) {
            }
        });
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialised, which getInstance
     * triggers on its first call.
     */
    public static class CacheManagerHolder {
        public static ReportCacheManager INSTANCE = new ReportCacheManager();
    }

    public ReportCacheManager() {
        pendingReports = new HashSet<>();
        lock = new Object();
        inBackground = false;
        // The application context must already be available when the singleton is first built.
        Application application = (Application) com.meituan.android.singleton.AppContextSingleton.getContext().getApplicationContext();
        // Opens the persistent store named by CACHE_DATA_NAME that holds the reports cached in the
        // background.
        storage = CIPStorageCenter.instance(application, CACHE_DATA_NAME, 2);
        // Without this registration onBackground and onForeground would never run, and every
        // report would stay in memory.
        application.registerActivityLifecycleCallbacks(this);
    }
}
