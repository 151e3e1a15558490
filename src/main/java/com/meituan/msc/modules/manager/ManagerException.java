/*
 * Defines an unchecked exception that carries a message, a cause or both, each passed straight to
 * RuntimeException, and is the failure type of ValueResolver.resolve; each constructor then offers
 * its arguments to the PatchProxy hook.
 */
package com.meituan.msc.modules.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ManagerException extends RuntimeException {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ManagerException(String message) {
        super(message);
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a handler, the arguments go to accessDispatch; super
        // has already run, so the dispatch cannot change which exception is created.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7673563)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7673563);
        }
    }

    public ManagerException(Throwable cause) {
        super(cause);
        Object[] objArr = {cause};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15491907)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15491907);
        }
    }

    public ManagerException(String message, Throwable cause) {
        super(message, cause);
        Object[] objArr = {message, cause};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1532002)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1532002);
        }
    }
}
