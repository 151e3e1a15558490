package com.meituan.android.privacy.locate;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.proxy.DefaultLocationProxy;
import com.meituan.android.privacy.locate.proxy.LocationProxy;

/**
 * The location calls of the privacy layer.
 */
public class LocationService {

    /**
     * Gets a cached location, or null with needsRequest set when a fresh one must be asked for.
     */
    public interface CacheHandler {
        void onResult(MtLocation location, boolean needsRequest);
    }

    public static final LocationProxy DEFAULT_PROXY = new DefaultLocationProxy();

    /**
     * The proxy used while the throttled location cache is switched off.
     */
    public static LocationProxy getDefaultProxy() {
        return DEFAULT_PROXY;
    }
}
