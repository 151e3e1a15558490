/*
 * Checked exception carrying the given log tag as its message.
 */
package com.dianping.nvbinarytunnel.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BinaryRetryException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BinaryRetryException(String logTag) {
        super(logTag);
        // super runs first as Java requires, so the message is set even when a redirect takes over
        // the rest.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{logTag}, this, changeQuickRedirect, 678475)) {
            PatchProxy.accessDispatch(new Object[]{logTag}, this, changeQuickRedirect, 678475);
            return;
        }
    }
}
