package com.meituan.android.common.locate.loader;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;

/**
 * The strategy of each kind of loader: useCache, normal, instant and refresh hand on one location
 * (useCache the last known one at once, refresh only one got after the start), accurate one from
 * GPS or of at most ACCURATE_METERS, and timer the newest every "deliverInterval" ms until
 * stopped. The options come from the config ("deliverInterval", "locationTimeout").
 */
public class BaseLocationStrategy implements LocationStrategy {
    public static final long DEFAULT_DELIVER_INTERVAL = 3000L;
    public static final long DEFAULT_TIMEOUT = 30000L;
    public static final float ACCURATE_METERS = 50f;
    public final LocationLoaderFactory.LoadStrategy kind;
    private LoadConfig mConfig;

    public BaseLocationStrategy(LocationLoaderFactory.LoadStrategy kind) {
        this.kind = kind == null ? LocationLoaderFactory.LoadStrategy.normal : kind;
    }

    @Override
    public void setConfig(LoadConfig config) {
        mConfig = config;
    }

    @Override
    public LoadConfig getConfig() {
        return mConfig;
    }

    private long getLong(String key, long defaultValue) {
        String value = mConfig == null ? null : mConfig.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getDeliverInterval() {
        return getLong("deliverInterval", DEFAULT_DELIVER_INTERVAL);
    }

    @Override
    public boolean accept(MtLocation location, long startTime, long lastDeliverTime) {
        switch (kind) {
            case timer:
                return lastDeliverTime == 0 || SystemClock.elapsedRealtime() - lastDeliverTime >= getDeliverInterval();
            case accurate:
                return "mars".equals(location.getProvider()) || location.getAccuracy() <= ACCURATE_METERS;
            case refresh:
                return location.getElapsedRealtimeNanos() == 0 || location.getElapsedRealtimeNanos() / 1000000L >= startTime;
            default:
                return true;
        }
    }

    @Override
    public boolean isOnce() {
        return kind != LocationLoaderFactory.LoadStrategy.timer;
    }

    @Override
    public boolean useCache() {
        return kind == LocationLoaderFactory.LoadStrategy.useCache;
    }

    @Override
    public boolean isInstant() {
        return kind == LocationLoaderFactory.LoadStrategy.instant;
    }

    @Override
    public long getTimeout() {
        return getLong("locationTimeout", isOnce() ? DEFAULT_TIMEOUT : 0);
    }
}
