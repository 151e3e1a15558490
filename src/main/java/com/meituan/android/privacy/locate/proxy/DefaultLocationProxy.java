package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.locate.LocationService;
import com.meituan.android.privacy.locate.LocationTransformer;

/**
 * The location proxy used while the throttled cache is switched off: it answers at once from the
 * location in memory, and asks for a request when there is none or it is older than maxAge.
 */
public class DefaultLocationProxy implements LocationProxy {

    @Override
    public void requestLocation(String cacheKey, Context context, boolean isThrottle, long maxAge,
                                LocationService.CacheHandler cacheHandler) {
        MtLocation location = LocationCacheProxy.getInstance().getMemCache(cacheKey);
        if (location == null) {
            cacheHandler.onResult(null, true);
            return;
        }
        long age = System.currentTimeMillis() - location.getTime();
        cacheHandler.onResult(location, age > maxAge || age < 0);
    }

    @Override
    public MtLocation getCachedLocation() {
        LocationTransformer.Transform transform = LocationTransformer.getTransform();
        MtLocation location = LocationCacheProxy.getInstance().getCache();
        return transform != null ? transform.transform(location) : location;
    }

    @Override
    public void saveLocation(Context context, MtLocation location) {
        if (!LocationUtils.isValidLatLon(location)) {
            return;
        }
        LocationCacheProxy.getInstance().saveCache(context, location);
    }
}
