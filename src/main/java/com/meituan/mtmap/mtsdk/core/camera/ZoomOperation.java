package com.meituan.mtmap.mtsdk.core.camera;

/**
 * A camera operation for a change of the zoom level.
 */
public class ZoomOperation extends CameraOperation {
}
