/*
 * Delivers a built-in bundle load failure to the delegate on the main thread. It replaces code
 * 17903 with the owner's stored error, and logs and forwards any other error unchanged.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.machpro.util.LogUtil2;

public class InnerBundleFailRunnable implements Runnable {
    public final InnerBundleCallback owner;
    public final CacheException error;

    public InnerBundleFailRunnable(InnerBundleCallback owner, CacheException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        if (owner.delegate != null) {
            // The 17903 branch does not log, and sends the owner's error instead of the one
            // received.
            if (error.getCode() == 17903) {
                owner.delegate.onError(owner.error);
            } else {
                LogUtil2.log("内置bundle加载失败！！！" + owner.bundleId + error.getErrorMsg());
                owner.delegate.onError(error);
            }
        }
    }
}
