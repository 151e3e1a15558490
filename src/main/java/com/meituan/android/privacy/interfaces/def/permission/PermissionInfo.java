/*
 * Reports whether a privacy permission is held by checking its system permissions one by one,
 * first against the guard's shared hasSysPermissions set and then with the system. Each grant it
 * finds is added to that set, so later checks skip the system call. The denied flag is set from
 * outside, after a refused request, and is cleared here whenever a grant is seen.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.meituan.android.privacy.interfaces.PermissionGuard;

/**
 * A privacy permission name and the system permissions behind it; granted when any of them is.
 */
public class PermissionInfo {
    public final String name;
    public final String[] systemPermissions;
    public final PermissionGuard guard;
    /**
     * Set when the user refused the system request for this permission.
     */
    public volatile boolean denied;

    public PermissionInfo(String name, String[] systemPermissions, PermissionGuard guard) {
        this.name = name;
        this.systemPermissions = systemPermissions;
        this.guard = guard;
    }

    public String[] getSystemPermissions() {
        return systemPermissions;
    }

    public boolean isGranted() {
        // A name with no system permissions behind it counts as granted, while an empty array
        // falls through the loop to false.
        if (systemPermissions == null) {
            return true;
        }
        Context context = guard.getContext(null);
        if (context == null) {
            return false;
        }
        for (String permission : systemPermissions) {
            if (guard.hasSysPermissions.contains(permission)
                    || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                guard.hasSysPermissions.add(permission);
                denied = false;
                return true;
            }
        }
        return false;
    }

    public boolean isDenied() {
        return denied;
    }

    public void setDenied(boolean denied) {
        this.denied = denied;
    }
}
