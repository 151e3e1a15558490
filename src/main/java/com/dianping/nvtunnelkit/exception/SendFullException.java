/*
 * A checked SendException with the fixed message "Send full.". It adds no fields, so only its type
 * and message distinguish it from sibling send errors.
 */
package com.dianping.nvtunnelkit.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendFullException extends SendException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendFullException() {
        super("Send full.");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8886737)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8886737);
        }
    }
}
