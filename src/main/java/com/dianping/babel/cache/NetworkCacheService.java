/*
 * Routes each cache call to one of two PolicyCacheService instances chosen by the request's cache
 * control. CRITICAL requests go to the one held in memoryCache, and every other value goes to the
 * one in diskCache. Both are created lazily on first use from the stored Context through
 * CacheStoreFactory, each under its own store name, so constructing this object opens no store.
 * save, load and evict must see the same cache control for a request to reach the same store,
 * while clear empties both.
 */
package com.dianping.babel.cache;

import android.content.Context;

import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class NetworkCacheService implements CacheService {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "RxDPNetworkCacheService";
    /**
     * Null until the matching getter first runs; read these through getDiskCache and
     * getMemoryCache rather than directly.
     */
    public PolicyCacheService diskCache;
    public PolicyCacheService memoryCache;
    /**
     * Kept only so the stores can be created on demand.
     */
    public Context context;

    /**
     * Synchronized on this object, so concurrent first calls cannot build two services over the
     * same store name.
     */
    public final synchronized PolicyCacheService getMemoryCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2539158)) {
            return (PolicyCacheService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2539158);
        }
        if (this.memoryCache == null) {
            this.memoryCache = new PolicyCacheService(CacheStoreFactory.create(this.context, "c0"));
        }
        return this.memoryCache;
    }

    public final synchronized PolicyCacheService getDiskCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3301756)) {
            return (PolicyCacheService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3301756);
        }
        if (this.diskCache == null) {
            this.diskCache = new PolicyCacheService(CacheStoreFactory.create(this.context, "c1"));
        }
        return this.diskCache;
    }

    public final CacheService selectCache(BabelRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 11753786)) {
            return (CacheService) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 11753786);
        }
        // Only CRITICAL is special-cased; NORMAL, HOURLY, DAILY and any other value share the
        // second cache.
        switch (request.getCacheControl()) {
            case CRITICAL:
                return getMemoryCache();
            default:
                return getDiskCache();
        }
    }

    public NetworkCacheService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 880292)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 880292);
        } else {
            this.context = context;
        }
    }

    @Override
    public boolean save(BabelRequest request, BabelResponse response) {
        return PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, 1613456) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, 1613456)).booleanValue() : selectCache(request).save(request, response);
    }

    @Override
    public Observable<BabelResponse> load(BabelRequest request) {
        return PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 15506855) ? (Observable) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 15506855) : selectCache(request).load(request);
    }

    @Override
    public void evict(BabelRequest request) {
        if (!PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 1675149)) {
            selectCache(request).evict(request);
        } else {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 1675149);
        }
    }

    @Override
    public void clear() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10044175)) {
            // Going through the getters means clear first creates any store that was never used,
            // then empties it.
            getMemoryCache().clear();
            getDiskCache().clear();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10044175);
    }
}
