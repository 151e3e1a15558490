package com.meituan.android.qcsc.business.util;

import com.meituan.qcs.android.map.model.LatLng;

/**
 * Checks on map points that pages are handed from outside (arguments, links).
 */
public class LocationUtils2 {

    /**
     * True for a point that a trip can use: inside the valid ranges and not the (0, 0) of a
     * missing value.
     */
    public static boolean isInService(LatLng latLng) {
        if (latLng == null) {
            return false;
        }
        return !(latLng.latitude == 0 && latLng.longitude == 0)
                && Math.abs(latLng.latitude) <= 90 && Math.abs(latLng.longitude) <= 180;
    }
}
