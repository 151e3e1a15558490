/*
 * Critical final launch task that does no work of its own. When debug logging is on and a task
 * manager exists, it logs the whole task dependency graph. It then completes at once with null.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.reporter.ReporterLogger;

public class StartPageFinishTask extends BaseTask<Void> {

    public StartPageFinishTask() {
        super("StartPageFinishTask");
    }

    @Override
    public Future2<Void> execute(TaskContext tc) {
        // The graph dump is built only when debug logging is on, so normal runs skip its cost.
        if (ReporterLogger.isDebugEnabled() && tc.getTaskManager() != null) {
            ReporterLogger.debug("Launch", "launchPage，依赖关系图V3:", tc.getTaskManager().dumpGraph());
        }

        return Future2.completedFuture(null);
    }

    @Override
    public boolean isCritical() {
        return true;
    }
}
