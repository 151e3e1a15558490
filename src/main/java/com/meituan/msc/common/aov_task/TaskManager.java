/*
 * Callers build the graph with addTask, then executeTask hands a task to the scheduler, which runs
 * it after its dependencies and records each finished task's value through putTaskResult.
 * isFinished and getTaskResult read that map back. A task counts as finished exactly when results
 * has an entry for it, so a task that finished with a null value still counts. findTaskByClass and
 * getTaskByClass find a task by its exact runtime class, and the dump methods turn the whole graph
 * or one task's subgraph into DOT text.
 */
package com.meituan.msc.common.aov_task;

import com.meituan.msc.common.aov_task.exception.DuplicateTaskException;
import com.meituan.msc.common.aov_task.exception.NonexistentTaskException;
import com.meituan.msc.common.aov_task.exception.TaskNotFoundException;
import com.meituan.msc.common.aov_task.exception.UnfinishedTaskException;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Holds a task graph and the results of its finished tasks, and runs tasks through its scheduler.
 */
public class TaskManager {

    public final TaskGraph graph = new TaskGraph();
    /**
     * The synchronized methods below read and write this map under this manager's lock.
     */
    public final Map<Task<?>, Object> results = new HashMap<>();
    public final TaskScheduler scheduler;

    /**
     * Tasks run on the thread that makes them ready.
     */
    public TaskManager() {
        // Runnable::run runs each ready task inside executor.execute, so a task's execute has
        // already been called by the time executeTask returns.
        this(Runnable::run);
    }

    public TaskManager(Executor executor) {
        // The scheduler's constructor reads manager.graph, which is already set here because field
        // initializers run before the constructor body.
        this.scheduler = new TaskScheduler(this, executor);
    }

    /**
     * Returns the task with the type it was passed, so the caller can keep it for a later
     * getTaskResult. Dependencies that are new to the graph join it without dependencies of their
     * own.
     */
    public <T extends Task<?>> T addTask(T task, Task<?>... dependencies) {
        graph.addTask(task, dependencies);
        return task;
    }

    /**
     * Runs the task after its dependencies; the future completes with this manager when the task
     * is done, or fails with a TaskExecutionException.
     */
    public CompletableFuture<TaskManager> executeTask(Task<?> task) {
        // A task not yet in the graph joins it with no dependencies, so the scheduler has it to
        // run.
        if (!graph.contains(task)) {
            graph.addTask(task);
        }
        final CompletableFuture<TaskManager> result = new CompletableFuture<>();
        // Success completes with the manager rather than the scheduler, so the caller can go
        // straight on to getTaskResult.
        scheduler.execute(task).whenComplete((s, error) -> {
            if (error != null) {
                result.completeExceptionally(error);
            } else {
                result.complete(TaskManager.this);
            }
        });
        return result;
    }

    public synchronized boolean isFinished(Task<?> task) {
        return results.containsKey(task);
    }

    public synchronized void putTaskResult(Task<?> task, Object value) {
        results.put(task, value);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getTaskResult(Task<T> task) {
        // The checks run in order: a task not in the graph throws NonexistentTaskException, and a
        // task in the graph without a result throws UnfinishedTaskException.
        if (!graph.contains(task)) {
            throw new NonexistentTaskException(task);
        }
        if (!results.containsKey(task)) {
            throw new UnfinishedTaskException(task);
        }
        return (T) results.get(task);
    }

    public List<Task<?>> getDependencyTasks(Task<?> task) {
        return graph.getDependencies(task);
    }

    /**
     * The one task of exactly this class among the anchor and what it depends on (the whole graph
     * without an anchor).
     */
    @SuppressWarnings("unchecked")
    public <R> Task<R> findTaskByClass(Class<? extends Task<R>> taskClass, Task<?> anchor) {
        // The anchor's subgraph holds the anchor itself, so the anchor can be the match.
        Collection<Task<?>> tasks = anchor == null ? graph.getAllTasks() : graph.getSubGraph(anchor).getAllTasks();
        Task<R> found = null;
        for (Task<?> task : tasks) {
            if (task.getClass().equals(taskClass)) {
                // A second task of the same class throws DuplicateTaskException, even when the
                // anchor limits the search.
                if (found != null) {
                    throw new DuplicateTaskException(taskClass);
                }
                found = (Task<R>) task;
            }
        }
        if (found == null) {
            throw new TaskNotFoundException(taskClass);
        }
        return found;
    }

    public <R> Task<R> getTaskByClass(Class<? extends Task<R>> taskClass, Task<?> anchor, boolean checkFinished) {
        Task<R> task = findTaskByClass(taskClass, anchor);
        // With checkFinished false, the task is returned whether it has run or not.
        if (checkFinished && !isFinished(task)) {
            throw new UnfinishedTaskException(task);
        }
        return task;
    }

    public String dumpGraph() {
        return new TaskGraphVisualizer(graph).toDotGraph();
    }

    public String dumpGraphFor(Task<?> task) {
        return new TaskGraphVisualizer(graph.getSubGraph(task)).toDotGraph();
    }
}
