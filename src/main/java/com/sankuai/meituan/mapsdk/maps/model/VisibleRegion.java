package com.sankuai.meituan.mapsdk.maps.model;

/**
 * The four corners of the part of the earth a map view shows (far is the top edge of the view,
 * near the bottom), with the bounds that hold them.
 */
public final class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }

    public LatLng getFarLeft() {
        return farLeft;
    }

    public LatLng getNearRight() {
        return nearRight;
    }

    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }
}
