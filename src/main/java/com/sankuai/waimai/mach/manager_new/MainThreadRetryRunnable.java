/*
 * Posted to the main thread for error 17903, it reports the wrapper's stored error instead of the
 * received one.
 */
package com.sankuai.waimai.mach.manager_new;

public class MainThreadRetryRunnable implements Runnable {
    public final CacheLoadCallbackWrapper owner;

    public MainThreadRetryRunnable(CacheLoadCallbackWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.delegate != null) {
            owner.delegate.onError(owner.error);
        }
    }
}
