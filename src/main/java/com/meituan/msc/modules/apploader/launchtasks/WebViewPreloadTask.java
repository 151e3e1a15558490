/*
 * Takes the base package fetched by FetchBasePackageTask and injects it into the engine's WebView
 * preloader when both Horn switches, for preloading and for injecting the base package, allow it.
 * Outside patched calls, the task's future is completed with the same wrapper either way. In the
 * injecting case it is completed before injection starts, so later tasks neither wait for
 * injection nor see its outcome. Injection results go only to logging, error reporting under
 * 105002, the preload state holder and a timing report.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.PageCallback;
import com.meituan.msc.modules.page.render.webview.PreloadStateHolder;
import com.meituan.msc.modules.page.render.webview.WebViewPreloadReporter;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewPreloadTask extends BaseTask<PackageInfoWrapper> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppEngine engine;

    public WebViewPreloadTask(@NonNull AppEngine appEngine) {
        super("WebViewPreloadBaseTask");
        Object[] objArr = {appEngine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2131871)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2131871);
            return;
        }
        this.engine = appEngine;
    }

    @Override
    public Future2<PackageInfoWrapper> execute(TaskContext taskContext) {
        Object[] objArr = {taskContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9172422)) {
            return (Future2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9172422);
        }
        ReporterLogger.info("webviewInjectBase", "preloadBasePackage step3 start");
        // The wrapper comes from the shared context's FetchBasePackageTask result and is also the
        // value this task's future yields.
        PackageInfoWrapper packageInfoWrapper = taskContext.getTaskResult(FetchBasePackageTask.class);
        Future2<PackageInfoWrapper> future2 = new Future2<>();
        preloadBasePackage(packageInfoWrapper, future2);
        return future2;
    }

    /**
     * Both arguments are declared non-null. The PageCallback answers through either
     * onReceiveFailValue or onReceiveValue, and neither one touches future2.
     */
    public void loadBasePackage(@NonNull PackageInfoWrapper packageInfoWrapper, @NonNull Future2<PackageInfoWrapper> future2) {
        Object[] objArr = {packageInfoWrapper, future2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7596764)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7596764);
            return;
        }
        ReporterLogger.info("webviewInjectBase", "preloadBasePackage step4 start");
        // the task completes right away; the injection below runs on its own
        future2.complete(packageInfoWrapper);
        this.engine.getWebViewPreloader().injectBasePackage(MSCEnvHelper.getContext(), packageInfoWrapper, new PageCallback() {
            @Override
            public void onReceiveFailValue(Exception exc) {
                ReporterLogger.info("webviewInjectBase", "preloadBasePackage step4 exit");
                WebViewPreloadTask.this.engine.getReporter().reportError(WebViewPreloadTask.this.engine.getReportContext(), 105002, exc);
            }

            @Override
            public void onReceiveValue(String str) {
                ReporterLogger.info("webviewInjectBase", "preloadBasePackage step4 success");
                // Marks the base package as injected in the PreloadStateHolder singleton before
                // the third-part timing is reported.
                PreloadStateHolder.getInstance().markBasePackageInjected();
                WebViewPreloadReporter.getInstance().reportPart3Time();
            }
        });
    }

    public void preloadBasePackage(PackageInfoWrapper packageInfoWrapper, Future2<PackageInfoWrapper> future2) {
        Object[] objArr = {packageInfoWrapper, future2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7811164)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7811164);
        } else if (MSCHornPreloadConfig.enablePreloadBasePackage() && MSCHornPreloadConfig.enableInjectBasePackage()) {
            loadBasePackage(packageInfoWrapper, future2);
        } else {
            future2.complete(packageInfoWrapper);
        }
    }
}
