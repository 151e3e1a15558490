/*
 * Unchecked exception with the usual message, cause, and message-plus-cause constructors.
 */
package com.meituan.msc.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCRuntimeException extends RuntimeException {
    /**
     * A static hook that each constructor checks; when PatchProxy.isSupport accepts it for that
     * constructor's numeric id, accessDispatch is called with the same arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MSCRuntimeException(String message) {
        // The super call has to come first, so any dispatch runs only after the message and cause
        // are already set; it cannot replace them.
        super(message);
        Object[] params = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 3227610)) {
            PatchProxy.accessDispatch(params, this, redirect, 3227610);
        }
    }

    public MSCRuntimeException(Throwable cause) {
        super(cause);
        Object[] params = {cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 16627751)) {
            PatchProxy.accessDispatch(params, this, redirect, 16627751);
        }
    }

    public MSCRuntimeException(String message, Throwable cause) {
        super(message, cause);
        Object[] params = {message, cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 2050186)) {
            PatchProxy.accessDispatch(params, this, redirect, 2050186);
        }
    }
}
