package com.meituan.android.common.locate.geo;

import android.location.Location;

/**
 * Asked for the address of a location when the system geocoder is not used.
 */
public interface GeoRequester {
    void onRequestGeoInfo(Location location);
}
