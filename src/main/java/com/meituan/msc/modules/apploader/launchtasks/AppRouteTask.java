/*
 * Finishes routing to a page during app launch or a later route. It takes render parameters from
 * whichever upstream task, launch-page or route-page, is registered in the context, writes the
 * launch start time into the JS service, and then announces the route. execute runs the upstream
 * task first, so both helpers receive its output; the helpers read modules, the page container and
 * the event notifier from the shared engine. When no parameters come back, the task either
 * succeeds or fails with code 114000, depending on a rollback switch.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.common.utils.JsonArrayUtils;
import com.meituan.msc.modules.MSCConfig;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.container.ContainerDelegate;
import com.meituan.msc.modules.container.ContainerHost;
import com.meituan.msc.modules.container.MultiPageContainer;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.BaseJSEngineServiceModule;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.Page2;
import com.meituan.msc.modules.page.render.RenderParams;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.util.perf.PerfTracer2;

public class AppRouteTask extends BaseTask<Void> {

    public static final String TAG = "AppRouteTask";

    /**
     * Engine whose modules, page container and event notifier both helpers use; it is set once in
     * the constructor.
     */
    public AppEngine engine;

    public AppRouteTask(AppEngine engine) {
        super("AppRouteTask");
        this.engine = engine;
    }

    @Override
    public Future2<Void> execute(TaskContext tc) {
        // The launch-page task wins when both are registered; the route-page task is used only if
        // no launch task exists.
        Task<?> launchAppTask = tc.findTask(ContainerHost.LaunchPageTask.class);
        Task<?> appRouteTask = tc.findTask(Page2.RoutePageTask.class);
        RenderParams renderParams = null;
        if (launchAppTask != null) {
            ReporterLogger.info(TAG, "AppRouteTask from launch");
            renderParams = tc.runTask((ContainerHost.LaunchPageTask) launchAppTask);
        } else if (appRouteTask != null) {
            ReporterLogger.info(TAG, "AppRouteTask from route");
            renderParams = tc.runTask((Page2.RoutePageTask) appRouteTask);
        }

        Future2<Void> result = new Future2<>();

        if (renderParams != null) {
            injectLaunchStartTime(renderParams.isVisible(), renderParams.getTag(), renderParams.getTimestamp());
            sendOnAppRoute(renderParams.getPagePath(), renderParams.getPageId(), renderParams.getPageContainer());
            result.complete(null);
        } else {
            ReporterLogger.error(TAG, "appRouteParam is null");
            // With the rollback switch on, missing parameters still complete the task normally, so
            // the launch chain continues with no app-route event sent.
            if (MSCHornRollbackConfig.rollbackAppRouteParamNullFail()) {
                result.complete(null);
            } else {
                result.completeExceptionally(new AppLoadException(114000, "appRouteParam is null", null));
            }
        }
        return result;
    }

    /**
     * Writes the time only for a page that is not yet visible. The key is __appReLaunchStartTime
     * for the tag reLaunch and __appLaunchStartTime for any other tag, including null, because
     * equals is called on the literal.
     */
    public final void injectLaunchStartTime(boolean isVisible, String tag, long time) {
        BaseJSEngineServiceModule serviceEngineModule = engine.getModule(ServiceEngineModule.class);
        if (serviceEngineModule == null) {
            ReporterLogger.info(TAG, "Cancel_injectGlobalField_When_AppService_Is_Null");
            return;
        }
        if (!isVisible) {
            String startKey = "__appLaunchStartTime";
            if ("reLaunch".equals(tag)) {
                startKey = "__appReLaunchStartTime";
            }
            serviceEngineModule.injectGlobalField(startKey, String.valueOf(time));
        }
    }

    public final void sendOnAppRoute(String pagePath, int pageId, ContainerDelegate container) {
        AppStateModule appStateModule = engine.getModule(AppStateModule.class);
        // Captured before any work, so the send_app_route trace event committed below spans the
        // whole dispatch.
        long appRouteTraceId = System.currentTimeMillis();
        if (appStateModule != null) {
            appStateModule.sendOnAppRoute(pagePath, pageId);
            // A path of 4000 characters or more, or a null path, is logged as a placeholder so log
            // lines stay short.
            ReporterLogger.info(TAG, "Real_Send_OnAppRoute", pagePath != null && pagePath.length() < 4000 ? pagePath : "too long...", pageId);
            MultiPageContainer multiPageContainer = engine.getMultiPageContainer();
            if (multiPageContainer != null) {
                Page page = multiPageContainer.getPageFragmentAt(pageId);
                if (page != null) {
                    page.getRenderer().recordTimestamp("on_app_route", System.currentTimeMillis());
                    // A sampled renderer is marked on the engine and reports 1. An unsampled one
                    // reports 1 only while the engine has no sampled page yet. Example: sampled
                    // false and hasCMetricsSampledPage true gives CMetricsSample 0.
                    if (page.getRenderer().cMetricsConfig.enabled) {
                        boolean isEnable = page.getRenderer().cMetricsConfig.sampled;
                        if (isEnable) {
                            engine.markCMetricsRenderer(page.getRenderer().hashCode());
                        }
                        if (!isEnable) {
                            isEnable = !engine.hasCMetricsSampledPage();
                        }
                        int res = isEnable ? 1 : 0;

                        ReporterLogger.info(TAG, "injectGlobalField", String.format("%s=%s", "msi_CMetrics_config", JsonArrayUtils.buildJsonObject("CMetricsSample", res).toString()));
                        // The module is fetched again and skipped when absent. It is the same lookup
                        // that injectLaunchStartTime guards.
                        BaseJSEngineServiceModule serviceEngineModule = engine.getModule(ServiceEngineModule.class);
                        if (serviceEngineModule != null) {
                            serviceEngineModule.injectGlobalField("msi_CMetrics_config", JsonArrayUtils.buildJsonObject("CMetricsSample", res).toString());
                        }
                    }
                }
            }
        } else {
            ReporterLogger.info(TAG, "Cancel_Send_OnAppRoute_When_AppStateModule_Is_Null", pagePath, pageId);
        }

        // These steps run whether or not AppStateModule exists, so the trace, the engine event,
        // the container and the global listener hear of the route even when the JS event was
        // skipped.
        PerfTracer2.getInstance().traceEvent("send_app_route", appRouteTraceId).commit();
        engine.getEventNotifier().notifyEvent("App_Router", engine);

        if (container != null) {
            container.onAppRoute();
        }

        // The process-wide hook from MSCConfig is called last, after the container callback.
        if (MSCConfig.getAppRouteListener() != null) {
            MSCConfig.getAppRouteListener().onAppRoute(engine, pagePath, pageId);
        }
    }
}
