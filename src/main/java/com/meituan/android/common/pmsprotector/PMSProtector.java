/*
 * Checks once, when the class is initialized, the object held in a static package-manager field of
 * a runtime class whose name is Base64-decoded at run time. It records in pmsinfo whether that
 * object is a java.lang.reflect.Proxy whose invocation handler's class name contains two
 * Base64-decoded substrings. Each method first asks PatchProxy.isSupport and, when it returns
 * true, hands the call to accessDispatch and skips its own body.
 */
package com.meituan.android.common.pmsprotector;

import android.util.Base64;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

public class PMSProtector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 0 and becomes 3 only when lsPMS finds a matching proxy.
     */
    private static int pmsinfo;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d9456173df0e81803cb756726e328905", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d9456173df0e81803cb756726e328905", new Class[0], Void.TYPE);
        } else {
            pmsinfo = 0;
            // Runs the check during class initialization, so it happens once per loaded class
            // unless lsPMS is called again directly.
            lsPMS();
        }
    }

    public PMSProtector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b90f8946012fc27bd2bd9bbddd5eaee8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b90f8946012fc27bd2bd9bbddd5eaee8", new Class[0], Void.TYPE);
        }
    }

    public static void lsPMS() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "70e53dab801ad9e9975e2fe5852efdab", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "70e53dab801ad9e9975e2fe5852efdab", new Class[0], Void.TYPE);
            return;
        }
        try {
            Class clzActivityThread = Class.forName(new String(Base64.decode("YW5kcm9pZC5hcHAuQWN0aXZpdHlUaHJlYWQ=", 0)));
            // The static method is invoked with no arguments, and the returned instance is the
            // receiver whose field is read below.
            Object currentActivityThreadMethod = clzActivityThread.getDeclaredMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
            Field sPackageManager = clzActivityThread.getDeclaredField(new String(Base64.decode("c1BhY2thZ2VNYW5hZ2Vy", 0)));
            // setAccessible lets the following get succeed even if the field is not public.
            sPackageManager.setAccessible(true);
            Object pmsObj = sPackageManager.get(currentActivityThreadMethod);
            // Matches only when the object is a dynamic proxy and its handler's class name is
            // non-empty and contains both decoded substrings; any other object leaves pmsinfo
            // unchanged.
            if ((pmsObj instanceof Proxy) && ((Proxy) pmsObj).getInvocationHandler(pmsObj).getClass().getName().length() > 0 && ((Proxy) pmsObj).getInvocationHandler(pmsObj).getClass().getName().contains(new String(Base64.decode("dmlydHVhbA==", 0))) && ((Proxy) pmsObj).getInvocationHandler(pmsObj).getClass().getName().contains(new String(Base64.decode("aG9vaw==", 0)))) {
                pmsinfo = 3;
            }
        } catch (Throwable e) {
            // Any failure, such as a missing class, method or field, is logged and swallowed, so
            // class initialization does not throw from here and pmsinfo keeps its earlier value.
            MTGuardLog.error(e);
        }
    }
}
