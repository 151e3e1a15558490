/*
 * Uploads the current day's log under the biz type "mt_vip_report" from the main process. The
 * upload is gated by network state, by app foreground and background changes, and by both stored
 * and in-memory intervals. init must run first with a non-empty union id; until then every entry
 * point returns early. Background work runs on one single-thread executor, so scheduled checks run
 * one at a time. The static flags, the last-report time and the pending delayed future are shared
 * across threads. doReport is the single path to the upload call, and an atomic flag lets only one
 * caller run it at a time.
 */
package com.dianping.networklog;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.networklog.monitor.LoganReport;
import com.dianping.networklog.store.ProcessNames;
import com.dianping.networklog.store.SampleDecider;
import com.dianping.networklog.store.TimeUtils;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.NetworkUtils;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * vip 日志上报
 */
public class VipReporter {
    public static ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor("LoganVipReporter");
    /**
     * Starts as null, meaning neither foreground nor background has been seen yet. A delayed
     * report treats null like true, while the scheduled check treats it like false after its first
     * run.
     */
    public static volatile Boolean uploadSwitch = null;
    public static volatile boolean firstRun = true;
    public static volatile boolean initialized = false;
    /**
     * Kept in memory only, so it is 0 after each process start and the first shouldReportOn4g call
     * passes.
     */
    public static volatile long lastReportTime = 0;
    public static String unionId;
    public static boolean skipFirstCheck = true;

    public static final AtomicReference<ScheduledFuture<?>> pendingFuture = new AtomicReference<>();

    public static AtomicBoolean reporting = new AtomicBoolean(false);

    /**
     * Runs only in the main process with a context. An empty union id returns before initialized
     * is set, so a later call can try again. Once initialized is set, repeated calls do not
     * schedule again.
     */
    public static void init() {
        if (Logan.getContext() != null && ProcessNames.isMainProcess(Logan.getContext())) {
            unionId = NVLinker.getUnionID();
            if (TextUtils.isEmpty(unionId)) {
                return;
            }

            if (!initialized) {
                initialized = true;
                scheduleReport();
            }
        }
    }

    /**
     * 切换APP到前台或后台
     */
    public static void onAppStateChanged(final boolean isBackGround) {
        if (!initialized) {
            return;
        }
        if (Logan.getContext() == null) {
            return;
        }
        if (isBackGround) {
            disableReport();
        } else {
            enableReport();
        }
    }

    /**
     * Only the "mt_vip_report" type is counted, sampled at loganVipReportRate, and reported as 1
     * for success or 0 for failure.
     */
    public static void logVipEvent(boolean isSuccess, String bizType) {
        if (!initialized || TextUtils.isEmpty(bizType)) {
            return;
        }
        if (bizType.equals("mt_vip_report")) {
            if (!SampleDecider.isSampled(LoganConfig2.loganVipReportRate)) {
                return;
            }
            LoganReport.reportValue("logan_vip_report_android", null, isSuccess ? 1L : 0L);
        }
    }

