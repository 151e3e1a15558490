/*
 * Holds the state of one execution run over a TaskGraph: the requested target tasks, the set of
 * tasks that must run for them, the future for the scheduler driving the run, and any failure.
 * setTargetTasks stores new targets, keeps an unfinished future or creates a fresh one, and clears
 * the cached set. getAllNeedToExecuteTasks then rebuilds that set on its first call by merging the
 * subgraphs of the targets. A null target array yields an empty set, and an empty array selects
 * every task in the graph.
 */
package com.meituan.msc.common.aov_task;

import com.meituan.msc.common.aov_task.exception.TaskExecutionException;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 每次执行流程的状态
 */
public class ExecuteTargetState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String logTag;
    public TaskGraph graph;

    //正在执行的taskScheduler
    public Future2<TaskScheduler> executeFuture;

    //target tasks
    public Task<?>[] targetTasks;
    //需要执行的task集合
    public Set<Task<?>> finalTasks;

    /**
     * Failure recorded through setException; this class only stores it and hands it back through
     * getException.
     */
    public TaskExecutionException exception;

    public ExecuteTargetState(TaskGraph graph) {
        if (PatchProxy.isSupport(new Object[]{graph}, this, changeQuickRedirect, 7530505)) {
            PatchProxy.accessDispatch(new Object[]{graph}, this, changeQuickRedirect, 7530505);
            return;
        }
        // Adding the identity hash in hex lets log lines from separate states be told apart.
        logTag = "ExecuteTargetState@" + Integer.toHexString(hashCode());
        targetTasks = null;
        this.graph = graph;
    }

    /**
     * Always assigns a new set, never null: empty for null targets, every graph task for an empty
     * array, otherwise the union of each target's subgraph.
     */
    public final synchronized void buildExecuteTaskSet() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2920509)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2920509);
            return;
        }
        Set<Task<?>> taskSet = new HashSet<>();
        // Null means no targets have been set, which differs from an empty array; an empty array
        // selects the whole graph.
        if (targetTasks == null) {
            ReporterLogger.w(logTag, "buildAllExecuteTaskList no-op");
        } else if (targetTasks.length == 0) {
            ReporterLogger.w(logTag, "buildAllExecuteTaskList", targetTasks.length);
            Collection<Task<?>> tasks = graph.getAllTasks();
            taskSet.addAll(tasks);
        } else {
            ReporterLogger.w(logTag, "buildAllExecuteTaskList", targetTasks.length);
            // The HashSet removes overlap: subgraphs {X, Y} and {Y, Z} merge into {X, Y, Z}.
            for (Task<?> task : targetTasks) {
                Collection<Task<?>> array = graph.getSubGraph(task).getAllTasks();
                taskSet.addAll(array);
            }
        }
        // The field is replaced as a whole rather than filled in place, so a set handed out
        // earlier does not change under its reader.
        finalTasks = taskSet;
    }

    /**
     * Builds a fresh set from the task's subgraph on every call, independent of the targets and of
     * finalTasks, so callers may modify it freely.
     */
    public Set<Task<?>> getTaskDependencies(Task<?> task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 15128442)) {
            return (Set<Task<?>>) PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 15128442);
        }
        Set<Task<?>> taskSet = new HashSet<>();
        taskSet.addAll(graph.getSubGraph(task).getAllTasks());
        return taskSet;
    }


    /**
     * 获取所有这次需要执行的task
     */
    public synchronized Collection<Task<?>> getAllNeedToExecuteTasks() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12867462)) {
            return (Collection<Task<?>>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12867462);
        }
        // The set is built lazily on first access after a reset, and its contents are logged once
        // per rebuild.
        if (finalTasks == null) {
            buildExecuteTaskSet();
            Set<Task<?>> taskSet = finalTasks;
            if (taskSet != null) {
                StringBuilder builder = new StringBuilder("getAllNeedToExecuteTasks");
                for (Task<?> task : taskSet) {
                    builder.append(" ").append(task);
                }
                ReporterLogger.w(logTag, builder.toString());
            } else {
                ReporterLogger.w(logTag, "getAllNeedToExecuteTasks finalTasks null");
            }
        }
        return finalTasks;
    }

    public synchronized void resetFinalTasks() {
        finalTasks = null;
    }

    public void setTargetTasks(Task<?>[] targetTasks) {
        if (PatchProxy.isSupport(new Object[]{targetTasks}, this, changeQuickRedirect, 1199158)) {
            PatchProxy.accessDispatch(new Object[]{targetTasks}, this, changeQuickRedirect, 1199158);
            return;
        }
        // A future that is still running is kept, so changing targets mid-run feeds the same
        // scheduler; a new one is made only when none exists or the old one is done.
        if (getExecuteFuture() == null || getExecuteFuture().isDone()) {
            //新建一个执行的taskExecutor，如果没有完成，复用原来的执行taskExecutor
            setExecuteFuture(new Future2<TaskScheduler>());
        }
        this.targetTasks = targetTasks;
        // Without this reset, getAllNeedToExecuteTasks would keep returning the set built for the
        // previous targets.
        resetFinalTasks();
    }

    public Future2<TaskScheduler> getExecuteFuture() {
        return executeFuture;
    }

    public synchronized Task<?>[] getTargetTasks() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4610713)) {
            return (Task<?>[]) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4610713);
        }
        // The clone is shallow, so the returned array cannot reorder or replace the stored
        // targets, but it holds the same task objects.
        return targetTasks != null ? targetTasks.clone() : null;
    }

    public TaskExecutionException getException() {
        return exception;
    }

    public final void setExecuteFuture(Future2<TaskScheduler> taskSchedulerFuture2) {
        this.executeFuture = taskSchedulerFuture2;
    }

    public void setException(TaskExecutionException exception) {
        this.exception = exception;
    }
}
