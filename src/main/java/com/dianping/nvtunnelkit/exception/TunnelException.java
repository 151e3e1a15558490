/*
 * A plain checked Exception with a caller-supplied message. It is not a SendException, and it is
 * not the parent of TunnelErrorException or TunnelFailureException, which extend Exception
 * directly.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TunnelException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TunnelException(String message) {
        super(message);
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 13543107)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 13543107);
        }
    }
}
