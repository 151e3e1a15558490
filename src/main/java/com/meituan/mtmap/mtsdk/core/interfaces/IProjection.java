package com.meituan.mtmap.mtsdk.core.interfaces;

import android.graphics.PointF;

import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.VisibleRegion;

/**
 * The map core's side of the projection: the public Projection converts between map and screen through it.
 */
public interface IProjection {

    VisibleRegion getVisibleRegion();
    PointF toScreenLocation(LatLng latLng);
    PointF toProjectedMetersForLatLng(LatLng latLng);
    PointF toOpenGLLocation(LatLng latLng);
    LatLng fromScreenLocation(PointF screenLocation);
    LatLng fromProjectedMeters(PointF projectedMeters);
    double getMetersPerPixelAtLatitude(double lat, double zoomLevel);
    double getProjectedMetersPerPixel(double zoomLevel);
}
