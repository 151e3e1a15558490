/*
 * An immutable coordinate that normalizes its input once, in the constructor. Every instance holds
 * a latitude in -90..90 and a longitude from -180 up to, but not including, 180. Circle uses
 * distanceTo for hit tests, and bounds and marker animation read the two fields directly.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * A point on the earth, in degrees. Latitude is kept within -90..90 and longitude is wrapped
 * into -180..180.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Clamped, not wrapped: 100 becomes 90 and -95 becomes -90.
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        if (longitude >= -180.0 && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            // Shifts, wraps with a double modulo so the value stays non-negative, then shifts
            // back. 190 gives -170, -190 gives 170, and exactly 180 gives -180.
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Great-circle distance to the other point in meters.
     */
    public double distanceTo(LatLng other) {
        // Haversine formula on a sphere with a mean radius of 6371 km; the result is in meters.
        double r = 6371000.0;
        double dLat = Math.toRadians(other.latitude - latitude);
        double dLng = Math.toRadians(other.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(other.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // atan2 of sqrt(a) and sqrt(1 - a) is half the central angle, so the arc length is 2 * r
        // times it.
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        // Compares exactly after normalization, so longitudes 190 and -170 give equal points.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(latitude);
        int result = (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(longitude);
        return 31 * result + (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
