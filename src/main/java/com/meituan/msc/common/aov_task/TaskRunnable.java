/*
 * Wraps a scheduler and one task as a Runnable, so TaskScheduler.runTask can be submitted to any
 * executor that takes Runnables.
 */
package com.meituan.msc.common.aov_task;

import com.meituan.msc.common.aov_task.task.Task;

public final class TaskRunnable implements Runnable {

    public final TaskScheduler target;
    public final Task task;

    public TaskRunnable(TaskScheduler target, Task task) {
        this.target = target;
        this.task = task;
    }

    public static Runnable create(TaskScheduler target, Task task) {
        return new TaskRunnable(target, task);
    }

    @Override
    public void run() {
        // Delegates entirely to the static runTask, so running this Runnable has exactly the
        // effect of a direct runTask call.
        TaskScheduler.runTask(target, task);
    }

}
