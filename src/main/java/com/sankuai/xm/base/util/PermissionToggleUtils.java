package com.sankuai.xm.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorPrivacyManager;
import android.os.Build;

/**
 * Whether a failure of the camera or microphone comes from the system's privacy toggle (Android
 * 12 on): the device has the toggle and the app holds the permission, so only the toggle can
 * have kept the sensor from it.
 */
public class PermissionToggleUtils {

    public static boolean isCameraToggleOff(Context context) {
        return isToggleOff(context, SensorPrivacyManager.Sensors.CAMERA, Manifest.permission.CAMERA);
    }

    public static boolean isMicToggleOff(Context context) {
        return isToggleOff(context, SensorPrivacyManager.Sensors.MICROPHONE, Manifest.permission.RECORD_AUDIO);
    }

    private static boolean isToggleOff(Context context, int sensor, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        SensorPrivacyManager manager = context.getSystemService(SensorPrivacyManager.class);
        return manager != null && manager.supportsSensorToggle(sensor)
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
