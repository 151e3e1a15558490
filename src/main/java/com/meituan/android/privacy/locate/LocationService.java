package com.meituan.android.privacy.locate;

import com.meituan.android.common.locate.MtLocation;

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
}
