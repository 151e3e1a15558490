/*
 * An unchecked RuntimeException subtype with four constructors: no argument, a message, a cause,
 * or both. Each constructor that takes arguments calls super first and then offers those arguments
 * to PatchProxy.
 */
package com.meituan.msc.common.support.java.util.concurrent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConcurrencyException extends RuntimeException {
    /**
     * Static hook passed to PatchProxy in each argument-taking constructor; it is public and
     * non-final, so it can be assigned from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialVersionUID keeps serialized instances compatible for as long as the value is
     * unchanged.
     */
    public static final long serialVersionUID = 7830266012832686185L;

    /**
     * The no-argument constructor does not consult PatchProxy at all.
     */
    public ConcurrencyException() {
    }

    public ConcurrencyException(String message) {
        super(message);
        Object[] objects = new Object[]{message};
        ChangeQuickRedirect changeQuickRedirect = ConcurrencyException.changeQuickRedirect;
        // Dispatch here happens after super has already built the exception, and the constructor
        // does not return early, though nothing follows the check.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 7553330)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 7553330);
        }
    }

    public ConcurrencyException(String message, Throwable cause) {
        super(message, cause);
        Object[] objects = new Object[]{message, cause};
        ChangeQuickRedirect changeQuickRedirect = ConcurrencyException.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 11060064)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 11060064);
        }
    }

    public ConcurrencyException(Throwable cause) {
        super(cause);
        Object[] objects = new Object[]{cause};
        ChangeQuickRedirect changeQuickRedirect = ConcurrencyException.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 10973539)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 10973539);
        }
    }

}
