package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

/**
 * A location source for the my-location layer: the map activates it with a listener and the
 * source sends locations to that listener until deactivated.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    /**
     * Receives the locations of a source.
     */
    interface OnLocationChangedListener {
        void onLocationChanged(MapLocation location);
    }

    /**
     * The listener the map hands to its sources.
     */
    interface MapLocationListener extends OnLocationChangedListener {
    }
}
