/*
 * Implements TaskContext by binding a TaskManager to the task that owns this context and
 * forwarding each call to the manager, using that task as the reference point for every
 * class-based lookup. findTask is the only method with logic of its own: it scans the owner's
 * dependency list itself instead of asking the manager to resolve the class. Every method first
 * checks PatchProxy for a registered redirect and returns the dispatched value when one is active.
 */
package com.meituan.msc.common.aov_task.context;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.common.aov_task.TaskManager;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskContextImpl implements TaskContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TaskManager manager;

    /**
     * Owning task; it is passed to findTaskByClass, getTaskByClass and getDependencyTasks, so
     * every class-based call is scoped to it.
     */
    public Task<?> task;

    public TaskContextImpl(TaskManager manager, Task<?> task) {
        Object[] objArr = {manager, task};
        ChangeQuickRedirect changeQuickRedirect = TaskContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13397289)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13397289);
            return;
        }
        this.manager = manager;
        this.task = task;
    }

    @Override
    @NonNull
    public TaskManager getTaskManager() {
        return this.manager;
    }

    @Override
    @NonNull
    public CompletableFuture<TaskManager> executeTask(@NonNull Task<?> task) {
        Object[] objArr = {task};
        ChangeQuickRedirect changeQuickRedirect = TaskContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10100662)) {
            return (CompletableFuture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10100662);
        }
        return this.manager.executeTask(task);
    }

    @Override
    @NonNull
    public <TaskResult> CompletableFuture<TaskManager> executeTaskByClass(@NonNull Class<? extends Task<TaskResult>> taskClass) {
        Object[] objArr = {taskClass};
        ChangeQuickRedirect changeQuickRedirect = TaskContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9244947)) {
            return (CompletableFuture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9244947);
        }
        // The class is resolved first and the resulting instance is executed second; the returned
        // future is the one executeTask on the manager gives back.
        return this.manager.executeTask(this.manager.findTaskByClass(taskClass, this.task));
    }

    @Override
    public <T> T runTask(@NonNull Task<T> task) {
        Object[] objArr = {task};
        ChangeQuickRedirect changeQuickRedirect = TaskContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6166728)) {
            // The cast to T is unchecked under erasure, so a redirect returning the wrong type
            // fails with ClassCastException only where the caller uses the value.
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6166728);
        }
        // Unlike executeTask, this returns the value from getTaskResult directly rather than a
        // future.
        return this.manager.getTaskResult(task);
    }

    @Override
    @Nullable
    public <TaskResult> Task<TaskResult> findTask(Class<? extends Task<TaskResult>> taskClass) {
        Object[] objArr = {taskClass};
        ChangeQuickRedirect changeQuickRedirect = TaskContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3411055)) {
            return (Task) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3411055);
        }
        // Returns the first dependency of the current task whose class matches exactly.
        for (Task tmpTask : this.manager.getDependencyTasks(this.task)) {
            // Matching uses getClass().equals, so subclasses are not matched: asking for A when
            // the dependency is a B that extends A finds nothing.
            if (tmpTask.getClass().equals(taskClass)) {
                return tmpTask;
            }
        }
        // Reached when no dependency matches, including when the owning task has no dependencies
        // at all.
        return null;
    }

    @Override
    public <TaskResult> TaskResult getTaskResult(@NonNull Class<? extends Task<TaskResult>> taskClass) {
        Object[] objArr = {taskClass};
        ChangeQuickRedirect changeQuickRedirect = TaskContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7355516)) {
            return (TaskResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7355516);
        }
        // Resolves the task the same way executeTaskByClass does, but reads its result through the
        // manager instead of starting execution.
        return this.manager.getTaskResult(this.manager.findTaskByClass(taskClass, this.task));
    }

    @Override
    public <TaskResult> Task<TaskResult> getTask(@NonNull Class<? extends Task<TaskResult>> taskClass, boolean checkExecuted) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can sit in the Object
        // array given to the redirect check.
        Object[] objArr = {taskClass, new Byte(checkExecuted ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TaskContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3784479)) {
            return (Task) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3784479);
        }
        // The flag is forwarded unchanged; what it checks is decided inside getTaskByClass.
        return this.manager.getTaskByClass(taskClass, this.task, checkExecuted);
    }
}
