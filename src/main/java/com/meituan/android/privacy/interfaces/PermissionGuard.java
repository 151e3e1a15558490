package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.def.DefaultPermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.PermissionInfo;
import com.meituan.android.privacy.interfaces.def.permission.Sys;
import com.meituan.android.singleton.ContextSingleton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The state the permission guards share: the application context, the activity on top, the system
 * permissions already seen granted, the permission infos and the grant listeners.
 */
public class PermissionGuard {

    public static class Holder {
        public static final PermissionGuard INSTANCE = new PermissionGuard();
    }

    /**
     * The same single guard as Holder.
     */
    public static class InstanceHolder {
        public static final PermissionGuard INSTANCE = Holder.INSTANCE;
    }

    public final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * System permissions found granted once; a granted runtime permission stays granted while the
     * process lives.
     */
    public final Set<String> hasSysPermissions = Collections.synchronizedSet(new HashSet<String>());
    public final Map<String, PermissionInfo> permissions = new HashMap<>();
    public final Map<String, List<PermissionResultListener>> grantListeners = new HashMap<>();
    public WeakReference<Activity> topActivity;
    public PrivacyItem initConfig;
    public volatile Context context;
    public volatile Sys sys;

    /**
     * Remembers the application context of the first context given, and answers it (the
     * app-wide context when none was given yet).
     */
    public Context getContext(@Nullable Context context) {
        if (this.context == null && context != null) {
            Context appContext = context.getApplicationContext();
            this.context = appContext != null ? appContext : context;
        }
        if (this.context == null) {
            return ContextSingleton.getContext();
        }
        return this.context;
    }

    @NonNull
    public synchronized Sys getSys() {
        if (sys == null) {
            sys = new Sys(getContext(null), this);
        }
        return sys;
    }

    /**
     * The info of a privacy permission name, or null for a name that maps to no known permission.
     */
    @Nullable
    public PermissionInfo getPermission(String permissionName) {
        if (permissionName == null) {
            return null;
        }
        synchronized (permissions) {
            PermissionInfo info = permissions.get(permissionName);
            if (info == null) {
                String[] systemPermissions = DefaultPermissionGuard.getSystemPermissions(permissionName);
                if (!DefaultPermissionGuard.SYSTEM_PERMISSIONS.containsKey(permissionName)) {
                    return null;
                }
                info = new PermissionInfo(permissionName, systemPermissions.length == 0 ? null : systemPermissions, this);
                permissions.put(permissionName, info);
            }
            return info;
        }
    }

    public void putTaskTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public void removeTaskTopActivity(Activity activity) {
        if (topActivity != null && topActivity.get() == activity) {
            topActivity = null;
        }
    }

    public boolean topActivityIsCurrent(Activity activity) {
        return activity != null && topActivity != null && topActivity.get() == activity;
    }

    public void setInitConfig(PrivacyItem initConfig) {
        this.initConfig = initConfig;
    }

    public PrivacyItem getInitConfig() {
        return initConfig;
    }

    public void registerGrantListener(@NonNull String permissionName, @NonNull PermissionResultListener listener) {
        synchronized (grantListeners) {
            List<PermissionResultListener> listeners = grantListeners.get(permissionName);
            if (listeners == null) {
                listeners = new ArrayList<>();
                grantListeners.put(permissionName, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterGrantListener(@NonNull String permissionName, @NonNull PermissionResultListener listener) {
        synchronized (grantListeners) {
            List<PermissionResultListener> listeners = grantListeners.get(permissionName);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Tells the grant listeners of a permission name that it was granted.
     */
    public void notifyGranted(String permissionName, int result) {
        List<PermissionResultListener> listeners;
        synchronized (grantListeners) {
            List<PermissionResultListener> registered = grantListeners.get(permissionName);
            if (registered == null) {
                return;
            }
            listeners = new ArrayList<>(registered);
        }
        for (PermissionResultListener listener : listeners) {
            listener.onResult(permissionName, result);
        }
    }
}
