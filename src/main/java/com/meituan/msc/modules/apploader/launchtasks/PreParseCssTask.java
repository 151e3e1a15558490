/*
 * Tells the CSS pre-parse manager which page path and page id to stage, but only when the manager
 * exists and is enabled. The path comes from the Reporter task, then the AppInfo task. If that is
 * empty, it falls back to the entry path from the BatchIdCollector task's AppInfoBean. The task
 * always completes normally with null, even when it does nothing.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.update.bean.AppInfoBean;

public class PreParseCssTask extends BaseTask<Void> {

    public static final String TAG = "PreParseCssTask";

    @NonNull
    public AppEngine engine;
    /**
     * Page id handed to setStage together with the path.
     */
    public int pageId;

    public PreParseCssTask(@NonNull AppEngine engine, int pageId) {
        super("PreParseCssTask");
        this.engine = engine;
        this.pageId = pageId;
    }

    @Override
    public Future2<Void> execute(TaskContext tc) {
        Future2<Void> future2 = new Future2<>();
        ICssPreParseManager cssPreParseManager = engine.getCssPreParseManager();
        if (cssPreParseManager != null && cssPreParseManager.isEnabled()) {

            String targetPath = getTargetPath(tc);
            boolean fixed = false;
            Task<AppInfoBean> fetchMetaInfoTask = tc.findTask(BatchIdCollector.class);
            // The fallback runs only for an empty or null path and only when BatchIdCollector is
            // in the context; a null bean leaves the path as it was.
            if (TextUtils.isEmpty(targetPath) && fetchMetaInfoTask != null) {
                AppInfoBean appInfoBean = tc.runTask((BatchIdCollector) fetchMetaInfoTask);
                if (appInfoBean != null) {
                    targetPath = appInfoBean.getEntryPath();
                    fixed = true;
                }
            }

            new StringBuilder().append("executeTaskAsync() called with: targetPath = [").append(targetPath).append("], fixed = [").append(fixed).append("]");

            // The query is removed before staging. If every source gave nothing, the path passed
            // is whatever getPathWithoutQuery returns for it.
            cssPreParseManager.setStage(PathUtils.getPathWithoutQuery(targetPath), pageId);
        }
        future2.complete(null);
        return future2;
    }

    /**
     * Reporter is tried first and AppInfo second; it returns null when neither task is in the
     * context.
     */
    public String getTargetPath(TaskContext tc) {
        Task<String> reporterTask = tc.findTask(Reporter.class);
        if (reporterTask == null) {
            reporterTask = tc.findTask(AppInfo.class);
        }

        if (reporterTask == null) {
            return null;
        }

        return tc.runTask(reporterTask);
    }
}
