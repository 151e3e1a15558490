/*
 * Declares a guard around a legacy android.hardware.Camera, with the whole interface annotated as
 * needing "Camera". Callers open a camera through open, openById or openDefault, then set
 * parameters, callbacks and a preview target. After that they start the preview, take pictures and
 * finally release the camera. setCamera accepts a Camera instance directly, and MediaRecorderGuard
 * accepts a CameraGuard through setCameraGuard.
 */
package com.meituan.android.privacy.interfaces;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

@RequiresPermission("Camera")
public interface CameraGuard {

    Camera open();

    /**
     * Opens the camera with the given id and keeps it in this guard.
     */
    Camera openById(int cameraId);

    /**
     * Opens the first back-facing camera and keeps it in this guard.
     */
    Camera openDefault();

    void addCallbackBuffer(byte[] callbackBuffer);

    void stopSmoothZoom();

    void cancelAutoFocus();

    void startFaceDetection();

    void setParameters(Camera.Parameters parameters);

    Camera.Parameters getParameters();

    void stopFaceDetection();

    void setDisplayOrientation(int degrees);

    void startPreview();

    void stopPreview();

    boolean enableShutterSound(boolean enabled);

    void setAutoFocusCallback(Camera.AutoFocusCallback cb);

    void unlock();

    void setCamera(Camera camera);

    void setErrorCallback(Camera.ErrorCallback cb);

    void setPreviewFrameRate(int rate);

    void setPreviewCallback(Camera.PreviewCallback cb);

    /**
     * setPreviewDisplay and setPreviewTexture are the two alternative preview targets, and either
     * may fail with IOException.
     */
    void setPreviewDisplay(SurfaceHolder holder) throws IOException;

    void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException;

    void lock();

    void release();

    void setOneShotPreviewCallback(Camera.PreviewCallback cb);

    void reconnect() throws IOException;

    void setFaceDetectionListener(Camera.FaceDetectionListener listener);

    void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb);

    /**
     * Takes three callbacks with no postview callback, unlike the four-callback takePicture that
     * follows.
     */
    void takeJpegPicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                         Camera.PictureCallback jpeg);

    void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                     Camera.PictureCallback postview, Camera.PictureCallback jpeg);
}
