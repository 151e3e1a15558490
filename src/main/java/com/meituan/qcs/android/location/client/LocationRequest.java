package com.meituan.qcs.android.location.client;

/**
 * What a caller asks of the location client: how often, whether GPS may be used and whether the
 * city follows the new location.
 */
public class LocationRequest {
    public long interval;
    public boolean useGps;
    public boolean refreshCity;

    public long getInterval() {
        return interval;
    }

    public boolean getUseGps() {
        return useGps;
    }

    public boolean getRefreshCity() {
        return refreshCity;
    }
}
