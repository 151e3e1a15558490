/*
 * Before a page opens, it preloads a renderer for that page when the page uses webview rendering.
 * The path comes from the Reporter task in the context, with the query stripped first. If there is
 * no path or the page renders natively, it only logs. The task always completes normally with
 * null.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.RenderTypeUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.ArrayList;
import java.util.List;

public class PreInitWebViewTask extends BaseTask<Void> {
    public String tag;
    public AppEngine engine;

    public PreInitWebViewTask(@NonNull AppEngine engine) {
        super("PreInitWebViewTask");
        // Appending the hex identity hash makes the log tag differ for each task instance.
        tag = "RenderPreloadResourceTask@" + Integer.toHexString(hashCode());
        this.engine = engine;
    }

    @Override
    public Future2<Void> execute(TaskContext tc) {
        //webviewrender预启动
        Task<String> reporterTask = tc.findTask(Reporter.class);
        String pagePath = null;
        if (reporterTask != null) {
            pagePath = tc.runTask((Reporter) reporterTask);
        }
        // Stripping the query first means the render-type check and preload use the bare page
        // path.
        pagePath = PathUtils.getPathWithoutQuery(pagePath);
        if (!TextUtils.isEmpty(pagePath) && RenderTypeUtils.isWebViewRender(engine, pagePath)) {
            List<String> pagePaths = new ArrayList<>();
            // A one-element list, since only the launch page is preloaded here.
            pagePaths.add(pagePath);
            engine.getRendererManager().preloadRenderers(MSCEnvHelper.getContext(), pagePaths, null, false);
        } else {
            ReporterLogger.info(tag, "path empty or isNativeRender");
        }
        Future2<Void> future = new Future2<>();
        future.complete(null);
        return future;
    }
}
