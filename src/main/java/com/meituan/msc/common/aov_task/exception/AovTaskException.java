/*
 * Unchecked base exception for the task classes. DuplicateTaskException, TaskNotFoundException and
 * TaskStateException extend it, and the latter's subclasses do so through it, so catching it
 * covers all of them.
 */
package com.meituan.msc.common.aov_task.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AovTaskException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AovTaskException(String message) {
        // Delegates with a null cause, so getCause returns null here; the redirect check runs only
        // afterwards because Java requires this(...) to come first.
        this(message, null);
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = AovTaskException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16484883)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16484883);
        }
    }

    public AovTaskException(String message, Throwable cause) {
        super(message, cause);
        Object[] objArr = {message, cause};
        ChangeQuickRedirect changeQuickRedirect = AovTaskException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13776123)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13776123);
        }
    }
}
