/*
 * A checked SendException with the fixed message "Send Wait Connected.". It keeps no extra fields,
 * so its type and message are all it tells a handler.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendWaitConnectedException extends SendException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendWaitConnectedException() {
        super("Send Wait Connected.");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9594371)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9594371);
        }
    }
}
