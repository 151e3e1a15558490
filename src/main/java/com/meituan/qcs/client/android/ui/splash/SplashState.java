/*
 * Holds one process-wide flag that records whether a splash ad reached the screen. The flag
 * outlives individual splash activities. SplashActivity raises it in onStop when it had an ad, and
 * reads it in onResume to skip straight to home. The instance is created lazily on the first
 * getInstance call.
 */
package com.meituan.qcs.client.android.ui.splash;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashState {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile, so a thread that reads a non-null instance also sees it fully constructed.
     */
    public volatile static SplashState instance = null;

    /**
     * Starts false. Only markAdShown changes it, and nothing here clears it again.
     */
    public boolean adShown = false;

    public SplashState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16716369)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16716369);
        }
    }

    public static SplashState getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10348631)) {
            return (SplashState) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10348631);
        }
        if (instance == null) {
            synchronized (SplashState.class) {
                instance = new SplashState();
            }
        }
        return instance;
    }

    /**
     * Returns a boxed Boolean. Callers that use it in a condition unbox it, which would fail if a
     * patch dispatch returned null.
     */
    public Boolean isAdShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4395761)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4395761);
        }
        return adShown;
    }

    public void markAdShown() {
        adShown = true;
    }
}
