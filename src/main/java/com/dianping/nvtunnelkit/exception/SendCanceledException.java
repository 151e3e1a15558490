/*
 * A checked SendException with the fixed message "send canceled". The redirect check follows super
 * because a constructor's super call must come first, so the message is always set.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendCanceledException extends SendException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendCanceledException() {
        super("send canceled");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5516974)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5516974);
        }
    }
}
