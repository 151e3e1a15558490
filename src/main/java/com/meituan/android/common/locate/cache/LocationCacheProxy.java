package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The last located position of each source (the provider that got it), in memory and on disk so
 * that other processes and later starts can read it. The newest of all is kept apart.
 */
public class LocationCacheProxy {
    public static final String SP_NAME = "locate_location_cache";
    public static final String KEY_LATEST = "latest";
    private static volatile LocationCacheProxy sInstance;
    private volatile Context mContext;
    private final Map<String, MtLocation> mMemCache = new HashMap<>();
    private volatile MtLocation mLatest;

    private LocationCacheProxy(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        getInstance().mContext = context == null ? null : context.getApplicationContext();
    }

    public static LocationCacheProxy getInstance() {
        if (sInstance == null) {
            synchronized (LocationCacheProxy.class) {
                if (sInstance == null) {
                    sInstance = new LocationCacheProxy(ContextProvider.getContext());
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs(Context context) {
        Context c = context != null ? context : (mContext != null ? mContext : ContextProvider.getContext());
        return c == null ? null : c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Whether readers should go through this cache ("location_cache_enabled" of the settings). */
    public boolean isHornEnabled() {
        SharedPreferences settings = ConfigCenter.getSharePreference();
        return settings != null && settings.getBoolean("location_cache_enabled", false);
    }

    /** Whether a cached location is handed out only after a permission check. */
    public boolean isPermissionCheck() {
        SharedPreferences settings = ConfigCenter.getSharePreference();
        return settings == null || settings.getBoolean("location_cache_permission_check", true);
    }

    /** Keeps a located position of the source, in memory and on disk; others are ignored. */
    public void updateCache(String source, MtLocation location) {
        if (source == null || !LocationUtils.isValidLatLon(location) || location.getStatusCode() != MtLocation.STATUS_OK) {
            return;
        }
        synchronized (mMemCache) {
            mMemCache.put(source, location);
            mLatest = location;
        }
        SharedPreferences sp = prefs(null);
        if (sp == null) {
            return;
        }
        try {
            String json = toJson(location).toString();
            sp.edit().putString(source, json).putString(KEY_LATEST, json).apply();
        } catch (JSONException e) {
            LogUtils.log(LocationCacheProxy.class, e);
        }
    }

    /** The newest cached position of any source; null when none. */
    public MtLocation getCache() {
        return mLatest;
    }

    /** The cached position of the source, else the newest of any source. */
    public MtLocation getCache(String source) {
        MtLocation own = getMemCache(source);
        return own != null ? own : mLatest;
    }

    /** The cached position of the key (a source) in memory; null when none. */
    public MtLocation getMemCache(String cacheKey) {
        synchronized (mMemCache) {
            return cacheKey == null ? null : mMemCache.get(cacheKey);
        }
    }

    public void clearMemCache() {
        synchronized (mMemCache) {
            mMemCache.clear();
            mLatest = null;
        }
    }

    /** Reads the positions kept on disk into memory; blocks on the disk read. */
    public void updateMemCacheFromLocal(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp == null) {
            return;
        }
        Map<String, ?> all = sp.getAll();
        synchronized (mMemCache) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                MtLocation location = entry.getValue() instanceof String ? fromJson((String) entry.getValue()) : null;
                if (location == null) {
                    continue;
                }
                if (KEY_LATEST.equals(entry.getKey())) {
                    if (mLatest == null || mLatest.getTime() < location.getTime()) {
                        mLatest = location;
                    }
                } else {
                    MtLocation own = mMemCache.get(entry.getKey());
                    if (own == null || own.getTime() < location.getTime()) {
                        mMemCache.put(entry.getKey(), location);
                    }
                }
            }
        }
    }

    /** The newest cached position after reading the disk. */
    public MtLocation getLatestCache(Context context) {
        updateMemCacheFromLocal(context);
        return mLatest;
    }

    /**
     * Hands back the position a reader found for the key, logging the times (ms) of its steps:
     * start, memory read, disk read start and end, second memory read ("-1" when skipped).
     */
    public MtLocation getLastCache(String cacheKey, Context context, MtLocation cache, String time1, String time2,
                                   String time3, String time4, String time5) {
        LogUtils.d("LocationCacheProxy " + cacheKey + " found:" + (cache != null) + " times:" + time1 + "," + time2
                + "," + time3 + "," + time4 + "," + time5);
        return cache;
    }

    private static JSONObject toJson(MtLocation location) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("provider", location.getProvider());
        json.put("lat", location.getLatitude());
        json.put("lng", location.getLongitude());
        json.put("acc", location.getAccuracy());
        json.put("time", location.getTime());
        Bundle extras = location.getExtras();
        if (extras != null && extras.containsKey("gpslat")) {
            json.put("gpslat", extras.getDouble("gpslat"));
            json.put("gpslng", extras.getDouble("gpslng"));
        }
        return json;
    }

    private static MtLocation fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            MtLocation location = new MtLocation(json.optString("provider", "cache"));
            location.setLatitude(json.getDouble("lat"));
            location.setLongitude(json.getDouble("lng"));
            location.setAccuracy((float) json.optDouble("acc", 0));
            location.setTime(json.optLong("time", 0));
            Bundle extras = new Bundle();
            if (json.has("gpslat")) {
                extras.putDouble("gpslat", json.getDouble("gpslat"));
                extras.putDouble("gpslng", json.getDouble("gpslng"));
            }
            extras.putString("from", "cache");
            location.setExtras(extras);
            return location;
        } catch (JSONException e) {
            return null;
        }
    }
}
