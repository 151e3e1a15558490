package com.meituan.msi.api.authorize;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks of authorizations that are not runtime permissions.
 */
public class AuthorizeApi {

    /** Whether the app may draw over other apps. */
    public static boolean hasAlertWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }
}
