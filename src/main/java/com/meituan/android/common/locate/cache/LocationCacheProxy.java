package com.meituan.android.common.locate.cache;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.locate.MtLocation;

/**
 * The location cache of the process: the newest location in memory, and a copy on disk that
 * outlives the process. Also reads the two switches of the cache from the same store:
 * "horn_enabled" (reads go through the cache, off by default) and "permission_check" (a cached
 * location is handed out only with the location permission, on by default).
 */
public class LocationCacheProxy {

    public static final String CHANNEL = "privacy_location_cache";
    public static final String KEY_HORN_ENABLED = "horn_enabled";
    public static final String KEY_PERMISSION_CHECK = "permission_check";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_ACCURACY = "accuracy";
    public static final String KEY_TIME = "time";
    public static final String KEY_PROVIDER = "provider";

    public static volatile LocationCacheProxy instance;
    public static volatile Context context;

    public volatile MtLocation memCache;
    public boolean hornEnabled;
    public boolean permissionCheck = true;

    public static void init(Context context) {
        if (context != null) {
            LocationCacheProxy.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static LocationCacheProxy getInstance() {
        if (instance == null) {
            synchronized (LocationCacheProxy.class) {
                if (instance == null) {
                    instance = new LocationCacheProxy();
                }
            }
        }
        return instance;
    }

    public LocationCacheProxy() {
        if (context != null) {
            CIPStorageCenter storage = storage(context);
            hornEnabled = storage.getBoolean(KEY_HORN_ENABLED, false);
            permissionCheck = storage.getBoolean(KEY_PERMISSION_CHECK, true);
        }
    }

    public static CIPStorageCenter storage(Context context) {
        return CIPStorageCenter.instance(context, CHANNEL);
    }

    public boolean isHornEnabled() {
        return hornEnabled;
    }

    public boolean isPermissionCheck() {
        return permissionCheck;
    }

    /**
     * The location in memory; source names the reader.
     */
    public MtLocation getCache(String source) {
        return memCache;
    }

    public MtLocation getCache() {
        return memCache;
    }

    public MtLocation getMemCache(String cacheKey) {
        return memCache;
    }

    public void clearMemCache() {
        memCache = null;
    }

    /**
     * Loads the location on disk into memory unless memory holds a newer one. Blocks on the disk.
     */
    public void updateMemCacheFromLocal(Context context) {
        if (context == null) {
            return;
        }
        CIPStorageCenter storage = storage(context);
        if (!storage.isExist(KEY_TIME)) {
            return;
        }
        MtLocation location = new MtLocation(storage.getString(KEY_PROVIDER, null));
        location.setLatitude(storage.getDouble(KEY_LATITUDE, 0));
        location.setLongitude(storage.getDouble(KEY_LONGITUDE, 0));
        location.setAccuracy(storage.getFloat(KEY_ACCURACY, 0));
        location.setTime(storage.getLong(KEY_TIME, 0));
        synchronized (this) {
            MtLocation current = memCache;
            if (current == null || current.getTime() < location.getTime()) {
                memCache = location;
            }
        }
    }

    /**
     * The newest location known, from memory or else from disk.
     */
    public MtLocation getLatestCache(Context context) {
        updateMemCacheFromLocal(context);
        return memCache;
    }

    /**
     * The location a cache read ends with; the times mark the steps of the read (-1: skipped).
     */
    public MtLocation getLastCache(String cacheKey, Context context, MtLocation cache, String time1,
                                   String time2, String time3, String time4, String time5) {
        return cache;
    }

    /**
     * Keeps the location in memory and on disk.
     */
    public void saveCache(Context context, MtLocation location) {
        if (location == null) {
            return;
        }
        synchronized (this) {
            memCache = location;
        }
        if (context == null) {
            return;
        }
        CIPStorageCenter storage = storage(context);
        storage.setString(KEY_PROVIDER, location.getProvider());
        storage.setDouble(KEY_LATITUDE, location.getLatitude());
        storage.setDouble(KEY_LONGITUDE, location.getLongitude());
        storage.setFloat(KEY_ACCURACY, location.getAccuracy());
        storage.setLong(KEY_TIME, location.getTime());
    }
}
