package com.meituan.mtmap.rendersdk;

/**
 * A rectangle as the render SDK takes it: its south-west and north-east corners.
 */
public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
