/*
 * Holds one process-wide UuidManager whose provider is a DefaultUuidProvider, so all callers of
 * getInstance().getProvider() share one cached uuid.
 */
package com.meituan.android.common.horn.extra.uuid;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UuidManager {
    // Robust hot-patch entry point
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final class UuidManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Lazy holder: the instance is created once, on the first getInstance call, by JVM class
         * initialization rather than by locking.
         */
        private static final UuidManager instance = new UuidManager();

        public static UuidManager getInstance() {
            return instance;
        }
    }

    private UuidProvider provider;

    private UuidManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = UuidManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12756657)) {
            PatchProxy.accessDispatch(args, this, redirect, 12756657);
            return;
        }
        // provider is assigned only in this constructor body and is never changed afterward.
        provider = new DefaultUuidProvider();
    }

    public UuidProvider getProvider() {
        return provider;
    }

    public static UuidManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = UuidManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7039127)) {
            return (UuidManager) PatchProxy.accessDispatch(args, null, redirect, 7039127);
        }
        return UuidManagerHolder.getInstance();
    }
}
