/*
 * Launch task that, once the BatchIdCollector task has produced an AppInfoBean, schedules the
 * engine's PrefetchHandlerCallback to release and then flush on a TaskExecutor thread. It never
 * waits for that work: the returned future is already completed with null, and a missing bean or a
 * missing module just ends the task early.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.dataprefetch.PrefetchHandlerCallback;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FetchConfigPackageTask extends BaseTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppEngine engine;

    public FetchConfigPackageTask(@NonNull AppEngine appEngine) {
        super("FetchConfigPkgTask");
        Object[] objArr = {appEngine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12866350)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12866350);
        } else {
            // The field is assigned only when no patch replacement handles the constructor.
            this.engine = appEngine;
        }
    }

    @Override
    public Future2<Void> execute(TaskContext taskContext) {
        Object[] objArr = {taskContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13687903)) {
            return (Future2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13687903);
        }
        Task<?> task = taskContext.findTask(BatchIdCollector.class);
        AppInfoBean appInfoBean = task != null ? (AppInfoBean) taskContext.runTask((BatchIdCollector) task) : null;
        // Without an app info bean nothing is scheduled, so release and flush are never called for
        // that launch.
        if (appInfoBean == null) {
            return Future2.completedFuture(null);
        }
        PrefetchHandlerCallback callback = this.engine.getModule(PrefetchHandlerCallback.class);
        if (callback == null) {
            return Future2.completedFuture(null);
        }
        // Submitted to the executor rather than run inline, so execute returns without waiting for
        // release and flush.
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // release is called before flush on the same thread, so that order holds for each
                // submission.
                callback.release();
                callback.flush();
            }
        });
        // Completes the same way whether or not work was scheduled, so dependent tasks cannot
        // observe the outcome of release or flush.
        return Future2.completedFuture(null);
    }
}
