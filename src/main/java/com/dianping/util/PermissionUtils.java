package com.dianping.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class PermissionUtils {
    public static final String TAG = "PermissionUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both methods report not granted for every input.
     */
    public static boolean hasPermission(Context context, String permission) {
        // Always reports the permission as not granted.
        return false;
    }

    @Deprecated
    public static boolean checkPermission(Context context, String permission) {
        // Always reports the permission as not granted.
        return false;
    }
}
