/*
 * Samples and reports JavaScript engine memory usage at fixed points in a mini-program's life. The
 * constructor makes one sampling decision per helper. Each collectAndReport call asks the engine
 * for runtime info asynchronously; the callback keeps baseline snapshots in engineCreatedInfo and
 * lastInfo and works out an increment against them. scheduleReport reads engine metadata on the
 * calling thread and hands the rest to a background executor, where reportMemoryUsage builds and
 * sends one "msc.js.memory.usage" event. Increments only come out when the baselines exist first:
 * engineCreated must come before baseInjected, and baseInjected, enterKeepAlive or a route launch
 * must come before buzInjected and pageLoaded.
 */
package com.meituan.msc.modules.reporter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.common.report.ReportEvent;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.SampleUtils;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.MSCHornPerfConfig;
import com.meituan.msc.modules.service.RuntimeInfoListener;
import com.meituan.msc.modules.update.PackageUpdateManager;
import com.meituan.msc.modules.update.bean.AppInfoBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class MSCJSMemoryReportHelper {
    public static final String TAG = "MSCJSMemoryReportHelper";
    /**
     * One static reporter is shared by every helper instance, so all events go through the same
     * MSCReporter.
     */
    public static final MSCReporter reporter = new MSCReporter();
    /**
     * Fixed at construction from the sample rate of that moment; collectAndReport also checks the
     * global isEnabled, so setting the rate to 0 later stops reports even for sampled helpers.
     */
    public boolean enabled;
    /**
     * Baseline taken only at engineCreated and used only for the baseInjected increment; volatile
     * because query callbacks write it and later callbacks read it.
     */
    public volatile RuntimeInfoListener.RuntimeInfoResult engineCreatedInfo;
    /**
     * Most recent baseline, set by enterKeepAlive, baseInjected and
     * updateLastJSMemoryUsageWhenLaunchByRoute, and subtracted for buzInjected and pageLoaded.
     */
    public volatile RuntimeInfoListener.RuntimeInfoResult lastInfo;
    /**
     * Held weakly so the helper does not keep the engine alive; once the engine is collected,
     * every query and callback returns without reporting.
     */
    public WeakReference<AppEngine> engineRef;

    public MSCJSMemoryReportHelper(AppEngine engine) {
        this.enabled = isHitSample(this);
        this.engineRef = new WeakReference<>(engine);
    }

    /**
     * A rate of 0 or below never samples; otherwise SampleUtils decides, with this helper passed
     * as the sample subject.
     */
    public static boolean isHitSample(MSCJSMemoryReportHelper helper) {
        int sampleRate = MSCHornPerfConfig.getInstance().getJsMemorySampleRate();
        if (sampleRate <= 0) {
            return false;
        }
        return SampleUtils.hitSample(helper, sampleRate);
    }

    public void collectAndReport(final String sTiming, final String renderType, final String pagePath) {
        if (!isEnabled() || !enabled) {
            ReporterLogger.info(TAG, "collectAndReport rejected, ", "sTiming: ", sTiming, ", renderType: ", renderType, ", pagePath: ", pagePath);
            return;
        }
        final AppEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        engine.queryRuntimeInfo(new RuntimeInfoListener() {
            @Override
            public void onResult(@Nullable RuntimeInfoResult info) {
                // Read again because the engine can be collected between sending the query and
                // getting the result.
                AppEngine engine1 = engineRef.get();
                if (engine1 == null || info == null) {
                    return;
                }
                // A timing string that matches none of the cases produces no report and changes no
                // baseline.
                switch (sTiming) {
                    case StatisticalTiming.STATISTICAL_TIMING_ENGINE_CREATED:
                        engineCreatedInfo = info;
                        // At engine creation the increment is the whole usage, since there is
                        // nothing earlier to subtract.
                        report(engine1, info, sTiming, renderType, pagePath, info.memoryUsage);
                        break;
                    case StatisticalTiming.STATISTICAL_TIMING_ENTER_KEEPALIVE:
                        lastInfo = info;
                        // Entering keep-alive reports increment 0 and makes this snapshot the new
                        // baseline for later buzInjected and pageLoaded reports.
                        report(engine1, info, sTiming, renderType, pagePath, 0L);
                        break;
                    case StatisticalTiming.STATISTICAL_TIMING_BASE_INJECTED:
                        lastInfo = info;
                        // Without an engineCreated snapshot no increment can be computed, so
                        // nothing is reported; for example 14,000,000 now minus 10,000,000 at
                        // creation gives 4,000,000.
                        if (engineCreatedInfo == null) {
                            return;
                        }
                        report(engine1, info, sTiming, renderType, pagePath, info.memoryUsage - engineCreatedInfo.memoryUsage);
                        break;
                    case StatisticalTiming.STATISTICAL_TIMING_BUZ_INJECTED:
                        // buzInjected does not move lastInfo, so a following pageLoaded is also
                        // measured from the baseInjected, keep-alive or route snapshot.
                        if (lastInfo == null) {
                            return;
                        }
                        report(engine1, info, sTiming, renderType, pagePath, info.memoryUsage - lastInfo.memoryUsage);
                        break;
                    case StatisticalTiming.STATISTICAL_TIMING_PAGE_LOADED:
                        reportWhenPageLoaded(engine1, info, renderType, pagePath);
                        break;
                }
            }
        });
    }

    /**
     * Checks only the global rate, not this helper's sampling flag; collectAndReport has already
     * checked that flag before it gets here.
     */
    public void reportWhenPageLoaded(AppEngine engine, RuntimeInfoListener.RuntimeInfoResult info, final String renderType, final String pagePath) {
        if (!isEnabled() || engine == null || info == null) {
            ReporterLogger.info(TAG, "reportWhenPageLoaded rejected");
            return;
        }
        if (lastInfo == null) {
            return;
        }
        final String sTiming = StatisticalTiming.STATISTICAL_TIMING_PAGE_LOADED;
        long increment = info.memoryUsage - lastInfo.memoryUsage;
        scheduleReport(engine, info, sTiming, renderType, pagePath, increment);
    }

    /**
     * On a route launch, replaces the baseline with a fresh snapshot so that later increments
     * start from this point; a null result clears it, and later buzInjected and pageLoaded reports
     * are then skipped.
     */
    public void updateLastJSMemoryUsageWhenLaunchByRoute() {
        if (!isEnabled() || !enabled) {
            ReporterLogger.info(TAG, "updateLastJSMemoryUsageWhenLaunchByRoute rejected");
            return;
        }
        final AppEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        engine.queryRuntimeInfo(new RuntimeInfoListener() {
            @Override
            public void onResult(@Nullable RuntimeInfoResult info) {
                lastInfo = info;
            }
        });
    }

    public static void report(AppEngine engine, final RuntimeInfoListener.RuntimeInfoResult info, final String sTiming, final String renderType, final String pagePath, final long increment) {
        scheduleReport(engine, info, sTiming, renderType, pagePath, increment);
    }

    public static void scheduleReport(@NonNull AppEngine engine, @NonNull final RuntimeInfoListener.RuntimeInfoResult info,
                                       final String sTiming, final String renderType, final String pagePath, final long increment) {
        // Engine state is read now, on the caller's thread, so the counts match the moment of the
        // timing and the background task holds only plain values, not the engine.
        final int curPageCount = engine.getCurPageCount();
        final int historyPageCount = engine.getHistoryPageCount();
        PackageUpdateManager packageUpdateManager = engine.getPackageUpdateManager();
        AppInfoBean appInfoBean = packageUpdateManager != null ? packageUpdateManager.getAppInfo() : null;

        final String appId = ReportContext.getAppId(engine);
        // "unknown" stands in when the package manager or its app info is missing.
        final String mscAppVersion = appInfoBean != null ? appInfoBean.getAppVersion() : "unknown";
        final String basePkgVersion = ReportContext.getBasePkgVersion(engine);
        final String publishId = appInfoBean != null ? appInfoBean.getPublishId() : "unknown";
        final String buildId = appInfoBean != null ? appInfoBean.getBuildId() : "unknown";

        // report off the calling thread
        TaskExecutor.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                reportHeapInfo(info.memoryUsage, info.jseType, sTiming, appId, mscAppVersion, basePkgVersion, publishId, buildId, renderType, pagePath, curPageCount, historyPageCount, increment);
            }
        });
    }

    public static void reportHeapInfo(long memoryUsage, String jse_type, String sTiming, String mscAppId, String appVersion, String basePkgVersion, String publishId, String buildId, String renderType, String pagePath, int curPageCount, int historyPageCount, long increment) {
        reportMemoryUsage(memoryUsage, jse_type, sTiming, mscAppId, appVersion, basePkgVersion, publishId, buildId, renderType, pagePath, curPageCount, historyPageCount, increment);
    }

    public static void reportMemoryUsage(long memoryUsage, String jse_type, String sTiming, String mscAppId, String appVersion, String basePkgVersion, String publishId, String buildId, String renderType, String pagePath, int curPageCount, int historyPageCount, long increment) {
        // The event value is the absolute usage; the increment goes into a separate tag, so both
        // can be read from the same event.
        ReportEvent reportEvent = reporter.record("msc.js.memory.usage").tag("sdkVersion", "1.76.7").tag("jseType", jse_type).tag("sTiming", sTiming).tag("curPageCount", curPageCount).tag("historyPageCount", historyPageCount).value(memoryUsage);
        // Each optional tag below is added only when its string is non-null and non-empty.
        if (!TextUtils.isEmpty(publishId)) {
            reportEvent.tag("publishId", publishId);
        }
        if (!TextUtils.isEmpty(buildId)) {
            reportEvent.tag("buildId", buildId);
        }
        if (!TextUtils.isEmpty(mscAppId)) {
            reportEvent.tag("mscAppId", mscAppId);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            reportEvent.tag("mscAppVersion", appVersion);
        }
        if (!TextUtils.isEmpty(renderType)) {
            reportEvent.tag("renderType", renderType);
        }
        if (!TextUtils.isEmpty(pagePath)) {
            // The page path is normalized before tagging so that differently written paths to one
            // page group together.
            reportEvent.tag("pagePath", PathUtils.normalizePath(pagePath));
        }
        if (!TextUtils.isEmpty(basePkgVersion)) {
            reportEvent.tag("basePkgVersion", basePkgVersion);
        }

        reportEvent.tag("increment", increment);
        ReporterLogger.info(TAG, "report js heap info: ", reportEvent);
        reportEvent.send();
    }

    /**
     * Global switch: reporting is on whenever the configured sample rate is positive, whatever
     * this helper's own sampling result.
     */
    public static boolean isEnabled() {
        return MSCHornPerfConfig.getInstance().getJsMemorySampleRate() > 0;
    }

    /**
     * Source-only retention; the constants are the values expected for sTiming and are also sent
     * as the sTiming tag.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatisticalTiming {
        String STATISTICAL_TIMING_BASE_INJECTED = "baseInjected";
        String STATISTICAL_TIMING_BUZ_INJECTED = "buzInjected";
        String STATISTICAL_TIMING_ENGINE_CREATED = "engineCreated";
        String STATISTICAL_TIMING_ENTER_KEEPALIVE = "enterKeepAlive";
        String STATISTICAL_TIMING_PAGE_LOADED = "pageLoaded";
    }
}
