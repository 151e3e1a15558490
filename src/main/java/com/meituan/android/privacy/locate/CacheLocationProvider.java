package com.meituan.android.privacy.locate;

import android.location.Location;

import com.meituan.android.privacy.locate.proxy.LocationReader;
import com.meituan.android.privacy.locate.proxy.LocationRouter;

/**
 * The cached location for a caller token, as the location router gives it: from the cache
 * reader when the cache is switched on, else from the location proxy.
 */
public class CacheLocationProvider {

    public static final CacheLocationProvider INSTANCE = new CacheLocationProvider();

    public static CacheLocationProvider getInstance() {
        return INSTANCE;
    }

    public Location getCacheLocation(String token) {
        LocationRouter router = LocationRouter.getInstance();
        LocationReader reader = router.getCacheReader();
        if (reader != null) {
            return reader.getMemCacheLocation(token);
        }
        return router.getLocationProxy().getCachedLocation();
    }
}
