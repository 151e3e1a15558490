package com.meituan.android.qcsc.business.util.permission;

import android.app.Activity;

/**
 * Asks for permissions and tells the callback whether all were granted.
 */
public class PermissionHelper {

    /**
     * Told once: granted when every permission is, otherwise the denied ones.
     */
    public interface PermissionCallback extends PermissionChecker.PermissionCallback {
    }

    /**
     * Requests the permissions not granted yet; when all are granted the callback hears at once.
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String token, String... permissions) {
        PermissionChecker.checkAndRequest(activity, false, callback, token, permissions);
    }
}
