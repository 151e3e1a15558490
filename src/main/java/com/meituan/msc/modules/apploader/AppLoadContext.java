package com.meituan.msc.modules.apploader;

import com.meituan.msc.common.aov_task.TaskManager;
import com.meituan.msc.common.aov_task.TaskStatus;
import com.meituan.msc.common.aov_task.exception.TaskNotFoundException;
import com.meituan.msc.common.aov_task.task.Task;

/**
 * The launch of an app as the renderer creators see it: the tasks of its load, in the launch's
 * task manager, found by their class across the whole graph.
 */
public class AppLoadContext {
    public final TaskManager taskManager;

    public AppLoadContext(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    /**
     * The one task of this class in the launch; null when there is none.
     */
    public <R> Task<R> findTask(Class<? extends Task<R>> taskClass) {
        try {
            return taskManager.findTaskByClass(taskClass, null);
        } catch (TaskNotFoundException e) {
            return null;
        }
    }

    /**
     * The one task of this class in the launch; a TaskNotFoundException when there is none.
     */
    public <R> Task<R> requireTask(Class<? extends Task<R>> taskClass) {
        return taskManager.findTaskByClass(taskClass, null);
    }

    /**
     * Adds the task after the given ones (a null one is skipped).
     */
    public <T extends Task<?>> T addTask(T task, Task<?>... dependencies) {
        return taskManager.addTask(task, dependencies);
    }

    public TaskStatus getTaskStatus(Task<?> task) {
        if (!taskManager.graph.contains(task)) {
            return TaskStatus.NONE;
        }
        return taskManager.isFinished(task) ? TaskStatus.SUCCEED : TaskStatus.PENDING;
    }
}
