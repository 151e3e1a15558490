/*
 * Exposes one static native call, startEmulatorDetection, which takes no input and returns
 * nothing, so its effects can only show up outside this class; the constructor holds just the
 * PatchProxy check.
 */
package com.meituan.android.common.emulatordetection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmulatorDetectionJni {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EmulatorDetectionJni(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b49c09d8bae50b955f0e80c298e5b27",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "3b49c09d8bae50b955f0e80c298e5b27", new Class[0], void.class);
        }
    }

    /**
     * 执行模拟器检测
     */
    public static native void startEmulatorDetection();
}
