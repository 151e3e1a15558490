package com.sankuai.meituan.mapsdk.maps;

/**
 * The gesture that moved the camera: NONE when code moved it.
 */
public enum CameraMapGestureType {
    NONE,
    PAN,
    ZOOM,
    ROTATE,
    TILT
}
