/*
 * Keeps one process-wide manager whose listener, once registered on the Application, forwards
 * activity lifecycle events to the permission guard. The first activity created is handed to
 * getContext, and every creation calls ensureContextActivity. Resume and pause add and remove the
 * task-top activity, and resume and destroy are also passed to PermissionGuardImpl. The other
 * callbacks do nothing.
 */
package com.meituan.android.privacy.impl.permission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public class ActivityLifecycleManager {
    public static final String LIFECYCLE_LISTENER_TAG = "PGActivityLifecycleListener";

    public volatile static ActivityLifecycleManager instance;

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock mean
     * only one instance is built even when several threads race here.
     */
    public static ActivityLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleManager.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleManager();

                }
            }
        }
        return instance;
    }

    public ActivityLifecycleListener lifecycleListener;

    public ActivityLifecycleManager() {
        lifecycleListener = new ActivityLifecycleListener();
    }

    public void register(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleListener);
        }
    }

    public static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        /**
         * Starts true and is cleared by the first onActivityCreated, so only that first activity
         * reaches getContext.
         */
        public boolean first;

        public ActivityLifecycleListener() {
            first = true;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (first) {
                first = false;
                PermissionGuard.Holder.INSTANCE.getContext(activity);
            }
            // Runs on every activity creation, not just the first, so the guard can check its
            // context activity each time.
            PermissionGuard.Holder.INSTANCE.getSys().ensureContextActivity();
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Paired with onActivityPaused: the activity is recorded on resume and removed on
            // pause.
            PermissionGuard.Holder.INSTANCE.putTaskTopActivity(activity);
            PermissionGuardImpl.getInstance().onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            PermissionGuard.Holder.INSTANCE.removeTaskTopActivity(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            PermissionGuardImpl.getInstance().onActivityDestroyed(activity);
        }
    }
}
