/*
 * Holds at most one legacy Camera and passes camera operations to it. The held camera is set by
 * openById, openDefault or setCamera and cleared by release; open only returns it. Each forwarding
 * method checks for null first. Before a camera is held, or after release, calls do nothing and
 * the getters answer null or false. The platform calls can still throw when the camera is in the
 * wrong state.
 */
package com.meituan.android.privacy.interfaces.def;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.meituan.android.privacy.interfaces.CameraGuard;

import java.io.IOException;

/**
 * The camera guard handed out while no service factory is registered: it holds one Camera and
 * passes each call to it. While no camera is held every call does nothing and answers null or
 * false.
 */
public class DefaultCameraGuard implements CameraGuard {

    /**
     * This reference is replaced, not released, when openById, openDefault or setCamera is called
     * again.
     */
    public Camera camera;

    /**
     * The camera this guard holds, or null when none was opened.
     */
    @Override
    public Camera open() {
        return camera;
    }

    @Override
    public Camera openById(int cameraId) {
        // Camera.open throws when the camera cannot be opened; the assignment then does not happen
        // and the field keeps its old value.
        camera = Camera.open(cameraId);
        return camera;
    }

    @Override
    public Camera openDefault() {
        // Opens the platform default camera, the first back-facing one.
        camera = Camera.open();
        return camera;
    }

    @Override
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void addCallbackBuffer(byte[] callbackBuffer) {
        if (camera != null) {
            camera.addCallbackBuffer(callbackBuffer);
        }
    }

    @Override
    public void stopSmoothZoom() {
        if (camera != null) {
            camera.stopSmoothZoom();
        }
    }

    @Override
    public void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    @Override
    public void startFaceDetection() {
        if (camera != null) {
            camera.startFaceDetection();
        }
    }

    @Override
    public void setParameters(Camera.Parameters parameters) {
        if (camera != null) {
            camera.setParameters(parameters);
        }
    }

    @Override
    public Camera.Parameters getParameters() {
        // With no camera this returns null.
        return camera != null ? camera.getParameters() : null;
    }

    @Override
    public void stopFaceDetection() {
        if (camera != null) {
            camera.stopFaceDetection();
        }
    }

    @Override
    public void setDisplayOrientation(int degrees) {
        if (camera != null) {
            camera.setDisplayOrientation(degrees);
        }
    }

    @Override
    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    @Override
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public boolean enableShutterSound(boolean enabled) {
        // With no camera this answers false, and no shutter setting is changed.
        return camera != null && camera.enableShutterSound(enabled);
    }

    @Override
    public void setAutoFocusCallback(Camera.AutoFocusCallback cb) {
        if (camera != null) {
            // Starts an autofocus run that reports its result to cb, rather than only storing the
            // callback.
            camera.autoFocus(cb);
        }
    }

    @Override
    public void unlock() {
        if (camera != null) {
            camera.unlock();
        }
    }

    @Override
    public void setErrorCallback(Camera.ErrorCallback cb) {
        if (camera != null) {
            camera.setErrorCallback(cb);
        }
    }

    @Override
    public void setPreviewFrameRate(int rate) {
        if (camera == null) {
            return;
        }
        // Read-modify-write: the current parameters are fetched, the rate is changed and the whole
        // set is written back, so the other settings are kept.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFrameRate(rate);
        camera.setParameters(parameters);
    }

    @Override
    public void setPreviewCallback(Camera.PreviewCallback cb) {
        if (camera != null) {
            camera.setPreviewCallback(cb);
        }
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        if (camera != null) {
            camera.setPreviewTexture(surfaceTexture);
        }
    }

    @Override
    public void lock() {
        if (camera != null) {
            camera.lock();
        }
    }

    /**
     * Releases the held camera; the guard then holds none.
     */
    @Override
    public void release() {
        if (camera != null) {
            camera.release();
            // Clearing the field turns later calls into no-ops instead of calls on a released
            // camera.
            camera = null;
        }
    }

    @Override
    public void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(cb);
        }
    }

    @Override
    public void reconnect() throws IOException {
        if (camera != null) {
            camera.reconnect();
        }
    }

    @Override
    public void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
        if (camera != null) {
            camera.setFaceDetectionListener(listener);
        }
    }

    @Override
    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(cb);
        }
    }

    @Override
    public void takeJpegPicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                Camera.PictureCallback jpeg) {
        if (camera != null) {
            // Uses the three-argument platform overload, so there is no postview callback.
            camera.takePicture(shutter, raw, jpeg);
        }
    }

    @Override
    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                            Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        if (camera != null) {
            // The four-argument overload, which adds the postview callback.
            camera.takePicture(shutter, raw, postview, jpeg);
        }
    }
}
