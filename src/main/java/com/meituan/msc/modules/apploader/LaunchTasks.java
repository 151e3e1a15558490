package com.meituan.msc.modules.apploader;

import com.meituan.msc.common.aov_task.TaskScheduler;
import com.meituan.msc.common.aov_task.task.Task;

/**
 * Runs the launch graph's tasks on a scheduler.
 */
public class LaunchTasks {

    /**
     * Runs the task, after its dependencies, on the scheduler; the future of the run.
     */
    public static Object runAovTask(Task task, TaskScheduler scheduler) {
        return scheduler.execute(task);
    }
}
