package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.LocationService;

/**
 * Implementations deliver results through CacheHandler, which may be called on the caller's thread
 * or a worker thread.
 */
public interface LocationProxy {

    /**
     * @param cacheKey     for mem cache lookup
     * @param context      for disk cache lookup
     * @param isThrottle   allowed to throttle single call?
     * @param maxAge       maximum acceptable age of a cached location in ms
     * @param cacheHandler async callback
     */
    void requestLocation(String cacheKey, Context context, boolean isThrottle, long maxAge, LocationService.CacheHandler cacheHandler);

    /**
     * @return cached location
     */
    MtLocation getCachedLocation();

    /**
     * saves a valid location that was got somewhere outside
     *
     * @param location which was got somewhere outside
     */
    void saveLocation(Context context, MtLocation location);
}
