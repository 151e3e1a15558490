package com.google.zxing.client.android;

import android.content.Context;

import com.google.zxing.client.android.camera.CameraManager;

/**
 * Switches the torch from the ambient light while the scan screen is in front, through a
 * {@link LightSensorListener}.
 */
public final class AmbientLightManager {

    public final LightSensorListener listener;

    public AmbientLightManager(Context context) {
        this.listener = new LightSensorListener(context);
    }

    public void start(CameraManager cameraManager) {
        listener.start(cameraManager);
    }

    public void stop() {
        listener.stop();
    }
}
