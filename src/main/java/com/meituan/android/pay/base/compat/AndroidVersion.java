/*
 * Exact API-level checks that compare Build.VERSION.SDK_INT for equality rather than as a lower
 * bound. For example, a device on API 30 gets false from both methods.
 */
package com.meituan.android.pay.base.compat;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AndroidVersion {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True only on API 29 (Q); API 28 and API 30 both give false.
     */
    public static boolean isAndroid10() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AndroidVersion.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7889897)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7889897);
        }
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    }

    /**
     * True only on API 28 (P); API 29 gives false here.
     */
    public static boolean isAndroid9() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AndroidVersion.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2702972)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2702972);
        }
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
    }
}
