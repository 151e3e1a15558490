/*
 * Task-carrying exception for a task reported as nonexistent; because it extends
 * TaskStateException, getTask returns that task.
 */
package com.meituan.msc.common.aov_task.exception;

import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NonexistentTaskException extends TaskStateException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NonexistentTaskException(Task<?> task) {
        // toString is called explicitly, so a null task throws NullPointerException while the
        // message is being built.
        super(task, "task is nonexistent:" + task.toString());
        Object[] objArr = {task};
        ChangeQuickRedirect changeQuickRedirect = NonexistentTaskException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7102687)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7102687);
        }
    }
}
