/*
 * Unchecked exception for the upgrade module whose four constructors mirror those of
 * RuntimeException; three of them also offer the call to PatchProxy after the superclass has
 * already set the message and cause.
 */
package com.meituan.android.upgrade;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpgradeRuntimeException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The only constructor here with no PatchProxy check.
     */
    public UpgradeRuntimeException() {
    }

    public UpgradeRuntimeException(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // No return follows the dispatch, since nothing else remains to run in the constructor.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2475020)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2475020);
        }
    }

    public UpgradeRuntimeException(String str, Throwable th) {
        super(str, th);
        Object[] objArr = {str, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8958512)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8958512);
        }
    }

    public UpgradeRuntimeException(Throwable th) {
        super(th);
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 555062)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 555062);
        }
    }
}
