/*
 * Chooses the permission guard to hand out. A provider registered in PermissionGuardRegistry
 * supplies it, and without one the ActivityPermissionGuard singleton is used.
 */
package com.meituan.android.privacy.interfaces;

import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.def.permission.ActivityPermissionGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionGuardFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public static IPermissionGuard getPermissionGuard() {
        // When PatchProxy reports support for this method, its dispatched result replaces the
        // whole body.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7419296)) {
            return (IPermissionGuard) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7419296);
        }
        // The provider is null until PermissionGuardRegistry.initialize has stored one, so earlier
        // calls get the default guard.
        PermissionGuardProvider provider = PermissionGuardRegistry.getProvider();
        if (provider != null) {
            return provider.getPermissionGuard();
        }
        return ActivityPermissionGuard.getInstance();
    }
}
