/*
 * Business-package variant of PackageLoadTask that supplies its package path from the result of
 * the AppInfo task in the current task context, leaving loading and reporting to the superclass.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FetchBuzPackageTask extends PackageLoadTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FetchBuzPackageTask(@NonNull AppEngine appEngine, String str) {
        // Java requires the superclass constructor to run first, so a patch redirect for this
        // constructor can only run after PackageLoadTask has been set up.
        super(appEngine, "FetchBuzPkgTask", str);
        Object[] objArr = {appEngine, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3981826)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3981826);
        }
    }

    public FetchBuzPackageTask(@NonNull AppEngine appEngine, String str, long j) {
        // The extra long is handed to the superclass unchanged; this class does not read it.
        super(appEngine, "FetchBuzPkgTask", str, j);
        Object[] objArr = {appEngine, str, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11877965)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11877965);
        }
    }

    @Override // com.meituan.msc.modules.apploader.launchtasks.PackageLoadTask
    public String resolvePackagePath(TaskContext taskContext) {
        Object[] objArr = {taskContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6675365)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6675365);
        }
        Task<?> task = taskContext.findTask(AppInfo.class);
        if (task != null) {
            return taskContext.runTask((AppInfo) task);
        }
        return null;
    }
}
