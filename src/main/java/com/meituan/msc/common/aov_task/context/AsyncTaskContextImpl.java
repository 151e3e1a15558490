/*
 * Implements AsyncTaskContext by pairing a TaskManager with one owning task and forwarding every
 * call to that manager. The stored task only matters for class lookups, where it is handed along
 * as the reference point. Each method first asks PatchProxy whether a redirect is registered for
 * it; if one is, the dispatched result is returned and the method's own body is skipped.
 */
package com.meituan.msc.common.aov_task.context;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.TaskManager;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AsyncTaskContextImpl implements AsyncTaskContext {
    /**
     * Static, so it is shared by every instance; each method passes it to PatchProxy.isSupport on
     * entry.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TaskManager manager;

    /**
     * Owning task of this context; executeTaskByClass passes it to findTaskByClass, so the class
     * lookup is made relative to it.
     */
    public Task<?> task;

    public AsyncTaskContextImpl(TaskManager manager, Task<?> task) {
        Object[] objArr = {manager, task};
        ChangeQuickRedirect changeQuickRedirect = AsyncTaskContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13781148)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13781148);
            return;
        }
        // Neither argument is checked, so a null manager only shows up later as a
        // NullPointerException in executeTask or executeTaskByClass.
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
        ChangeQuickRedirect changeQuickRedirect = AsyncTaskContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5576591)) {
            return (CompletableFuture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5576591);
        }
        return this.manager.executeTask(task);
    }

    @Override
    @NonNull
    public <TaskResult> CompletableFuture<TaskManager> executeTaskByClass(@NonNull Class<? extends Task<TaskResult>> taskClass) {
        Object[] objArr = {taskClass};
        ChangeQuickRedirect changeQuickRedirect = AsyncTaskContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10530473)) {
            return (CompletableFuture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10530473);
        }
        // This takes two steps in order: the manager first resolves the class to a task instance
        // relative to the owning task, then it executes that instance.
        return this.manager.executeTask(this.manager.findTaskByClass(taskClass, this.task));
    }
}
