/*
 * A checked SendException with the fixed message "sending tunnel closed.". The message is set by
 * the super call before the redirect check, so it holds on both paths.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendTunnelClosedException extends SendException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendTunnelClosedException() {
        super("sending tunnel closed.");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1939375)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1939375);
        }
    }
}
