/*
 * Sends onPageStart early to the webview renderer already set up for the launch page. It needs the
 * BatchIdCollector task and the Reporter task in the context, else it finishes at once. It takes
 * the Reporter's path, or the entry path from BatchIdCollector's AppInfoBean when that path is
 * empty. The renderer is found by the path without its query. It completes with null on every
 * path.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.AbstractPageRenderer;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.update.bean.AppInfoBean;

public class PreSendOnPageStartTask extends BaseTask<Void> {
    public AppEngine engine;

    public PreSendOnPageStartTask(AppEngine engine) {
        super("PreSendOnPageStart");
        this.engine = engine;
    }

    @Override
    public Future2<Void> execute(TaskContext tc) {
        // Fetched with getTask and a false flag rather than findTask, unlike the Reporter lookup
        // below.
        Task<AppInfoBean> batchIdTask = tc.getTask(BatchIdCollector.class, false);
        if (batchIdTask == null) {
            return Future2.completedFuture(null);
        }
        AppInfoBean appInfoBean = tc.runTask((BatchIdCollector) batchIdTask);

        Task<String> reporterTask = tc.findTask(Reporter.class);
        if (reporterTask == null) {
            return Future2.completedFuture(null);
        }
        String pagePath = tc.runTask((Reporter) reporterTask);
        // An empty Reporter path with no AppInfoBean reaches the next check and ends the task.
        if (TextUtils.isEmpty(pagePath) && appInfoBean != null) {
            pagePath = appInfoBean.getEntryPath();
        }
        if (TextUtils.isEmpty(pagePath)) {
            return Future2.completedFuture(null);
        }
        String path = PathUtils.getPathWithoutQuery(pagePath);
        // Lookup uses the bare path, but sendOnPageStart below gets the full path with its query.
        AbstractPageRenderer renderer = engine.getRendererManager().getRendererForPath(path);
        if (renderer instanceof MSCWebViewRenderer) {
            MSCWebViewRenderer webViewRenderer = (MSCWebViewRenderer) renderer;
            // Only MSCWebViewRenderer instances whose canPreSendOnPageStart flag is set get the
            // early call; other renderers are left alone.
            if (webViewRenderer.canPreSendOnPageStart) {
                webViewRenderer.sendOnPageStart(pagePath, true);
            }
        }
        return Future2.completedFuture(null);
    }
}
