/*
 * Reports a class-based lookup that found no task; like DuplicateTaskException it holds only the
 * class, inside its message, and no task.
 */
package com.meituan.msc.common.aov_task.exception;

import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskNotFoundException extends AovTaskException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TaskNotFoundException(Class<? extends Task<?>> taskClass) {
        // The Class object is concatenated, so a null class produces the text "null" rather than
        // an exception.
        super("the task is not found by class: " + taskClass);
        Object[] objArr = {taskClass};
        ChangeQuickRedirect changeQuickRedirect = TaskNotFoundException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9412981)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9412981);
        }
    }
}
