/*
 * Runs on the main thread and turns a loaded bundle result into a call on the owner's delegate. A
 * ResourceCache is passed on as a success unless the configured md5 is rejected. Any other result
 * type becomes error 17806.
 */
package com.sankuai.waimai.mach.manager_new;

import android.text.TextUtils;

import com.sankuai.waimai.mach.manager.cache.BundleResult;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.ResourceCache;
import com.sankuai.waimai.machpro.util.CollectionUtils;
import com.sankuai.waimai.machpro.util.LogUtil2;

public class BundleLoadRunnable implements Runnable {
    public final BundleLoadCallback owner;
    public final BundleResult result;

    public BundleLoadRunnable(BundleLoadCallback owner, BundleResult result) {
        this.owner = owner;
        this.result = result;
    }


    @Override
    public void run() {
        if (result instanceof ResourceCache) {
            // With no delegate the result is dropped without a log.
            if (owner.delegate != null) {
                // 检测md5是否匹配
                if (!TextUtils.isEmpty(owner.config.md5) && CollectionUtils.compare(owner.config.md5, result.getMd5()) == 1) {
                    // An empty config md5 skips the check. Otherwise only a return of 1 from
                    // CollectionUtils.compare rejects the result, and any other value lets it
                    // through.
                    owner.delegate.onError(new CacheException(17806));
                    return;
                }
                // The cast holds because of the instanceof check above.
                owner.delegate.onSuccess((ResourceCache) result);
            }
        } else {
            LogUtil2.log("加载bundle异常！！！" + owner.bundleName);
            if (owner.delegate != null) {
                owner.delegate.onError(new CacheException(17806));
            }
        }
    }
}
