/*
 * A checked Exception with a caller-supplied message that extends Exception directly, so neither a
 * SendException nor a TunnelException handler catches it.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TunnelFailureException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TunnelFailureException(String message) {
        super(message);
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 2269332)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 2269332);
        }
    }
}
