/*
 * A checked SendException with the fixed message "Send timeout.". Unlike TimeoutException2 it
 * carries no timeout value, only its type and message.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendTimeoutException extends SendException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendTimeoutException() {
        super("Send timeout.");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10897482)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10897482);
        }
    }
}
