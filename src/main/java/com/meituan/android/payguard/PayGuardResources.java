package com.meituan.android.payguard;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Contains additional resources.
 */
public final class PayGuardResources {
    /**
     * Hook used by the patch framework; null means no patch is active.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /* String resource ids */
    public static final class StringResources {
        private StringResources() {

        }

        // App name string id
        public static final int app_name = 2131623992;
    }
}
