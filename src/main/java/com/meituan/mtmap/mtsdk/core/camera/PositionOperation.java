package com.meituan.mtmap.mtsdk.core.camera;

/**
 * A camera operation for a move of the camera to a position or centre.
 */
public class PositionOperation extends CameraOperation {
}
