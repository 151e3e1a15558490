/*
 * A checked Exception outside the SendException family that carries only a caller-supplied
 * message, so a handler for SendException does not catch it.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TunnelErrorException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TunnelErrorException(String message) {
        super(message);
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 5332108)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 5332108);
        }
    }
}
