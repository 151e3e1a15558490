/*
 * Registers a foreground/background listener on the Application once per process and uses it to
 * call HornPikeManager.resyncAll when the app returns from the background. The static foreground
 * flag starts true and is cleared by the first foreground event or by any background event.
 * Nothing here sets the flag back to true, so every foreground event after the first one triggers
 * a resync.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.app.Application;
import android.content.Context;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharkPushLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Application application;
    public static boolean foreground = true;

    public static void registerCallbacks(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8913526)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8913526);
            return;
        }
        // Once an Application is held, later calls return here, so the callbacks are registered
        // only once.
        if (application != null) {
            return;
        }
        // A context without an Application leaves application null, so a later call can still
        // register.
        if (context.getApplicationContext() == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        application = (Application) context.getApplicationContext();

        application.registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {
            @Override
            public void onForeground() {
                // 首次进入前台时不触发check
                if (isForeground()) {
                    // Clearing the flag makes the next onForeground take the resync path.
                    setForeground(false);
                    return;
                }

                // 如果是从后台切换到前台则执行check
                HornPikeManager.getInstance().resyncAll();
            }

            @Override
            public void onBackground() {
                // The flag is also cleared here, so a background event before the first foreground
                // event still lets that foreground event resync.
                setForeground(false);
            }
        });
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * Returns the value just written.
     */
    public static boolean setForeground(boolean foreground) {
        SharkPushLifecycle.foreground = foreground;
        return foreground;
    }
}
