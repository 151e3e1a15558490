/*
 * Declares the guard's operations: requests, synchronous and async checks, privacy mode and its
 * listeners, fragment permission forwarding and per-name grant listeners. The two default methods
 * accept a plain PermissionCheckCallback, wrap it through asListener and delegate to the abstract
 * listener overload, so an implementation only has to handle PermissionResultListener.
 */
package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Checks and requests runtime permissions by privacy permission name. A result above zero means
 * granted; -4 and -10 mean the permission is not usable.
 */
public interface IPermissionGuard {

    void requestPermission(@NonNull Activity activity, String permissionName, String permission,
                           PermissionResultListener requestListener);

    /**
     * Same as the listener form, for callers holding a plain callback.
     */
    default void requestPermission(@NonNull Activity activity, String permissionName, String permission,
                                   final PermissionCheckCallback callback) {
        // Converting first makes overload resolution pick the abstract listener form; passing
        // callback itself would call this same method again and recurse.
        requestPermission(activity, permissionName, permission, asListener(callback));
    }

    boolean isPrivacyMode(@NonNull Context context);

    void setPrivacyMode(@NonNull Context context, boolean isPrivacyMode);

    boolean registerPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeListener privacyModeListener);

    void unregisterPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeListener privacyModeListener);

    int checkPermission(@Nullable Context context, String permissionName, String permission);

    /**
     * The isPrivacyMode argument lets the caller state the mode explicitly, instead of leaving it
     * to the other overload.
     */
    int checkPermission(@Nullable Context context, String permissionName, String permission, boolean isPrivacyMode);

    void checkPermissionAsync(@Nullable Context context, String permissionName, String permission,
                              @NonNull PermissionResultListener asyncRequestListener);

    default void checkPermissionAsync(@Nullable Context context, String permissionName, String permission,
                                      @NonNull PermissionCheckCallback callback) {
        // Same wrapping as requestPermission, so async checks also reach only the listener
        // overload.
        checkPermissionAsync(context, permissionName, permission, asListener(callback));
    }

    void requestFragmentPermissions(android.app.Fragment fragment, String[] permissions, int requestCode);

    void requestSupportFragmentPermissions(Fragment fragment, String[] permissions, int requestCode);

    void registerPermissionGrantListener(@NonNull String permissionName, @NonNull PermissionResultListener requestListener);

    void unregisterPermissionGrantListener(@NonNull String permissionName, @NonNull PermissionResultListener requestListener);

    void onFragmentPermissionsResult(android.app.Fragment fragment, int requestCode, @NonNull String[] permissions,
                                     @NonNull int[] grantResults);

    /**
     * A callback that already is a PermissionResultListener is returned unchanged, keeping its
     * identity; any other, including null, gets a new wrapper on each call.
     */
    static PermissionResultListener asListener(final PermissionCheckCallback callback) {
        if (callback instanceof PermissionResultListener) {
            return (PermissionResultListener) callback;
        }
        return new PermissionResultListener() {
            @Override
            public void onResult(String permission, int result) {
                // A null callback yields a listener that silently drops the result, so callers may
                // pass null without a crash.
                if (callback != null) {
                    callback.onResult(permission, result);
                }
            }
        };
    }
}
