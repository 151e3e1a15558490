/*
 * A checked SendException whose fixed message "Send Not Connected." is the same text
 * SendNotConnectedException uses, so callers can only tell the two apart by type.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendDisconnectedException extends SendException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendDisconnectedException() {
        super("Send Not Connected.");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14974512)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14974512);
        }
    }
}
