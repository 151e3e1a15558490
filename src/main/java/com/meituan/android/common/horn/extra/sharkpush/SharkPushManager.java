/*
 * Holds one process-wide SharkPushManager whose manager field is a SharkPushAdapter, exposed to
 * callers as a SharkPushService through getInstance().getManager().
 */
package com.meituan.android.common.horn.extra.sharkpush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharkPushManager {
    // Robust hot-patch entry point
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final class SharkPushManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization runs only once, so the instance is created lazily and once without
         * explicit locking.
         */
        private static final SharkPushManager instance = new SharkPushManager();

        public static SharkPushManager getInstance() {
            return instance;
        }
    }

    private SharkPushService manager;

    private SharkPushManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SharkPushManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5888538)) {
            PatchProxy.accessDispatch(args, this, redirect, 5888538);
            return;
        }
        // manager is assigned only here and never reassigned, so getManager returns the same
        // adapter on every call.
        manager = new SharkPushAdapter();
    }

    public SharkPushService getManager() {
        return manager;
    }

    public static SharkPushManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SharkPushManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1338791)) {
            return (SharkPushManager) PatchProxy.accessDispatch(args, null, redirect, 1338791);
        }
        return SharkPushManagerHolder.getInstance();
    }
}
