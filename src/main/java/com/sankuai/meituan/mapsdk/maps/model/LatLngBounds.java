/*
 * A box given by its two corners; Builder grows the smallest box that holds a set of points.
 * contains, getCenter and including all work on plain minimums and maximums of latitude and
 * longitude.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * The box between a south-west and a north-east corner.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng point) {
        // Inclusive on all four sides; a null point is never inside.
        return point != null
                && point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
    }

    public LatLng getCenter() {
        // The midpoint of each coordinate: corners (10,5) and (30,20) give the center (20,12.5).
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
    }

    public LatLngBounds including(LatLng point) {
        // Returns a new box and leaves this one unchanged.
        return new Builder().include(southwest).include(northeast).include(point).build();
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    /**
     * Grows a box around the points it is given.
     */
    public static final class Builder {
        /**
         * Each edge starts at the opposite infinity, so the first included point sets all four
         * edges.
         */
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            if (point == null) {
                // Null points are skipped.
                return this;
            }
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        /**
         * Throws when no point was included.
         */
        public LatLngBounds build() {
            // All four edges are set together, so checking south alone tells whether any point was
            // included.
            if (Double.isInfinite(south)) {
                throw new IllegalStateException("no included points");
            }
            // Including (10,20) and (30,5) gives southwest (10,5) and northeast (30,20).
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
