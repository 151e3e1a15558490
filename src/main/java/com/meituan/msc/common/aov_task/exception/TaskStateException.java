/*
 * Base for exceptions tied to a single task: it stores that task and exposes it through getTask,
 * so handlers can tell which task failed.
 */
package com.meituan.msc.common.aov_task.exception;

import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskStateException extends AovTaskException {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and mutable, and possibly null, because neither constructor checks the argument.
     */
    public Task<?> task;

    public TaskStateException(Task<?> task, String message) {
        // Delegates with a null cause; the three-argument constructor is the one that assigns the
        // task field.
        this(task, message, null);
        Object[] objArr = {task, message};
        ChangeQuickRedirect changeQuickRedirect = TaskStateException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8081607)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8081607);
        }
    }

    public TaskStateException(Task<?> task, String message, Throwable cause) {
        super(message, cause);
        Object[] objArr = {task, message, cause};
        ChangeQuickRedirect changeQuickRedirect = TaskStateException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13803033)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13803033);
        } else {
            // Assigned only when no redirect is active; under a redirect the field keeps whatever
            // the dispatched code leaves there.
            this.task = task;
        }
    }

    public Task<?> getTask() {
        return this.task;
    }
}
