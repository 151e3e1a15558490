/*
 * Holds a static int status and, when the class is first initialized, starts native runtime
 * detection if MTGuard.selfExceptionCheck returns true. The status is written through the private
 * setter and read back through getIsUnsafe. Each method first asks PatchProxy.isSupport and, when
 * it returns true, lets accessDispatch run in place of its body. Failures of the native call are
 * logged, not thrown, so loading this class does not fail because of them.
 */
package com.meituan.android.common.runtimestatus;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RuntimeDetectProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 0 and is returned unchanged by getIsUnsafe.
     */
    private static int isSafe;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1a95f1364f6120a3dff39bbf01a16c54", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1a95f1364f6120a3dff39bbf01a16c54", new Class[0], Void.TYPE);
        } else {
            isSafe = 0;
            // Detection starts only when this check returns true; otherwise isSafe stays 0 and
            // nothing runs until startDetection is called directly.
            if (MTGuard.selfExceptionCheck()) {
                startDetection();
            }
        }
    }

    public RuntimeDetectProcessor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "778886c157cb9897b1ec656bf732701b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "778886c157cb9897b1ec656bf732701b", new Class[0], Void.TYPE);
        }
    }

    public static int getIsUnsafe() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6aa44016dfbad77ba0446d698b868e60", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6aa44016dfbad77ba0446d698b868e60", new Class[0], Integer.TYPE)).intValue();
        }
        // Returns the stored value as is; it stays 0 until setisSafe stores something else.
        return isSafe;
    }

    private static void setisSafe(int unSafe) {
        if (PatchProxy.isSupport(new Object[]{new Integer(unSafe)}, null, changeQuickRedirect, true, "588650da09d017434e71639d2bb1a957", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(unSafe)}, null, changeQuickRedirect, true, "588650da09d017434e71639d2bb1a957", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Stores the given value with no range check, so any int is accepted.
            isSafe = unSafe;
        }
    }

    public static void startDetection() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "71dedd5c0fad16bf8f715d7ffa20858a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "71dedd5c0fad16bf8f715d7ffa20858a", new Class[0], Void.TYPE);
            return;
        }
        try {
            // Catching Throwable also covers UnsatisfiedLinkError from an unlinked native method,
            // which keeps the static initializer from failing.
            RuntimeDetectJni.startRuntimeDetection();
        } catch (Throwable e) {
            MTGuardLog.error(e);
        }
    }
}
