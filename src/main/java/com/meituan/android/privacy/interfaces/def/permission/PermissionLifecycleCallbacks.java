/*
 * Ties permission state to activity lifecycles once register has attached the single instance to
 * the Application. On resume the activity becomes the task top and ActivityPermissionGuard cancels
 * its requests; on pause it is removed as top. Each creation makes sure Sys has its wrapper
 * activity, and destruction drops the activity's holder in ActivityPermissionGuard.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public class PermissionLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public boolean registered;

    public static PermissionLifecycleCallbacks instance;

    public PermissionLifecycleCallbacks() {
        registered = false;
    }

    public static PermissionLifecycleCallbacks getInstance() {
        if (instance == null) {
            synchronized (PermissionLifecycleCallbacks.class) {
                if (instance == null) {
                    instance = new PermissionLifecycleCallbacks();
                }
            }
        }
        return instance;
    }

    /**
     * register application or activity.
     *
     * @param context Applicaition/Activity
     * @see android.content.Context
     */

    public synchronized void register(@NonNull Context context) {
        // registered turns true only when the application context is an Application, so a call
        // that fails this test leaves later calls free to try again. The method is synchronized so
        // concurrent calls cannot register the callbacks twice.
        if (!registered
                && context.getApplicationContext() != null) {
            PermissionGuard.Holder.INSTANCE.getContext(context);

            if (context instanceof Activity) {
                // An activity already resumed before registration never gets onActivityResumed for
                // that resume, so it is recorded as top here directly.
                PermissionGuard.Holder.INSTANCE.putTaskTopActivity((Activity) context);
            }

            if (context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
                registered = true;
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        // Runs for every created activity, but ensureContextActivity builds the wrapper only while
        // none exists, so Sys.shouldShowRationale has an activity to work with.
        PermissionGuard.Holder.INSTANCE.getSys().ensureContextActivity();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        PermissionGuard.Holder.INSTANCE.putTaskTopActivity(activity);
        // The activity is recorded as top before its requests are cancelled.
        ActivityPermissionGuard.getInstance().cancelRequests(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        PermissionGuard.Holder.INSTANCE.removeTaskTopActivity(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        ActivityPermissionGuard.getInstance().removeHolder(activity);
    }
}
