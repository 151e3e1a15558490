/*
 * scheduleReadyTasks drives every run. execute calls it once the targets are set, and onTaskDone
 * calls it after each result. Each pass works under the scheduler's lock: it finds the unfinished
 * needed tasks whose dependencies all have results and marks them started. run calls a BaseTask's
 * execute with a fresh context and sends its future to onTaskDone or onTaskFailed. A task that is
 * not a BaseTask is taken as done with a null result. The execute future completes on the first
 * pass that finds every needed task finished.
 */
package com.meituan.msc.common.aov_task;

import com.meituan.msc.common.aov_task.context.AsyncTaskContextImpl;
import com.meituan.msc.common.aov_task.context.TaskContextImpl;
import com.meituan.msc.common.aov_task.exception.TaskExecutionException;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Runs the tasks of a manager's graph: a task starts on the executor once all its dependencies
 * have finished; the run of the target tasks completes when all the tasks they need are done, or
 * fails with the first task that fails.
 */
public class TaskScheduler {

    public final TaskManager manager;
    public final Executor executor;
    public final ExecuteTargetState state;
    /**
     * A task is added here when it is launched and is never removed in this class, so no later
     * pass launches it again.
     */
    public final Set<Task<?>> startedTasks = new HashSet<>();
    /** The tasks that failed; later launches add new ones in their place. */
    public final Set<Task<?>> failedTasks = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public TaskScheduler(TaskManager manager, Executor executor) {
        this.manager = manager;
        this.executor = executor;
        this.state = new ExecuteTargetState(manager.graph);
    }

    /**
     * Runs the targets with what they depend on; an empty array runs the whole graph.
     */
    public Future2<TaskScheduler> execute(Task<?>... targetTasks) {
        Future2<TaskScheduler> future;
        synchronized (this) {
            state.setTargetTasks(targetTasks);
            future = state.getExecuteFuture();
        }
        scheduleReadyTasks();
        return future;
    }

    public final void scheduleReadyTasks() {
        Future2<TaskScheduler> future = state.getExecuteFuture();
        Collection<Task<?>> tasks = state.getAllNeedToExecuteTasks();
        Set<Task<?>> ready = new HashSet<>();
        // Any unfinished task clears this flag. If the needed set is empty or all of it is
        // finished, the first pass completes the future.
        boolean allFinished = true;
        synchronized (this) {
            for (Task<?> task : tasks) {
                if (manager.isFinished(task)) {
                    continue;
                }
                allFinished = false;
                // A task that has started but has no result yet is still running. It is not
                // launched again, but it keeps allFinished false.
                if (startedTasks.contains(task)) {
                    continue;
                }
                boolean dependenciesDone = true;
                for (Task<?> dependency : manager.getDependencyTasks(task)) {
                    if (!manager.isFinished(dependency)) {
                        dependenciesDone = false;
                        break;
                    }
                }
                if (dependenciesDone) {
                    startedTasks.add(task);
                    ready.add(task);
                }
            }
        }
        // Completion and launching happen outside the synchronized block, so an inline executor
        // runs tasks without this scheduler's lock held.
        if (allFinished) {
            future.complete(this);
            return;
        }
        for (Task<?> task : ready) {
            executor.execute(TaskRunnable.create(this, task));
        }
    }

    public static void runTask(TaskScheduler target, Task task) {
        target.run(task);
    }

    /**
     * Both mappers ignore the value and return the scheduler; mapValue(s, 42) returns s.
     */
    public static TaskScheduler mapValue(TaskScheduler target, Object value) {
        return target;
    }

    public static TaskScheduler mapVoid(TaskScheduler target, Void value) {
        return target;
    }

    @SuppressWarnings("unchecked")
    public final void run(final Task<?> task) {
        if (!(task instanceof BaseTask)) {
            onTaskDone(task, null);
            return;
        }
        final BaseTask<Object> baseTask = (BaseTask<Object>) task;
        Future2<Object> result;
        try {
            result = baseTask.execute(new TaskContextImpl(manager, task));
            // A null future is thrown here and caught below, so it reaches onTaskFailed like any
            // exception from execute.
            if (result == null) {
                throw new NullPointerException("task returned no future: " + task);
            }
        } catch (Throwable e) {
            onTaskFailed(task, e);
            return;
        }
        result.whenComplete((value, error) -> {
            if (error != null) {
                onTaskFailed(task, error);
            } else {
                onTaskDone(task, value);
            }
        });
    }

    public final void onTaskDone(Task<?> task, Object value) {
        // The result is stored before onComplete and before the next pass, so that pass sees this
        // task as finished and can launch its dependents.
        manager.putTaskResult(task, value);
        if (task instanceof BaseTask) {
            ((BaseTask<?>) task).onComplete(new AsyncTaskContextImpl(manager, task));
        }
        scheduleReadyTasks();
    }

    public final void onTaskFailed(Task<?> task, Throwable error) {
        // A CompletionException is unwrapped to its cause. A future failed with
        // CompletionException(IOException) is reported as the IOException.
        Throwable cause = error instanceof java.util.concurrent.CompletionException && error.getCause() != null
                ? error.getCause() : error;
        TaskExecutionException exception = new TaskExecutionException(task, cause);
        ReporterLogger.w("TaskScheduler", "task failed", task, cause);
        // The failed task stays in startedTasks and gets no result, so later passes neither
        // relaunch it nor count it finished.
        failedTasks.add(task);
        state.setException(exception);
        state.getExecuteFuture().completeExceptionally(exception);
    }
}
