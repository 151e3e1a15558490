/*
 * Computes retry delays from the Fibonacci sequence in whole seconds, capped at five minutes.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExponentialBackoff implements BackoffStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public long getDelay(int attempt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(attempt)}, this, changeQuickRedirect, 2797748)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(attempt)}, this, changeQuickRedirect, 2797748)).longValue();
        }
        int delay = fibonacci(0, 1, attempt + 1) * 1000;
        if (delay > 300000 || delay < 0) {
            return 300000;
        }
        return delay;
    }

    /**
     * Each step shifts the pair forward and counts n down until n is 2, then returns the sum; any
     * n below 2 returns 1.
     */
    public final int fibonacci(int f1, int f2, int n) {
        if (PatchProxy.isSupport(new Object[]{new Integer(f1), new Integer(f2), new Integer(n)}, this, changeQuickRedirect, 4501096)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(f1), new Integer(f2), new Integer(n)}, this, changeQuickRedirect, 4501096)).intValue();
        }
        if (n < 2) {
            return 1;
        }
        if (n == 2) {
            return f1 + f2;
        }
        return fibonacci(f2, f1 + f2, n - 1);
    }
}
