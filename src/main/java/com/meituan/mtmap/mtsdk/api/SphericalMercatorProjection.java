package com.meituan.mtmap.mtsdk.api;

import com.meituan.mtmap.mtsdk.api.model.LatLng;

/**
 * The spherical mercator projection onto a square world of the given width: x grows eastward
 * from 180°W, y grows southward from the top edge.
 */
public class SphericalMercatorProjection {

    public final double worldWidth;

    public SphericalMercatorProjection(double worldWidth) {
        this.worldWidth = worldWidth;
    }

    public Point toPoint(LatLng latLng) {
        double x = latLng.longitude / 360 + 0.5;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + 0.5;
        return new Point(x * worldWidth, y * worldWidth);
    }

    public LatLng toLatLng(Point point) {
        double x = point.x / worldWidth - 0.5;
        double lng = x * 360;
        double y = 0.5 - point.y / worldWidth;
        double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-y * 2 * Math.PI)) * 2);
        return new LatLng(lat, lng);
    }
}
