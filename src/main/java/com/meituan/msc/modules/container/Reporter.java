/*
 * Builds and sends metrics for one container Page. A static factory ties a Reporter to an engine's
 * report context and app id. Callers then use its methods to emit launch timing tags, page-load
 * results, route misses and timing events. The Page is held either strongly or through a weak
 * reference, chosen by a rollback config flag read at construction, and getContainer hides which
 * one is used. Page-load results go to the engine's page reporter when one exists; otherwise a
 * local event is assembled. A nested reporter sends stay-duration events without any engine.
 */
package com.meituan.msc.modules.container;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.common.report.ReportEvent;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.ThrowableUtils;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.AppLoadReporter;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.render.AppPageReporter;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.BaseReporter;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.modules.reporter.ReportContext;
import com.meituan.msc.modules.reporter.preformance.StartupTimeTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class Reporter extends BaseReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appId;
    /**
     * Set only by reportLaunchStart, so it stays 0 until that is called, and getLaunchTime returns
     * it as is.
     */
    public long launchTime;
    /**
     * When true, the fallback page-load event is tagged with sourceFrom=reload.
     */
    public boolean reload;
    @Nullable
    public Page container;
    @Nullable
    public WeakReference<Page> weakContainer;

    public Reporter(Page container, ReportContext context, boolean reload) {
        super(context);
        // When PatchProxy reports a replacement for this method, the call is handed to
        // accessDispatch and the normal body is skipped; the same guard opens each method below.
        // The boolean is passed as a byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{container, context, Byte.valueOf(reload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12057846)) {
            PatchProxy.accessDispatch(new Object[]{container, context, Byte.valueOf(reload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12057846);
            return;
        }
        // Hold the container weakly when the memory-leak fix is enabled
        if (MSCHornRollbackConfig.E1().fixMemoryLeakV2) {
            weakContainer = new WeakReference<>(container);
        } else {
            this.container = container;
        }
        this.reload = reload;
    }

    @Nullable
    public final Page getContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 567124)) {
            return (Page) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 567124);
        }
        // A non-null weak reference means the constructor took the weak branch; get() returns null
        // once the Page has been collected, so callers must handle null.
        if (weakContainer != null) {
            return weakContainer.get();
        }
        return container;
    }

    public static Reporter create(Page container, AppEngine appEngine, Boolean mainProcess, String openType, boolean reload) {
        if (PatchProxy.isSupport(new Object[]{container, appEngine, mainProcess, openType, Byte.valueOf(reload ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 15046298)) {
            return (Reporter) PatchProxy.accessDispatch(new Object[]{container, appEngine, mainProcess, openType, Byte.valueOf(reload ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 15046298);
        }
        // The report context gets only the engine, open type and process flag, with the other
        // arguments null. appId is copied afterwards, so a Reporter made through the constructor
        // alone has a null appId.
        Reporter reporter = new Reporter(container,
                ReportContext.create(appEngine, null, openType, null, mainProcess, null), reload);
        reporter.appId = appEngine.getAppId();
        return reporter;
    }

    @Override
    public void onRelease() {

    }

    public void reportPageLoad(Context context2, AppEngine appEngine, int launchMoment, AppLoadException exception) {
        if (PatchProxy.isSupport(new Object[]{context2, appEngine, Integer.valueOf(launchMoment), exception}, this, changeQuickRedirect, 16634157)) {
            PatchProxy.accessDispatch(new Object[]{context2, appEngine, Integer.valueOf(launchMoment), exception}, this, changeQuickRedirect, 16634157);
            return;
        }
        // Nothing is reported without an engine, or when its app id is null or empty.
        if (appEngine == null) {
            return;
        }
        if (TextUtils.isEmpty(appEngine.getAppId())) {
            return;
        }
        AppPageReporter coordinator = getPageReporter(appEngine);
        // The fallback below runs only when getPageReporter returns null.
        if (coordinator != null) {
            coordinator.reportLoadResult(context2, exception);
        } else {
            ReportEvent reportEvent = createEvent("msc.page.load.success.rate");
            if (reload) {
                reportEvent.put("sourceFrom", "reload");
            }
            // Scheduler state is attached only when the preload config switch is on and the engine
            // has an AppLoader with a task scheduler.
            if (MSCHornPreloadConfig.J()) {
                AppLoader mscAppLoader = appEngine.getComponent(AppLoader.class);
                if (mscAppLoader != null && mscAppLoader.getTaskScheduler() != null) {
                    reportEvent.put("isExecuting", mscAppLoader.getTaskScheduler().isExecuting());
                    reportEvent.put("isPausedByResource", mscAppLoader.getTaskScheduler().isPausedByResource());
                    reportEvent.put("taskManagerStage", mscAppLoader.getTaskScheduler().getStage());
                    reportEvent.put("taskManagerSource", mscAppLoader.getTaskScheduler().getSource());
                }
            }
            LoadErrorCodeRecorder.reportLoadErrors(reportEvent, appEngine);
            // getContainer may return null here if the Page was collected.
            addContainerInfo(reportEvent, getContainer());
            AppPageReporter.addLaunchMoment(appEngine, launchMoment, reportEvent.getParams());
            AppPageReporter.addRollbackVersionTags(appEngine, reportEvent.getParams());

            // A null exception gives a null message, and the error code is still mapped from it.
            // The event value on this path is fixed at 0.
            reportEvent
                    .put("errorMessage", exception != null ? ThrowableUtils.getSafeMessage(exception) : null)
                    .put("errorCode", AppLoadReporter.mapEventErrorCode(exception))
                    .setValue(0)
                    .flush();
        }
    }

    public void reportLaunchStart(AppEngine appEngine, long launchTime) {
        if (PatchProxy.isSupport(new Object[]{appEngine, new Long(launchTime)}, this, changeQuickRedirect, 8128764)) {
            PatchProxy.accessDispatch(new Object[]{appEngine, new Long(launchTime)}, this, changeQuickRedirect, 8128764);
            return;
        }
        this.launchTime = launchTime;
        // Elapsed time from app start to this call, as measured by StartupTimeTracker.
        addTag("launchFromProcessStart", StartupTimeTracker.getElapsedSinceAppStart());

        final long basePreloadTime = appEngine.getBasePreloadTime();
        // A base preload time of 0 is taken as no preload, so both preload tags are skipped.
        // Example: app start at 1000, preload at 1400 and launch at 1900 give
        // basePreloadFromProcessStart 400 and launchFromBasePreloadStart 500. launchTime must use
        // the same clock as getBasePreloadTime.
        if (basePreloadTime != 0) {
            addTag("basePreloadFromProcessStart", basePreloadTime - StartupTimeTracker.getAppStartMillis());
            addTag("launchFromBasePreloadStart", launchTime - basePreloadTime);
        }
    }

    public void reportLaunchToAppRoute(String openType, long triggerTime) {
        if (PatchProxy.isSupport(new Object[]{openType, new Long(triggerTime)}, this, changeQuickRedirect, 3979548)) {
            PatchProxy.accessDispatch(new Object[]{openType, new Long(triggerTime)}, this, changeQuickRedirect, 3979548);
            return;
        }
        // triggerTime must be wall-clock milliseconds; for example, triggered at 10000 and
        // reported at 10250 gives a duration of 250.
        long duration = System.currentTimeMillis() - triggerTime;
        createEvent("msc.launch.to.app.route.count")
                .put("openType", openType)
                .put("duration", duration)
                .report();
    }

    public void reportPageNotFound(String openType, String url) {
        if (PatchProxy.isSupport(new Object[]{openType, url}, this, changeQuickRedirect, 6769703)) {
            PatchProxy.accessDispatch(new Object[]{openType, url}, this, changeQuickRedirect, 6769703);
            return;
        }
        ReportEvent reportEvent = createEvent("msc.page.notfound.route.count");
        // pagePath keeps the raw url, while purePath holds the result of PathUtils.getPurePath on
        // it.
        addContainerInfo(reportEvent, getContainer());
        reportEvent.put("openType", openType)
                .put("pagePath", url)
                .put("purePath", PathUtils.getPurePath(url))
                .report();
    }

    public void reportBikeFirstTime(AppEngine appEngine) {
        if (PatchProxy.isSupport(new Object[]{appEngine}, this, changeQuickRedirect, 3102915)) {
            PatchProxy.accessDispatch(new Object[]{appEngine}, this, changeQuickRedirect, 3102915);
            return;
        }
        // currentThreadTimeMillis is the running time of the calling thread in milliseconds, not
        // wall-clock time, so the value depends on which thread calls this.
        long useTime = SystemClock.currentThreadTimeMillis();

        // The event goes through a fresh reporter built for the engine, not through this
        // instance's context or tags.
        new BaseReporter(ReportContext.forEngine(appEngine))
                .startEvent("msc.bikeFirstTime")
                .setValue(useTime)
                .report();
    }

    public long getLaunchTime() {
        return launchTime;
    }

    /**
     * Standalone reporter not tied to an engine; its constructor adds the SDK version string as a
     * tag.
     */
    public static class StayDurationReporter extends MSCReporter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public StayDurationReporter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2624046)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2624046);
            } else {
                addTag("sdkVersion", "1.76.7");
            }
        }

        public static StayDurationReporter create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4784824)) {
                return (StayDurationReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4784824);
            }
            return new StayDurationReporter();
        }

        public void reportStayDuration(String appId, String pagePath, boolean widget, long enterTime) {
            if (PatchProxy.isSupport(new Object[]{appId, pagePath, Byte.valueOf(widget ? (byte) 1 : (byte) 0), new Long(enterTime)}, this, changeQuickRedirect, 12793860)) {
                PatchProxy.accessDispatch(new Object[]{appId, pagePath, Byte.valueOf(widget ? (byte) 1 : (byte) 0), new Long(enterTime)}, this, changeQuickRedirect, 12793860);
            } else {
                // The value is wall-clock milliseconds since enterTime; for example, entering at
                // 5000 and reporting at 65000 gives 60000.
                createEvent("msc.container.stay.duration")
                        .put("mscAppId", appId)
                        .put("pagePath", PathUtils.getPurePath(pagePath))
                        .put("widget", widget)
                        .setValue(System.currentTimeMillis() - enterTime)
                        .flush();
            }
        }

    }
}
