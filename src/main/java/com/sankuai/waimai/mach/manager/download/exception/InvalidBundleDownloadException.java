/*
 * Signals a bundle download rejected as invalid, passing the fixed code 18009 up to
 * DownloadException.
 */
package com.sankuai.waimai.mach.manager.download.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InvalidBundleDownloadException extends DownloadException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public InvalidBundleDownloadException() {
        // Java runs the super call first, so the patch hook below can only add to construction,
        // never skip the code being set.
        super(18009);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hot-fix hook: a loaded patch may run extra construction logic
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2377539)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2377539);
        }
    }
}
