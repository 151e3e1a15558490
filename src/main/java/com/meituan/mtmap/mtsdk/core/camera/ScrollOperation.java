package com.meituan.mtmap.mtsdk.core.camera;

/**
 * A camera operation for a scroll of the camera by pixels.
 */
public class ScrollOperation extends CameraOperation {
}
