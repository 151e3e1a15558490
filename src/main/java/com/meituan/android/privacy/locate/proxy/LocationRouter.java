/*
 * Decides, once per singleton, which location proxy and cache reader callers get, based on flags
 * read from LocationCacheProxy. With the horn flag on, the proxy is the throttled proxy and the
 * reader is the cache reader. With it off, the proxy is LocationService's default and there is no
 * reader. The permission-check flag is read at the same moment and later consulted by the cache
 * reader.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.privacy.locate.LocationService;
import com.meituan.android.privacy.locate.TraceAnalyzer;
import com.sankuai.common.utils.ProcessUtils;

/**
 * decide proxy/reader by horn switch
 */
public class LocationRouter {

    public static volatile LocationRouter instance;

    public boolean permissionCheckEnabled = true;
    public LocationProxy locationProxy;
    public LocationReader cacheReader;

    public static LocationRouter getInstance() {
        if (instance == null) {
            synchronized (LocationRouter.class) {
                if (instance == null) {
                    instance = new LocationRouter();
                }
            }
        }

        return instance;
    }

    public LocationRouter() {
        boolean isHornEnabled = LocationCacheProxy.getInstance().isHornEnabled();
        permissionCheckEnabled = LocationCacheProxy.getInstance().isPermissionCheck();
        locationProxy = isHornEnabled ? ThrottledLocationProxy.getInstance() : LocationService.getDefaultProxy();
        // getCacheReader returns null when the horn flag is off, so callers must handle a missing
        // reader.
        cacheReader = isHornEnabled ? CacheLocationReader.getInstance() : null;
        TraceAnalyzer.log("isHornEnabled:" + isHornEnabled + ", permissionCheck:" + permissionCheckEnabled + " processName:" + ProcessUtils.getCurrentProcessName());
    }

    public static void init(Context context) {
        // Only initializes LocationCacheProxy; the flags are read later, when getInstance first
        // builds the router.
        LocationCacheProxy.init(context);
    }

    public LocationReader getCacheReader() {
        return cacheReader;
    }

    public LocationProxy getLocationProxy() {
        return locationProxy;
    }

    public boolean isPermissionCheckEnabled() {
        return permissionCheckEnabled;
    }
}
