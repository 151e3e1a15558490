package com.google.zxing.client.android.camera;

/**
 * How the torch is driven while scanning: never, always, or from the ambient light.
 */
public enum FlashMode {
    OFF,
    ON,
    AUTO
}
