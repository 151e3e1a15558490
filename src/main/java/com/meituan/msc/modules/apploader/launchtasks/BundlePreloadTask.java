/*
 * Tells the app-state module that resources are ready for a page path. The path comes from an
 * earlier task's result in the shared TaskContext, and falls back to the app config's launch page.
 * It is wrapped in a single-entry map under "path", serialized, logged, marked with a perf event
 * and passed to onResourceReady. The returned future is completed before execute returns.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.common.utils.JsonArrayUtils;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.util.perf.PerfTracer2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BundlePreloadTask extends BaseTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "BundlePreloadTask";
    public AppEngine engine;

    public BundlePreloadTask(@NonNull AppEngine appEngine) {
        super("BundleLoadTask");
        Object[] objArr = {appEngine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1345215)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1345215);
            return;
        }
        this.engine = appEngine;
    }

    @Override
    public Future2<Void> execute(TaskContext taskContext) {
        Object[] objArr = {taskContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14137423)) {
            return (Future2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14137423);
        }
        Future2<Void> future2 = new Future2<>();
        AppStateModule appStateModule = this.engine.getModule(AppStateModule.class);
        Map<String, Object> hashMap = new HashMap<>();
        // Reads the value stored by an earlier task in the shared context, keyed by that task's
        // class.
        String str = taskContext.getTaskResult(Reporter.class);
        // TextUtils.isEmpty treats both null and "" as missing, so either one falls back to the
        // configured launch page path.
        if (TextUtils.isEmpty(str)) {
            str = this.engine.getAppConfigModule().getLaunchPagePath();
        }
        hashMap.put("path", str);
        // The serialized string is used twice: it is logged, and it is the argument handed to
        // onResourceReady.
        String p = JsonArrayUtils.toJson(hashMap);
        ReporterLogger.info(TAG, "service onResourceReady", p);
        // Recorded just before onResourceReady is called, so the trace marks the moment of sending
        // rather than the end of any work done inside the call.
        PerfTracer2.getInstance().event("serviceSendResourceReady").commit();
        appStateModule.onResourceReady(p);
        // No asynchronous work is awaited; the notification above is made synchronously and the
        // task's result is null.
        future2.complete(null);
        return future2;
    }
}
