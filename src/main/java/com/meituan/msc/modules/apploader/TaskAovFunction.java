/*
 * Wraps a raw Task as a ValueFunction whose apply casts its argument to TaskScheduler and
 * delegates to LaunchTasks.runAovTask.
 */
package com.meituan.msc.modules.apploader;

import com.meituan.msc.common.aov_task.TaskScheduler;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.function.ValueFunction;

public final class TaskAovFunction implements ValueFunction {

    public final Task task;

    public TaskAovFunction(Task task) {
        this.task = task;
    }

    public static ValueFunction of(Task task) {
        return new TaskAovFunction(task);
    }

    /**
     * A wrong argument type throws ClassCastException.
     */
    @Override
    public Object apply(Object taskScheduler) {
        return LaunchTasks.runAovTask(task, (TaskScheduler) taskScheduler);
    }
}
