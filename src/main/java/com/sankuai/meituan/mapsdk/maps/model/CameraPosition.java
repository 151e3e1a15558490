/*
 * An immutable camera value, passed to moveCamera and saved by MapView. It is built directly,
 * through fromLatLngZoom or with the Builder. equals and hashCode use all four fields, so two
 * positions are equal only when the target and every number match.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * Where the camera looks: the center point, the zoom level, the tilt and the bearing in degrees.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        // Tilt and bearing are both set to 0.
        return new CameraPosition(target, zoom, 0, 0);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraPosition)) {
            return false;
        }
        CameraPosition other = (CameraPosition) o;
        // Float.compare counts NaN as equal to itself and 0.0 as different from -0.0. This matches
        // floatToIntBits in hashCode, so equal positions hash alike.
        return (target == null ? other.target == null : target.equals(other.target))
                && Float.compare(zoom, other.zoom) == 0 && Float.compare(tilt, other.tilt) == 0
                && Float.compare(bearing, other.bearing) == 0;
    }

    @Override
    public int hashCode() {
        // A null target hashes as 0, matching how equals handles null.
        int result = target == null ? 0 : target.hashCode();
        result = 31 * result + Float.floatToIntBits(zoom);
        result = 31 * result + Float.floatToIntBits(tilt);
        return 31 * result + Float.floatToIntBits(bearing);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }

    /**
     * Starts with a null target and zeros unless it copies a position. The copy constructor
     * changes one field and keeps the rest, e.g. new Builder(p).zoom(15).build().
     */
    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder() {
        }

        public Builder(CameraPosition position) {
            target = position.target;
            zoom = position.zoom;
            tilt = position.tilt;
            bearing = position.bearing;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            // Each call makes a new position, so one builder can produce several.
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
