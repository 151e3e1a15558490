package com.meituan.android.qcsc.business.privacy;

import android.content.Context;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * Asks the privacy guard about a permission of the app's privacy model ("Contacts.read", ...):
 * above zero is granted, zero or below denied.
 */
public class PermissionChecker {

    public static int query(Context context, String permission, String appId) {
        IPermissionGuard guard = Privacy.createPermissionGuard();
        if (guard == null) {
            return -1;
        }
        return guard.checkPermission(context, permission, appId);
    }
}
