/*
 * Abstract checked base for the send failures; subclasses pass a message to this constructor.
 * Catching SendException covers every subclass, such as SendTimeoutException or SendFullException.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class SendException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendException(String message) {
        super(message);
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 3948258)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 3948258);
        }
    }
}
