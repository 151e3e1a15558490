package com.meituan.msc.modules.api.map;

import com.meituan.msi.api.location.MsiLocation;
import com.sankuai.meituan.location.api.MTLocation;

/**
 * Receives the one answer of a map-SDK locating: the location, or the status it failed with.
 */
public interface MapLocationListener {
    void onLocation(MsiLocation location);

    void onLocationFailed(MTLocation.LocationStatus status);
}
