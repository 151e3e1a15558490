/*
 * Turns activity start and stop callbacks into single front and back notifications, gated by
 * GlobalFlag.isEnabled(). isFront starts true, so the first notification can only be onBack. A
 * stop while the flag is false calls onBack and clears isFront. A later start while the flag is
 * true calls onFront and sets it again, so the two alternate and repeats are dropped. Each method
 * first asks PatchProxy whether a patch takes the call and, if so, dispatches to it and returns
 * without running its own body.
 */
package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.paykeqing.utils.GlobalFlag;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppFrontBackObserver implements Application.ActivityLifecycleCallbacks {
    // Hot-patch hook: when a patch is installed, calls are redirected to it.
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isFront;
    public FrontBackCallback callback;

    public AppFrontBackObserver(FrontBackCallback callback) {
        Object[] args = {callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12847494)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12847494);
            return;
        }
        isFront = true;
        this.callback = callback;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Object[] args = {activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14219581)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14219581);
            return;
        }
        // All three conditions must hold at once; a start while the flag is false leaves isFront
        // false, so no onFront fires until a later start sees the flag true.
        if (!isFront && callback != null && GlobalFlag.isEnabled()) {
            callback.onFront();
            isFront = true;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Object[] args = {activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4627994)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4627994);
            return;
        }
        // Mirrors onActivityStarted but needs the flag false; a stop while it is true keeps
        // isFront true and sends nothing.
        if (isFront && callback != null && !GlobalFlag.isEnabled()) {
            callback.onBack();
            isFront = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public static interface FrontBackCallback {
        void onFront();

        void onBack();
    }
}
