package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Point;

/**
 * Converts between points on the earth and pixels of the map view, for a camera and a view
 * size, in the Web Mercator projection (256 pixels per tile side at zoom 0). Tilt and bearing
 * are not taken into account.
 */
public final class Projection {

    public static final double TILE_SIZE = 256.0;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    public Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    /**
     * World pixel x of the longitude at the zoom.
     */
    public static double lngToX(double longitude, float zoom) {
        return (longitude + 180.0) / 360.0 * worldSize(zoom);
    }

    /**
     * World pixel y of the latitude at the zoom.
     */
    public static double latToY(double latitude, float zoom) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    public static double xToLng(double x, float zoom) {
        return x / worldSize(zoom) * 360.0 - 180.0;
    }

    public static double yToLat(double y, float zoom) {
        double n = Math.PI - 2.0 * Math.PI * y / worldSize(zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    public Point toScreenLocation(LatLng latLng) {
        double cx = lngToX(camera.target.longitude, camera.zoom);
        double cy = latToY(camera.target.latitude, camera.zoom);
        double x = lngToX(latLng.longitude, camera.zoom) - cx + width / 2.0;
        double y = latToY(latLng.latitude, camera.zoom) - cy + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double cx = lngToX(camera.target.longitude, camera.zoom);
        double cy = latToY(camera.target.latitude, camera.zoom);
        double x = cx + point.x - width / 2.0;
        double y = cy + point.y - height / 2.0;
        return new LatLng(yToLat(y, camera.zoom), xToLng(x, camera.zoom));
    }

    /**
     * The part of the earth the view shows.
     */
    public LatLngBounds getVisibleBounds() {
        LatLng northWest = fromScreenLocation(new Point(0, 0));
        LatLng southEast = fromScreenLocation(new Point(width, height));
        return new LatLngBounds(new LatLng(southEast.latitude, northWest.longitude),
                new LatLng(northWest.latitude, southEast.longitude));
    }

    /**
     * The corners of the view on the earth: far left is the view's top left pixel, near right its
     * bottom right one.
     */
    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, getVisibleBounds());
    }

    /**
     * Meters one pixel covers at the camera target.
     */
    public float getScalePerPixel() {
        double metersPerPixelAtEquator = 2 * Math.PI * 6378137.0 / worldSize(camera.zoom);
        return (float) (metersPerPixelAtEquator * Math.cos(Math.toRadians(camera.target.latitude)));
    }
}
