/*
 * Launch task that sends one data prefetch request through the engine's PrefetchHandlerCallback
 * module once the BatchIdCollector task has produced an AppInfoBean with a config package. The
 * request path comes from the AppInfo task when the engine is the main package and from the
 * Reporter task otherwise, the same sources FetchBuzPackageTask and FetchSubBuzPackageTask use,
 * with the entry path as fallback. Missing inputs or a missing module are only logged, and the
 * task's future is already completed with null when execute returns.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.dataprefetch.PrefetchHandlerCallback;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DataPrefetchTask extends BaseTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppEngine engine;
    public int prefetchType;
    public boolean force;
    public long timestamp;

    /**
     * prefetchType, timestamp and force are stored unchanged and passed on as the last three
     * arguments of reportRequest.
     */
    public DataPrefetchTask(@NonNull AppEngine appEngine, int prefetchType, long timestamp, boolean force) {
        super("DataPrefetchTask");
        // The boolean is boxed as a Byte of 1 or 0 so it fits the argument array handed to the
        // patch dispatcher.
        Object[] objArr = new Object[]{appEngine, Integer.valueOf(prefetchType), new Long(timestamp), new Byte(force ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this constructor, the call is dispatched there
        // and the fields below stay unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6435430)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6435430);
            return;
        }
        this.engine = appEngine;
        this.prefetchType = prefetchType;
        this.timestamp = timestamp;
        this.force = force;
    }

    @Override
    public Future2<Void> execute(TaskContext context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13186343)) {
            return (Future2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13186343);
        }
        Task<?> task = context.findTask(BatchIdCollector.class);
        // findTask yields null when no BatchIdCollector is registered in this context; that case
        // is handled like a null result.
        AppInfoBean appInfoBean = task != null ? context.runTask((BatchIdCollector) task) : null;
        ReporterLogger.w("MSCDynamicDataPrefetch", "start run DataPrefetchTask");
        // A null bean and a bean without a config package both skip the request; the second
        // warning tells the two apart in the log.
        if (appInfoBean == null || appInfoBean.getConfigPackage() == null) {
            ReporterLogger.w("MSCDynamicDataPrefetch", "appMetaInfoWrapper or getConfigPackage() is null");
            if (appInfoBean != null) {
                ReporterLogger.w("MSCDynamicDataPrefetch", "getConfigPackage() is null");
            }
        } else {
            PrefetchHandlerCallback callback = engine.getModule(PrefetchHandlerCallback.class);
            if (callback != null) {
                String config = null;
                // Main-package engines take the path from the AppInfo task, all others from the
                // Reporter task; a task absent from the context leaves config null and triggers
                // the fallback.
                if (engine.isMainPackage) {
                    Task<?> appInfoTask = context.findTask(AppInfo.class);
                    config = appInfoTask != null ? context.runTask((AppInfo) appInfoTask) : null;
                } else {
                    Task<?> reporterTask = context.findTask(Reporter.class);
                    config = reporterTask != null ? context.runTask((Reporter) reporterTask) : null;
                }
                // 优先使用包任务解析出的路径，为空时回退到入口路径
                if (TextUtils.isEmpty(config)) {
                    config = appInfoBean.getEntryPath();
                }
                // For example, with the selected task returning an empty string, the entry path is
                // sent along with the stored type, timestamp and force flag.
                callback.reportRequest(config, this.prefetchType, this.timestamp, this.force);
            } else {
                ReporterLogger.w("MSCDynamicDataPrefetch", "DataPrefetchModule is null");
            }
        }
        // The result never depends on whether a request was sent, so tasks depending on this one
        // are never failed by it.
        return Future2.completedFuture(null);
    }
}
