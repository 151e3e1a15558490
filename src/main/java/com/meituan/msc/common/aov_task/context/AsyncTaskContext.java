/*
 * Declares a context that exposes a TaskManager and can start a task, either passed in directly or
 * located by its class, with each start returning a CompletableFuture typed on TaskManager.
 */
package com.meituan.msc.common.aov_task.context;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.TaskManager;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;

public interface AsyncTaskContext {
    @NonNull
    TaskManager getTaskManager();

    @NonNull
    CompletableFuture<TaskManager> executeTask(@NonNull Task<?> task);

    @NonNull
    <TaskResult> CompletableFuture<TaskManager> executeTaskByClass(@NonNull Class<? extends Task<TaskResult>> taskClass);
}
