/*
 * Reports a class-based lookup that found duplicates. It carries only the class, inside its
 * message, and holds no task reference.
 */
package com.meituan.msc.common.aov_task.exception;

import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DuplicateTaskException extends AovTaskException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DuplicateTaskException(Class<? extends Task<?>> taskClass) {
        // Class.toString is concatenated into the message, so for a class pkg.Foo the message ends
        // with ":class pkg.Foo".
        super("the task is duplicated found by class :" + taskClass);
        Object[] objArr = {taskClass};
        ChangeQuickRedirect changeQuickRedirect = DuplicateTaskException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8749029)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8749029);
        }
    }
}
