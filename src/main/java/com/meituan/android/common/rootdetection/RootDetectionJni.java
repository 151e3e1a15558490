/*
 * Exposes startRootDetection, whose whole body is native; the Java side holds only the PatchProxy
 * hook and a constructor that can be redirected.
 */
package com.meituan.android.common.rootdetection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RootDetectionJni {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RootDetectionJni() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d91af69f5bf0d0f8ffea020f141708f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d91af69f5bf0d0f8ffea020f141708f", new Class[0], Void.TYPE);
        }
    }

    /**
     * Because it is native, calling it before its library is linked throws UnsatisfiedLinkError.
     */
    public static native void startRootDetection();
}
