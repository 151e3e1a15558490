package com.meituan.android.privacy.proxy;

import android.content.Context;
import android.util.Log;

import com.meituan.android.privacy.histories.HistoryManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.monitor.MonitorConfig;
import com.meituan.android.singleton.ContextSingleton;

/**
 * Runs a system call only when the caller holds every privacy permission it needs; a refused call
 * answers null and the system is not touched.
 */
public class PermissionGuard2 {
    public static final String TAG = "PermissionGuard2";

    /**
     * The guarded system call.
     */
    public interface Action<T> {
        T call();
    }

    public <T> T call(String api, String callerId, String[] permissions, Action<T> action) {
        return execute(api, callerId, permissions, action, false);
    }

    public <T> T callWithOption(String api, String callerId, String[] permissions, Action<T> action, boolean logDenied) {
        return execute(api, callerId, permissions, action, logDenied);
    }

    public <T> T runGuarded(String api, String callerId, String[] permissions, Action<T> action, boolean logDenied) {
        return execute(api, callerId, permissions, action, logDenied);
    }

    /**
     * Checks each permission in turn; the first refused one stops the call. logDenied writes the
     * refusal to the log. Positive results are grants, zero and below are refusals.
     */
    public <T> T execute(String api, String callerId, String[] permissions, Action<T> action, boolean logDenied) {
        if (action == null) {
            return null;
        }
        Context context = ContextSingleton.getContext();
        if (permissions != null) {
            for (String permission : permissions) {
                int result = Privacy.createPermissionGuard().checkPermission(context, permission, callerId);
                if (result <= 0) {
                    if (logDenied) {
                        Log.w(TAG, api + " refused for " + callerId + ": " + permission + " " + result);
                    }
                    record(api, callerId, false);
                    return null;
                }
            }
        }
        record(api, callerId, true);
        try {
            return action.call();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * True when the caller holds every permission; the caller then makes the system call itself
     * (for calls that throw checked exceptions or give back primitives). A refusal is logged.
     */
    public boolean isAllowed(String api, String callerId, String[] permissions) {
        Boolean allowed = execute(api, callerId, permissions, new Action<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE;
            }
        }, true);
        return allowed != null;
    }

    /**
     * Adds the call to the access history once the privacy layer keeps one.
     */
    public static void record(String api, String callerId, boolean allowed) {
        HistoryManager history = MonitorConfig.history;
        if (history != null) {
            history.record(api, callerId, allowed);
        }
    }
}
