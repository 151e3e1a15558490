/*
 * Sends an early page-preload event to the JS service during launch, naming the page about to open
 * and the app's metadata. execute returns a future at once and does the work on a new
 * single-thread executor. There it runs the Reporter task to get a page path and the
 * BatchIdCollector task to get app info, then builds a JSON payload for AppStateModule. The future
 * completes with null when pre-init is skipped, when no metadata task exists, or after the event
 * is sent and the engine is flagged.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.common.utils.JsonArrayUtils;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.util.perf.PerfTracer2;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;

public class ServicePreInitTask extends BaseTask<Void> {
    public static final String TAG = "ServicePreInitTask";
    public AppEngine engine;
    public Boolean preloadFlag;

    public ServicePreInitTask(@NonNull AppEngine engine, Boolean preloadFlag) {
        super("ServicePreInitTask");
        this.engine = engine;
        this.preloadFlag = preloadFlag;
    }

    @Override
    public Future2<Void> execute(TaskContext tc) {
        Future2<Void> future = new Future2<>();
        // A new executor is created on each execution, so the caller is not blocked while the
        // upstream tasks run.
        Jarvis.newSingleThreadExecutor("MSC-Launch-ServicePreInit").submit(new Runnable() {
            @Override
            public void run() {
                // Pre-init is skipped only when the rollback switch is off and the app config
                // disables it. With the rollback switch on, the config check is bypassed.
                if (!MSCHornRollbackConfig.rollbackServicePreInitCheck() && !engine.getAppConfigModule().isServicePreInitEnabled()) {
                    future.complete(null);
                    return;
                }
                PerfTracer2.begin("ServicePreInitTask");
                // Reference value for the engineType field. A page whose renderer equals WEBVIEW
                // reports webview, and any other renderer type reports native.
                RendererType rendererType = RendererType.WEBVIEW;

                String pagePath = "";
                Task<String> reporterTask = tc.findTask(Reporter.class);
                if (reporterTask != null) {
                    pagePath = tc.runTask((Reporter) reporterTask);
                }
                // Falls back to the app config's launch page path when the reporter gives no path or
                // an empty one.
                if (TextUtils.isEmpty(pagePath)) {
                    pagePath = engine.getAppConfigModule().getLaunchPagePath();
                }
                RendererType engineType = engine.getAppConfigModule().getRendererTypeForPage(pagePath);
                // Without the metadata task there is no AppInfoBean to fill the payload, so the
                // trace is ended and the future is completed without sending anything.
                Task<AppInfoBean> fetchMetaInfoTask = tc.findTask(BatchIdCollector.class);
                AppInfoBean appInfoBean = null;
                if (fetchMetaInfoTask != null) {
                    appInfoBean = tc.runTask((BatchIdCollector) fetchMetaInfoTask);
                } else {
                    ReporterLogger.info(TAG, "fetchMetaInfoTask is null");
                    PerfTracer2.end("ServicePreInitTask");
                    future.complete(null);
                    return;
                }

                AppStateModule appStateModule = engine.getModule(AppStateModule.class);
                Map<String, Object> value = new HashMap<>();
                // Example payload for a webview launch page that is not a tab: path is that page,
                // engineType is webview, isTab is false, app fields come from the bean, and
                // openType is appLaunch.
                value.put("path", pagePath);
                value.put("engineType", engineType == rendererType ? "webview" : "native");
                value.put("isTab", engine.getAppConfigModule().isTabPage(pagePath));
                value.put("appId", appInfoBean.getAppId());
                value.put("appName", appInfoBean.getAppName());
                value.put("version", appInfoBean.getVersion());
                value.put("buildId", appInfoBean.getBuildId());
                value.put("publishId", appInfoBean.getPublishId());
                value.put("openType", "appLaunch");
                appStateModule.sendOnPagePreload(JsonArrayUtils.mapToJson(value).toString(), -1);

                // Records on the shared engine that the preload event has gone out.
                engine.setOnPagePreloadSent(true);
                ReporterLogger.info(TAG, "AppListener-onPagePreload sent");
                // The trace span is closed on both paths that pass its begin call, before the
                // future completes.
                PerfTracer2.end("ServicePreInitTask");
                future.complete(null);
            }
        });


        return future;
    }
}
