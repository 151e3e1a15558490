/*
 * Declares the synchronous counterpart of AsyncTaskContext. It offers the same manager access and
 * future-returning execution, plus calls that run a task and hand back its result directly, look a
 * task up by class, or read a found task's result.
 */
package com.meituan.msc.common.aov_task.context;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.common.aov_task.TaskManager;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;

public interface TaskContext {
    @NonNull
    TaskManager getTaskManager();

    @NonNull
    CompletableFuture<TaskManager> executeTask(@NonNull Task<?> task);

    @NonNull
    <TaskResult> CompletableFuture<TaskManager> executeTaskByClass(@NonNull Class<? extends Task<TaskResult>> taskClass);

    <T> T runTask(@NonNull Task<T> task);

    /**
     * The only lookup here declared nullable, so callers must handle a missing match.
     */
    @Nullable
    <TaskResult> Task<TaskResult> findTask(Class<? extends Task<TaskResult>> taskClass);

    <TaskResult> TaskResult getTaskResult(@NonNull Class<? extends Task<TaskResult>> taskClass);

    <TaskResult> Task<TaskResult> getTask(@NonNull Class<? extends Task<TaskResult>> taskClass, boolean checkFinished);
}
