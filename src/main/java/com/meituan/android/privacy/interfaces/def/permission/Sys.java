/*
 * Checks runtime permissions and issues permission requests at the platform level.
 * checkPermissions treats everything as granted below API 23; otherwise it consults a shared set
 * of permissions already seen granted and asks ContextCompat only for the rest. Each newly granted
 * permission is added to that set, so later checks skip the system call. Rationale queries need
 * the ContextActivity that ensureContextActivity creates, and the request methods pass straight to
 * the platform.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public class Sys extends PermissionBase {

    public volatile ContextActivity contextActivity;

    /**
     * True only on API levels 23 to 25.
     */
    public static final boolean needsRuntimeCheck = Build.VERSION.SDK_INT < 26 && Build.VERSION.SDK_INT >= 23;

    @Keep
    public Sys(@NonNull Context context, @NonNull PermissionGuard guard) {
        super(context, guard);
    }

    public boolean checkPermissions(@NonNull String... permissions) {
        // A null or empty argument throws instead of returning true.
        if ((permissions == null || permissions.length == 0)) {
            throw new IllegalArgumentException("permissions cannot be empty");
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Every permission must pass. For example, with A cached as granted and B not granted, A
        // is skipped, B goes to ContextCompat and the result is false. Only granted answers are
        // cached, never denials.
        for (String permission : permissions) {
            if (!PermissionGuard.Holder.INSTANCE.hasSysPermissions.contains(permission)) {
                if (ContextCompat.checkSelfPermission(this.context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                } else {
                    PermissionGuard.Holder.INSTANCE.hasSysPermissions.add(permission);
                }
            }
        }
        return true;
    }

    public boolean isPermissionDenied(String permission) {
        return !checkPermissions(permission);
    }

    public boolean isPermissionGranted(String permission) {
        return checkPermissions(permission);
    }

    public boolean shouldShowRationale(String permission) {
        if (contextActivity == null) {
            return false;
        }
        try {
            return ActivityCompat.shouldShowRequestPermissionRationale(contextActivity, permission);
        } catch (Throwable error) {
            error.printStackTrace();
            // Any failure drops the wrapper and reports false, and the next ensureContextActivity
            // call builds a new one.
            contextActivity = null;
            return false;
        }
    }

    @MainThread
    public void ensureContextActivity() {
        if (contextActivity == null) {
            // With no own context, the guard's context is wrapped here and wrapped again on the
            // next line, so contextActivity then wraps a ContextActivity.
            final Context context = this.context == null ? new ContextActivity(guard.getContext(null)) : this.context;
            contextActivity = new ContextActivity(context);
        }
    }

    public void requestActivityPermissions(@NonNull Activity activity, @NonNull String[] permissions, @IntRange(from = 0) int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestFragmentPermissions(@NonNull android.app.Fragment fragment, @NonNull String[] permissions, @IntRange(from = 0) int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestSupportFragmentPermissions(@NonNull android.support.v4.app.Fragment fragment, @NonNull String[] permissions, @IntRange(from = 0) int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
