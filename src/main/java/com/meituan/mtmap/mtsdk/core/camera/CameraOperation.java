package com.meituan.mtmap.mtsdk.core.camera;

import android.graphics.Point;

import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;

/**
 * One change of the map camera as the map core carries it out: its type and the values that
 * type reads.
 */
public abstract class CameraOperation {

    public enum OperationType {
        newCameraPosition, newCameraPositionWithPadding, changeCenter, changeGeoCenterZoom,
        newLatLngBoundsRect, newLatLngBoundsWithPixel, scrollBy, zoomTo, zoomBy, zoomIn, zoomOut
    }

    public OperationType operationType;
    public CameraPosition cameraPosition;
    public LatLng target;
    public LatLngBounds bounds;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int translateX;
    public int translateY;
    public float xPixel;
    public float yPixel;
    public double zoom;
    public double amount;
    public Point focus;

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }
}
