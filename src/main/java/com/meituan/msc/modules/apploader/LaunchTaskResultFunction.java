/*
 * Adapts a LaunchTask to ValueFunction. apply casts its argument to TaskScheduler and returns
 * LaunchTasks.getLaunchTaskResult for that task.
 */
package com.meituan.msc.modules.apploader;

import com.meituan.msc.common.aov_task.TaskScheduler;
import com.meituan.msc.common.support.java.util.function.ValueFunction;
import com.meituan.msc.modules.apploader.launchtasks.LaunchTask;

public final class LaunchTaskResultFunction implements ValueFunction {

    public final LaunchTask launchTask;

    public LaunchTaskResultFunction(LaunchTask launchTask) {
        this.launchTask = launchTask;
    }

    public static ValueFunction of(LaunchTask launchTask) {
        return new LaunchTaskResultFunction(launchTask);
    }

    /**
     * An argument that is not a TaskScheduler throws ClassCastException.
     */
    @Override
    public Object apply(Object taskScheduler) {
        return LaunchTasks.getLaunchTaskResult(launchTask, (TaskScheduler) taskScheduler);
    }
}
