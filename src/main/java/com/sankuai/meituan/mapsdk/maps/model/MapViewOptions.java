/*
 * Chainable settings for a map view; MapView.setMapViewOptions stores them and moves the camera
 * when a position is set. Defaults are no camera, the default zoom mode, GCJ02 coordinates and the
 * overseas map off.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;

/**
 * Options a map view starts with: the first camera position, the zoom scale and the coordinate
 * type of the positions it is given.
 */
public final class MapViewOptions {

    /**
     * Null means applying the options leaves the camera where it is.
     */
    private CameraPosition cameraPosition;
    private ZoomMode zoomMode = ZoomMode.DEFAULT;
    /**
     * Defaults to GCJ02, not to CoordinateType.DEFAULT.
     */
    private CoordinateType coordinateType = CoordinateType.GCJ02;
    private boolean overseasMapEnabled;

    public MapViewOptions setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        return this;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public MapViewOptions setZoomMode(ZoomMode zoomMode) {
        this.zoomMode = zoomMode;
        return this;
    }

    public ZoomMode getZoomMode() {
        return zoomMode;
    }

    public MapViewOptions setCoordinateType(CoordinateType coordinateType) {
        this.coordinateType = coordinateType;
        return this;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    public MapViewOptions setOverseasMapEnabled(boolean enabled) {
        this.overseasMapEnabled = enabled;
        return this;
    }

    public boolean isOverseasMapEnabled() {
        return overseasMapEnabled;
    }
}
