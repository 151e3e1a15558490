/*
 * Keeps one process-wide PermissionGuardProvider: the first initialize call stores it, later calls
 * change nothing, and getProvider returns it, or null before that.
 */
package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionGuardRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that getProvider, which is unsynchronized, sees the value written inside the
     * synchronized initialize.
     */
    public static volatile PermissionGuardProvider provider;

    public static boolean initialized;

    public synchronized static void initialize(@Nullable Context context, PermissionGuardProvider provider) {
        // If PatchProxy takes the call, the rest of the body is skipped.
        if (PatchProxy.isSupport(new Object[]{context, provider}, null, changeQuickRedirect, 6521705)) {
            PatchProxy.accessDispatch(new Object[]{context, provider}, null, changeQuickRedirect, 6521705);
            return;
        }
        // The context argument is never stored.
        if (initialized)
            return;
        initialized = true;
        PermissionGuardRegistry.provider = provider;
    }

    public static PermissionGuardProvider getProvider() {
        return provider;
    }
}
