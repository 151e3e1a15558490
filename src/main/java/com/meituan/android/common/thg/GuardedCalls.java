/*
 * Wraps the native methods of T so that no Throwable reaches callers, turning failures into fixed
 * fallbacks: -4 for status queries, silence for notifications and false for enabled checks.
 * checkEnabled also reports its own failure back through T.g with type 2 before returning false.
 * Each method first offers the call to PatchProxy.
 */
package com.meituan.android.common.thg;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuardedCalls {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int queryStatus(Object ctx, int op) {
        Object[] objArr = {ctx, new Integer(op)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11112407)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11112407)).intValue();
        }
        try {
            return T.t(ctx, op);
        } catch (Throwable th) {
            // Catching Throwable also covers UnsatisfiedLinkError, so a missing native
            // implementation yields -4 here.
            return -4;
        }
    }

    public static void notifyState(Context context, int state) {
        Object[] objArr = {context, new Integer(state)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9761980)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9761980);
            return;
        }
        try {
            // The context argument is not passed on; only the state goes to native code, with type
            // 1.
            T.g(1, state);
        } catch (Throwable th) {
        }
    }

    public static boolean checkEnabled(int securityLevel) {
        Object[] objArr = {new Integer(securityLevel)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6144658)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6144658)).booleanValue();
        }
        try {
            return T.t(securityLevel);
        } catch (Throwable e) {
            // The nested try keeps a failure while reporting from escaping, so the caller still
            // gets false.
            try {
                T.g(2, securityLevel);
            } catch (Throwable e2) {
            }
            return false;
        }
    }
}
