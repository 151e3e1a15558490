package com.meituan.mtmap.mtsdk.core.camera;

/**
 * A camera operation for a fit of the camera to bounds with paddings.
 */
public class BoundsPixelOperation extends CameraOperation {
}
