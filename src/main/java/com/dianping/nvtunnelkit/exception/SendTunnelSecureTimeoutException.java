/*
 * A checked SendException with the fixed message "Send tunnel wait secure timeout.". Unlike
 * TimeoutException2 it records no timeout amount, only its type and message.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendTunnelSecureTimeoutException extends SendException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendTunnelSecureTimeoutException() {
        super("Send tunnel wait secure timeout.");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9679688)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9679688);
        }
    }
}
