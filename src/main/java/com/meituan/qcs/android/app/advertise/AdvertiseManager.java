/*
 * Process-wide holder of a single AdvertiseImageCache, created lazily on the first getInstance
 * call and reached through getCache.
 */
package com.meituan.qcs.android.app.advertise;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdvertiseManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile together with the second null check inside the lock makes the double-checked
     * locking hold: threads racing on first use create only one instance, and none of them sees a
     * partly built one.
     */
    public static volatile AdvertiseManager instance;
    public AdvertiseImageCache cache;

    public AdvertiseManager(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3266845)) {
            if (this.cache == null) {
                this.cache = new AdvertiseImageCache(context);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3266845);
        }
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument and return the existing manager and its cache.
     */
    public static AdvertiseManager getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12975879)) {
            return (AdvertiseManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12975879);
        }
        if (instance == null) {
            synchronized (AdvertiseManager.class) {
                if (instance == null) {
                    instance = new AdvertiseManager(context);
                }
            }
        }
        return instance;
    }

    public AdvertiseImageCache getCache() {
        return this.cache;
    }
}
