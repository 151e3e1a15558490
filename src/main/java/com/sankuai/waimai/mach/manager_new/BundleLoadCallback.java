/*
 * Receives the outcome of loading a bundle cache entry and sends it on to a CacheLoadCallback. On
 * failure it hands every field to BundleManagerImpl.handleLoadError on the calling thread. On
 * success it first adds an event to the optional monitor, logs it and reports it. Then it wraps
 * the result in a BundleLoadRunnable, which does the md5 and type checks, and runs it on the main
 * thread.
 */
package com.sankuai.waimai.mach.manager_new;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.manager.MachManager;
import com.sankuai.waimai.mach.manager.cache.BundleResult;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.machpro.bundle.BundleConfig;
import com.sankuai.waimai.machpro.monitor.BundleMonitor;
import com.sankuai.waimai.machpro.monitor.MonitorManager2;
import com.sankuai.waimai.machpro.util.LogUtil2;

public class BundleLoadCallback implements MachManager.CacheEntryCallback {

    /**
     * All fields are final and set once in the constructor, and BundleLoadRunnable reads them
     * later, possibly on another thread.
     */
    public final BundleManagerImpl manager;
    public final MachManager.CacheLoadCallback delegate;
    public final BundleMonitor monitor;
    public final BundleConfig config;
    public final String bundleName;

    public BundleLoadCallback(BundleManagerImpl manager, BundleMonitor monitor, MachManager.CacheLoadCallback delegate, BundleConfig config, String bundleName) {
        this.manager = manager;
        this.monitor = monitor;
        this.delegate = delegate;
        this.config = config;
        this.bundleName = bundleName;
    }

    @Override
    public void onError(@NonNull CacheException e) {
        // No thread switch happens here, so the error path runs on whatever thread reported the
        // failure.
        BundleManagerImpl.handleLoadError(manager, bundleName, config, delegate, e);
    }

    @Override
    public void onSuccess(@NonNull BundleResult body) {
        // Monitoring is optional. When present, the report is made before the result is delivered,
        // and on the calling thread.
        if (monitor != null) {
            monitor.addEvent("bundle_load_success");
            LogUtil2.log("Mach Pro Bundle_Load_耗时统计 | " + body.getLoadTime() + monitor.getExtra().toString());
            MonitorManager2.getInstance().report(monitor);
        }
        // 在主线程回调结果
        Runnable success = new BundleLoadRunnable(this, body);
        // On the main thread the runnable executes inline, so the delegate is called before
        // onSuccess returns. From any other thread it is posted, and delivery happens on a later
        // turn of the main loop.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            success.run();
        } else {
            Handler handler = Mach.getMainHandler();
            handler.post(success);
        }
    }
}
