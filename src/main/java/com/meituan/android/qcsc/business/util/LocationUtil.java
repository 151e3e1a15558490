/*
 * Validates and compares coordinates. A platform Location is accepted when its latitude is within
 * ±90, its longitude within ±180 and it is not exactly (0, 0). Two map LatLngs count as the same
 * when both coordinates differ by less than SAME_POINT_DELTA.
 */
package com.meituan.android.qcsc.business.util;

import android.location.Location;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * Checks on located points and map points.
 */
public class LocationUtil {

    /**
     * Tolerance in degrees; 1e-6 degrees of latitude is about a tenth of a metre.
     */
    public static final double SAME_POINT_DELTA = 1e-6;

    /**
     * True for a location with coordinates inside the valid ranges and not at (0, 0).
     */
    public static boolean isValid(Location location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Exactly (0, 0) is treated as an unset value, not a real position.
        return !(lat == 0 && lng == 0) && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }

    public static boolean isLocationValid(Location location) {
        return isValid(location);
    }

    public static boolean isSameLatLng(LatLng first, LatLng second) {
        if (first == null || second == null) {
            // Two nulls count as the same point; a null and a non-null never do.
            return first == second;
        }
        return Math.abs(first.latitude - second.latitude) < SAME_POINT_DELTA
                && Math.abs(first.longitude - second.longitude) < SAME_POINT_DELTA;
    }
}
