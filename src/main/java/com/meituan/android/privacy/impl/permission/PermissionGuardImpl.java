package com.meituan.android.privacy.impl.permission;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.def.permission.ActivityPermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.PermissionLifecycleCallbacks;

/**
 * The permission guard the privacy layer registers once it is set up: the activity permission
 * guard, told about the activities
 * of the app.
 */
public class PermissionGuardImpl extends ActivityPermissionGuard {
    public static volatile PermissionGuardImpl impl;

    @NonNull
    public static PermissionGuardImpl getInstance() {
        if (impl == null) {
            synchronized (PermissionGuardImpl.class) {
                if (impl == null) {
                    impl = new PermissionGuardImpl();
                }
            }
        }
        return impl;
    }

    public void init(@NonNull Application application) {
        permissionGuard.getContext(application);
        PermissionLifecycleCallbacks.getInstance().register(application);
    }

    /**
     * The activity is on top again: its waiting requests may go on.
     */
    public void onActivityResumed(@NonNull Activity activity) {
        cancelRequests(activity);
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
        removeHolder(activity);
    }
}
