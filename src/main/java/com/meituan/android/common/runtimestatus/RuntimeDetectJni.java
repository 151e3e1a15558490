/*
 * Exposes startRuntimeDetection, whose whole body is native; the Java side holds only the
 * PatchProxy hook and a constructor that can be redirected.
 */
package com.meituan.android.common.runtimestatus;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RuntimeDetectJni {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RuntimeDetectJni() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b7935cf85a389ed2a4842cd8416a423", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b7935cf85a389ed2a4842cd8416a423", new Class[0], Void.TYPE);
        }
    }

    /**
     * Because it is native, calling it before its library is linked throws UnsatisfiedLinkError.
     */
    public static native void startRuntimeDetection();
}
