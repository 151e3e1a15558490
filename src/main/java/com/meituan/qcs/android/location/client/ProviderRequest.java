package com.meituan.qcs.android.location.client;

/**
 * What the location client asks of one location provider, merged from the callers' requests.
 */
public class ProviderRequest {
    public long interval;
    public boolean useLastLocation;

    public long getInterval() {
        return interval;
    }

    public boolean getUseLastLocation() {
        return useLastLocation;
    }
}
