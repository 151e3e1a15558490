/*
 * Reads locations from the memory cache of LocationCacheProxy and refills that cache from local
 * storage when a read comes back empty. getLocation and getLocationOrRefresh both call
 * getMemCacheLocation, and on a miss call updateMemCacheFromLocal and read once more. getLocation
 * also records millisecond timestamps around each step and passes them with the result to
 * getLastCache. init starts a single background thread that fills the memory cache ahead of the
 * first read.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.locate.LocationTransformer;
import com.sankuai.android.jarvis.Jarvis;

/**
 * getLocation + disk && mem
 */
public class CacheLocationReader implements LocationReader {

    public static volatile CacheLocationReader instance;

    public static final String CACHE_READER_THREAD = "location_cache_reader";

    /**
     * Double-checked locking: the volatile field lets callers outside the lock see a fully built
     * instance, and the second null check stops two threads from each creating one.
     */
    public static CacheLocationReader getInstance() {
        if (instance == null) {
            synchronized (CacheLocationReader.class) {
                if (instance == null) {
                    instance = new CacheLocationReader();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the last location read when no transform is installed, or null after a miss or a
     * failed permission check.
     */
    public volatile MtLocation memCache;
    public volatile boolean initialized;

    public CacheLocationReader() {
    }

    @Override
    public MtLocation getMemCacheLocation(String source) {
        LocationTransformer.Transform privacyLocDistorter = LocationTransformer.getTransform();
        MtLocation location = LocationCacheProxy.getInstance().getCache(source);
        if (privacyLocDistorter != null) {
            // With a transform installed, the cached location is transformed and returned, and the
            // permission check is skipped.
            return privacyLocDistorter.transform(location);
        }
        memCache = location;
        if (location == null) {
            return location;
        }
        // With permission checks on, a missing guard yields null, and any checkPermission result
        // other than -13 also clears the proxy's memory cache so later reads miss too.
        if (LocationRouter.getInstance().isPermissionCheckEnabled()) {
            IPermissionGuard pmsGuard = Privacy.createPermissionGuard();
            if (pmsGuard == null) {
                return memCache = null;
            }
            if (pmsGuard.checkPermission(null, "Locate.once", "__checkOnly")
                    != -13) {
                LocationCacheProxy.getInstance().clearMemCache();
                return memCache = null;
            }
        }
        return location;
    }

    @Override
    public MtLocation getLocation(String cacheKey, Context context) {
        LocationTransformer.Transform privacyLocDistorter = LocationTransformer.getTransform();
        if (privacyLocDistorter != null) {
            // The transform path skips the timing and last-cache step.
            return getLocationOrRefresh(cacheKey, context);
        }
        // On a memory hit, time3 to time5 go to getLastCache as "-1" because no refresh from local
        // storage ran.
        String time1 = String.valueOf(System.currentTimeMillis());
        MtLocation cache = getMemCacheLocation(cacheKey);
        String time2 = String.valueOf(System.currentTimeMillis());
        if (cache != null) {
            return getLastCacheLocation(cacheKey, context, cache, time1, time2, "-1", "-1", "-1");
        }
        String time3 = String.valueOf(System.currentTimeMillis());
        // The refresh runs on the calling thread, so a miss here blocks until local storage has
        // been read.
        LocationCacheProxy.getInstance().updateMemCacheFromLocal(context);
        String time4 = String.valueOf(System.currentTimeMillis());
        cache = getMemCacheLocation(cacheKey);
        String time5 = String.valueOf(System.currentTimeMillis());
        return getLastCacheLocation(cacheKey, context, cache, time1, time2, time3, time4, time5);
    }

    @Override
    public MtLocation getLocationOrRefresh(String cacheKey, Context context) {
        MtLocation cache = getMemCacheLocation(cacheKey);
        if (cache != null) {
            return cache;
        }
        //读不到cache主动调用updateMemCacheFromLocal去更新
        LocationCacheProxy.getInstance().updateMemCacheFromLocal(context);
        return getMemCacheLocation(cacheKey);
    }

    @Override
    public void init(Context context) {
        // The unlocked check skips the lock once init has run. The flag is set inside the lock
        // before the thread starts, so concurrent callers start at most one thread.
        if (initialized) {
            return;
        }
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        Thread thread = Jarvis.newThread(CACHE_READER_THREAD, new Runnable() {
            @Override
            public void run() {
                LocationCacheProxy.getInstance().updateMemCacheFromLocal(context);
            }
        });
        thread.start();
    }

    /**
     * Passes every argument straight to LocationCacheProxy.getLastCache and returns its result
     * unchanged.
     */
    public final MtLocation getLastCacheLocation(String cacheKey, Context context, MtLocation cache, String time1,
                                            String time2, String time3, String time4, String time5) {
        return LocationCacheProxy.getInstance().getLastCache(cacheKey, context, cache, time1, time2, time3, time4, time5);
    }
}
