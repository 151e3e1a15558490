/*
 * Wraps a failure thrown while a task executed, keeping the task, readable through getTask, and
 * the original throwable as the cause.
 */
package com.meituan.msc.common.aov_task.exception;

import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskExecutionException extends TaskStateException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TaskExecutionException(Task<?> task, Throwable cause) {
        // Plain concatenation is used here, so a null task yields the text "null" instead of
        // throwing.
        super(task, "throw a exception when execute task: " + task, cause);
        Object[] objArr = {task, cause};
        ChangeQuickRedirect changeQuickRedirect = TaskExecutionException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5142735)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5142735);
        }
    }
}
