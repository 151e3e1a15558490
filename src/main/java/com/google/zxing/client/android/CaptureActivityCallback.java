package com.google.zxing.client.android;

import android.os.Handler;

import com.google.zxing.client.android.camera.CameraManager;

/**
 * What a camera scan screen gives the code that decodes its frames.
 */
public interface CaptureActivityCallback {

    Handler getHandler();

    CameraManager getCameraManager();

    void onScanStart();

    void onScanFinish();
}