    /**
     * Reads the last upload time stored under "UploadFrequencyTime" plus bizType. A null bizType
     * uses an empty suffix. A missing entry reads 0. For example, last 1000, now 1500 and a
     * minimum interval of 1000 gives 500 < 1000, which is too frequent. Any exception gives false.
     */
    public static boolean isUploadTooFrequent(String bizType) {
        if (Logan.getContext() == null) {
            return false;
        }

        if (TextUtils.isEmpty(bizType)) {
            bizType = "";
        }

        try {
            CIPStorageCenter storage = CIPStorageCenter.instance(Logan.getContext(), "LoganConfig", 2);
            if (storage == null) {
                return false;
            }

            long lastUploadTime = storage.getLong("UploadFrequencyTime" + bizType, 0L);
            long now = TimeUtils.now();
            boolean tooFrequently = now - lastUploadTime < LoganConfig.uploadMinInterval;
            return tooFrequently;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * The first call only records the current time and returns false. Later calls return true and
     * store the new time once the interval has passed. For example, stored 10000, interval 3600000
     * and now 3610000 gives true. Unlike isUploadTooFrequent, storage exceptions are not caught
     * here.
     */
    public static boolean checkInterval(@NonNull String key, long interval) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        if (Logan.getContext() == null) {
            return false;
        }

        CIPStorageCenter storage = CIPStorageCenter.instance(Logan.getContext(), "LoganConfig", 2);
        if (storage == null) {
            return false;
        }

        long lastReportTime = storage.getLong(key, 0);
        if (lastReportTime == 0) {
            storage.setLong(key, System.currentTimeMillis());
            return false;
        } else {
            if (System.currentTimeMillis() >= lastReportTime + interval) {
                storage.setLong(key, System.currentTimeMillis());
                return true;
            } else {
                return false;
            }
        }
    }

    public static void doReport(boolean onMobile) {
        // A concurrent caller that loses the compareAndSet returns without reporting. The finally
        // block clears the flag on every early return or exception.
        if (reporting.compareAndSet(false, true)) {
            try {
                if (isUploadTooFrequent("mt_vip_report")) {
                    return;
                }

                if (onMobile) {
                    if (!shouldReportOn4g()) {
                        return;
                    }
                } else {
                    // The period is in seconds and is multiplied as a long to get milliseconds.
                    if (!checkInterval("vip_last_report_time_4g", LoganConfig2.vipReportTrafficPeriod * 1000L)) {
                        return;
                    }
                }

                // Hands off the upload with the current timestamp as the only date, the stored
                // union id and the biz type.
                Logan.s(new String[]{TimeUtils.timestamp()}, unionId, "mt_vip_report");
            } finally {
                reporting.set(false);
            }
        }
    }

    /**
     * 首次调用跳过，之后在 isMobileConnected 时触发上报
     */
    public static boolean checkAndReport() {
        // The first call after class load only clears skipFirstCheck. Later calls report with
        // onMobile true when isMobileConnected holds, and return true even if doReport then skips.
        if (!initialized) {
            return false;
        }
        if (Logan.getContext() == null) {
            return false;
        }
        if (skipFirstCheck) {
            skipFirstCheck = false;
            return false;
        }
        if (isMobileConnected()) {
            doReport(true);
            return true;
        }
        return false;
    }

    /**
     * 根据当前的networkinfo状态，调用上面的接口
     */
    public static boolean scheduleReport() {
        // The first run of this task goes ahead whatever uploadSwitch is; later runs need it to be
        // true. With no connection it stops. When isMobileReady holds, the report is delayed by
        // vipReportWifiDelay seconds; otherwise it runs at once with onMobile false.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (firstRun) {
                    firstRun = false;
                } else {
                    if (uploadSwitch == null || !uploadSwitch) {
                        return;
                    }
                }

                if (!isWifiReady()) {
                    return;
                }

                if (isMobileReady()) {
                    scheduleDelayedReport();
                } else {
                    doReport(false);
                }
            }
        });
        return true;
    }

    public static void scheduleDelayedReport() {
        // Cancels the previous delayed report first, so at most one stays pending.
        cancelScheduled();
        final ScheduledFuture<?> future = executor.schedule(new Runnable() {
            @Override
            public void run() {
                // Skips the report if cancelScheduled has cleared the reference, or if the app
                // went to background and uploadSwitch became false.
                if (getScheduledRef().get() != null) {
                    if (uploadSwitch == null || uploadSwitch) {
                        doReport(isMobileReady());
                    }
                }
            }
        }, LoganConfig2.vipReportWifiDelay, TimeUnit.SECONDS);
        pendingFuture.set(future);
    }

    public static boolean isWifiReady() {
        return isWifiConnected();
    }

    public static boolean isMobileReady() {
        return isMobileConnected();
    }

    public static AtomicReference<ScheduledFuture<?>> getScheduledRef() {
        return pendingFuture;
    }

    /**
     * The switch is set before scheduling so the queued check sees true.
     */
    public static void enableReport() {
        uploadSwitch = true;
        scheduleReport();
    }

    /**
     * When isMobileConnected holds, any delayed report is cancelled and replaced by an immediate
     * one with onMobile true.
     */
    public static void disableReport() {
        uploadSwitch = false;
        if (isMobileConnected()) {
            cancelScheduled();
            doReport(true);
        }
    }

    /**
     * In-memory throttle over vipReportWifiPeriod seconds. For example, a period of 600 gives
     * 600000 ms; last 1000000 and now 1300000 returns false without updating the time.
     */
    public static boolean shouldReportOn4g() {
        long now = System.currentTimeMillis();
        if (now - lastReportTime < LoganConfig2.vipReportWifiPeriod * 1000L) {
            return false;
        }
        lastReportTime = now;
        return true;
    }

    /**
     * Returns NetworkUtils.isWifiConnected for the current context.
     */
    public static boolean isMobileConnected() {
        return NetworkUtils.isWifiConnected(Logan.getContext());
    }

    /**
     * Returns NetworkUtils.isNetworkConnected, which covers any connection.
     */
    public static boolean isWifiConnected() {
        return NetworkUtils.isNetworkConnected(Logan.getContext());
    }

    /**
     * Only the caller whose compareAndSet clears the reference cancels that future. cancel(true)
     * may interrupt a run in progress, and any exception is swallowed.
     */
    public static void cancelScheduled() {
        try {
            ScheduledFuture<?> scheduled = getScheduledRef().get();
            if (scheduled != null) {
                if (getScheduledRef().compareAndSet(scheduled, null)) {
                    scheduled.cancel(true);
                }
            }
        } catch (Throwable t) {
        }
    }
}
