/*
 * A checked SendException with the fixed message "Send Not Connected.", identical to
 * SendDisconnectedException's text, so handlers must match on type rather than message.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendNotConnectedException extends SendException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendNotConnectedException() {
        super("Send Not Connected.");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9833999)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9833999);
        }
    }
}
