/*
 * Checked exception carrying the given log tag as its message.
 */
package com.dianping.nvbinarytunnel.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BinaryParseException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BinaryParseException(String logTag) {
        super(logTag);
        // super runs first as Java requires, so the message is set even when a redirect takes over
        // the rest.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{logTag}, this, changeQuickRedirect, 462365)) {
            PatchProxy.accessDispatch(new Object[]{logTag}, this, changeQuickRedirect, 462365);
            return;
        }
    }
}
