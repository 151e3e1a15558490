/*
 * Sits between a cache load and its delegate and changes how error 17903 is reported. For that
 * code it posts a MainThreadRetryRunnable to the main handler. That runnable reports the error
 * stored at construction rather than the one received. Other errors and every success are
 * forwarded directly on the calling thread, and are skipped when there is no delegate.
 */
package com.sankuai.waimai.mach.manager_new;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.manager.MachManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.ResourceCache;

public class CacheLoadCallbackWrapper implements MachManager.CacheLoadCallback {

    public final BundleManagerImpl manager;
    public final MachManager.CacheLoadCallback delegate;

    /**
     * This is the error reported in place of a 17903 failure; it is read by
     * MainThreadRetryRunnable.
     */
    public final CacheException error;

    public CacheLoadCallbackWrapper(BundleManagerImpl manager, MachManager.CacheLoadCallback delegate, CacheException error) {
        this.manager = manager;
        this.delegate = delegate;
        this.error = error;
    }

    @Override
    public void onError(@NonNull CacheException e) {
        // For 17903 the incoming exception e is discarded and never reaches the delegate.
        if (e.getCode() == 17903) {
            Handler handler = Mach.getMainHandler();
            handler.post(new MainThreadRetryRunnable(this));
        } else {
            if (delegate != null) {
                delegate.onError(e);
            }
        }
    }

    @Override
    public void onSuccess(@NonNull ResourceCache body) {
        if (delegate != null) {
            delegate.onSuccess(body);
        }
    }
}
