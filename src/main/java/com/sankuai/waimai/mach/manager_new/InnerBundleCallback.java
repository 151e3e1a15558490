/*
 * Receives the outcome of loading a built-in bundle. It always moves handling to the main thread
 * by posting a fail or success runnable to Mach's main handler. Unlike BundleLoadCallback, it
 * posts even when called on the main thread. The fields are read later by those runnables.
 */
package com.sankuai.waimai.mach.manager_new;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.manager.MachManager;
import com.sankuai.waimai.mach.manager.cache.BundleResult;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.machpro.bundle.BundleConfig;

public class InnerBundleCallback implements MachManager.CacheEntryCallback {

    public final BundleManagerImpl manager;
    public final MachManager.CacheLoadCallback delegate;
    public final BundleConfig config;
    public final String bundleName;
    public final String bundleId;

    /**
     * This is the substitute error that InnerBundleFailRunnable reports when the load fails with
     * 17903.
     */
    public final CacheException error;

    public InnerBundleCallback(BundleManagerImpl manager, BundleConfig config, MachManager.CacheLoadCallback delegate, String bundleName, String bundleId, CacheException error) {
        this.manager = manager;
        this.config = config;
        this.delegate = delegate;
        this.bundleName = bundleName;
        this.bundleId = bundleId;
        this.error = error;
    }

    // 回到主线程处理失败
    @Override
    public void onError(@NonNull CacheException e) {
        Handler handler = Mach.getMainHandler();
        // The post happens even from the main thread, so the delegate is called on a later loop
        // turn, never inline.
        handler.post(new InnerBundleFailRunnable(this, e));
    }

    // 回到主线程处理结果
    @Override
    public void onSuccess(@NonNull BundleResult body) {
        Handler handler = Mach.getMainHandler();
        handler.post(new InnerBundleSuccessRunnable(this, body));
    }
}
