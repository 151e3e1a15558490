package com.meituan.msi.util;

import android.content.Context;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * Whether the privacy layer lets a scene token locate.
 */
public class AuthUtil {

    public static final String PERMISSION_LOCATE_ONCE = "Locate.once";

    /** True when the permission guard grants "Locate.once" to the token; no guard means no. */
    public static boolean isAuthorized(Context context, String token) {
        IPermissionGuard guard = Privacy.createPermissionGuard();
        return guard != null && guard.checkPermission(context, PERMISSION_LOCATE_ONCE, token) > 0;
    }
}
