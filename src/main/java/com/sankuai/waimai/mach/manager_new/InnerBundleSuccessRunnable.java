/*
 * Handles a successful built-in bundle load on the main thread. It marks a ResourceCache as loaded
 * and copies the compressed flag from the config. It then checks the md5 and hands the result to
 * the delegate. A result of any other type becomes error 17806.
 */
package com.sankuai.waimai.mach.manager_new;

import android.text.TextUtils;

import com.sankuai.waimai.mach.manager.cache.BundleResult;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.ResourceCache;
import com.sankuai.waimai.machpro.util.CollectionUtils;
import com.sankuai.waimai.machpro.util.LogUtil2;

public class InnerBundleSuccessRunnable implements Runnable {
    public final InnerBundleCallback owner;
    public final BundleResult result;

    public InnerBundleSuccessRunnable(InnerBundleCallback owner, BundleResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (result instanceof ResourceCache) {
            // These flags are set before the delegate and md5 checks, so a result that is later
            // rejected still carries them. config.compressInfo must be non-null here.
            result.setLoaded(true);
            ((ResourceCache) result).setCompressed(owner.config.compressInfo.compressed);
            if (owner.delegate != null) {
                LogUtil2.log("内置bundle加载成功～～" + owner.bundleName);
                // 检测md5是否匹配
                if (!TextUtils.isEmpty(owner.config.md5) && CollectionUtils.compare(owner.config.md5, result.getMd5()) == 1) {
                    // The rule matches BundleLoadRunnable: an empty config md5 skips the check,
                    // and a compare result of 1 rejects the bundle with 17806.
                    owner.delegate.onError(new CacheException(17806));
                    return;
                }


                owner.delegate.onSuccess((ResourceCache) result);
            }
        } else {
            // The log uses bundleId, while the success log above uses bundleName.
            LogUtil2.log("加载内置bundle异常！！！" + owner.bundleId);
            if (owner.delegate != null) {
                owner.delegate.onError(new CacheException(17806));
            }
        }
    }
}
