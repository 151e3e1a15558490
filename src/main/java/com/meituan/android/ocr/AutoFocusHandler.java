/*
 * Singleton Camera.AutoFocusCallback that forwards every autofocus result, with its success flag
 * and camera, to the static PayBaseCameraFragment.onAutoFocusResult, so one shared stateless
 * instance can be passed to the camera.
 */
package com.meituan.android.ocr;

import android.hardware.Camera;
import com.meituan.android.paybase.camera.PayBaseCameraFragment;

public final class AutoFocusHandler implements Camera.AutoFocusCallback {
    public static final AutoFocusHandler instance = new AutoFocusHandler();

    private AutoFocusHandler() {
    }

    public static Camera.AutoFocusCallback getInstance() {
        return instance;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        PayBaseCameraFragment.onAutoFocusResult(success, camera);
    }
}
