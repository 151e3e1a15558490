/*
 * Sub-business-package variant of PackageLoadTask that takes its package path from the result of
 * the Reporter task in the current task context, unlike FetchBuzPackageTask, which uses the
 * AppInfo task.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FetchSubBuzPackageTask extends PackageLoadTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FetchSubBuzPackageTask(@NonNull AppEngine appEngine, String str) {
        // The superclass is built first, as Java requires, before any patch redirect of this
        // constructor can run.
        super(appEngine, "FetchSubBuzPkgTask", str);
        Object[] objArr = {appEngine, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4335847)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4335847);
        }
    }

    @Override
    public String resolvePackagePath(TaskContext taskContext) {
        Object[] objArr = {taskContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5101951)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5101951);
        }
        Task<?> task = taskContext.findTask(Reporter.class);
        if (task != null) {
            return taskContext.runTask((Reporter) task);
        }
        return null;
    }
}
