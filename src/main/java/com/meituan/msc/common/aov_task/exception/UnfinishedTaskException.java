/*
 * Task-carrying exception for a task reported as unfinished, with getTask returning that task.
 */
package com.meituan.msc.common.aov_task.exception;

import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnfinishedTaskException extends TaskStateException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UnfinishedTaskException(Task<?> task) {
        // toString is called directly, so a null task raises NullPointerException instead of
        // producing this exception.
        super(task, "task is unfinished:" + task.toString());
        Object[] objArr = {task};
        ChangeQuickRedirect changeQuickRedirect = UnfinishedTaskException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8365627)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8365627);
        }
    }
}
