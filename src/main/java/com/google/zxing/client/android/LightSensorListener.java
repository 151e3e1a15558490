/*
 * Switches the camera torch on in dim light and off in bright light while the flash mode is AUTO.
 * start stores the CameraManager and, if a light sensor exists, registers this listener through
 * SensorManagerHook. stop unregisters it and clears both references. Each reading is compared with
 * two thresholds, and a reading between them leaves the torch as it is.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.camera.FlashMode;
import com.meituan.android.privacy.aop.SensorManagerHook;

public final class LightSensorListener implements SensorEventListener {

    public final Context context;
    public CameraManager cameraManager;
    public Sensor lightSensor;

    /**
     * Nothing changes between 45 and 450 lux. A reading of 100 lux keeps whatever torch state the
     * last extreme reading set, so small swings near one cutoff do not toggle the torch.
     */
    public static final float LOW_LIGHT_THRESHOLD = 45.0f;
    public static final float HIGH_LIGHT_THRESHOLD = 450.0f;

    public LightSensorListener(Context context) {
        this.context = context;
    }

    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        // The flash mode is checked only when start is called, so switching to AUTO later has no
        // effect until start runs again.
        if (PreferenceFlags.flashMode == FlashMode.AUTO) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            lightSensor = SensorManagerHook.getDefaultSensor(sensorManager, Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                SensorManagerHook.registerListener(sensorManager, this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stop() {
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            SensorManagerHook.unregisterListener(sensorManager, this);
            cameraManager = null;
            lightSensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float ambientLightLux = event.values[0];
        if (cameraManager != null) {
            if (ambientLightLux <= LOW_LIGHT_THRESHOLD) {
                cameraManager.setTorch(true);
            } else if (ambientLightLux >= HIGH_LIGHT_THRESHOLD) {
                cameraManager.setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

}
