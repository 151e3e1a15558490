/*
 * Static one-second throttle shared by all callers: an action runs only if the last accepted call
 * was more than a second ago.
 */
package com.meituan.android.cashier.preorder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClickThrottle {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long lastCallTime = 0L;

    public static final long INTERVAL_MS = 1000L;

    public static boolean shouldProceed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1274308)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1274308);
        }
        long now = System.currentTimeMillis();
        // The comparison is strict, and only accepted calls move lastCallTime: after an accepted
        // call at 5000 ms, calls at 5800 and 6000 are rejected and 6001 passes.
        if (now - lastCallTime > INTERVAL_MS) {
            lastCallTime = now;
            return true;
        }
        return false;
    }

    public static void runIfAllowed(Runnable action) {
        if (PatchProxy.isSupport(new Object[] {action}, null, changeQuickRedirect, 2338697)) {
            PatchProxy.accessDispatch(new Object[] {action}, null, changeQuickRedirect, 2338697);
            return;
        }
        if (shouldProceed()) {
            action.run();
        }
    }
}
