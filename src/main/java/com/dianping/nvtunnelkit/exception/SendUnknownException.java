/*
 * A checked SendException that takes any message, defaulting to "Send unknown." when built without
 * one.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendUnknownException extends SendException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendUnknownException() {
        // Delegating to the message constructor runs that constructor's redirect check first and
        // then this one's, so both checks run on the no-argument path.
        this("Send unknown.");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14985)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14985);
        }
    }

    public SendUnknownException(String message) {
        super(message);
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 7640887)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 7640887);
        }
    }
}
