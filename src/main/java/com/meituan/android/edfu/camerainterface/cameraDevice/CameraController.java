package com.meituan.android.edfu.camerainterface.cameraDevice;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.CameraSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the settings of the camera (facing, flash, zoom, ratio, preview and picture sizes) for
 * the camera view. The device engine that opens the camera and streams its frames is not in the
 * build: no device is found, so no sizes are supported, the zoom stays at 1 and a picture comes
 * back without data or bitmap.
 */
public class CameraController {
    public int facing;
    public int flash;
    public float zoom = 1.0f;
    public AspectRatio aspectRatio = AspectRatio.of(4, 3);
    public CameraSize previewSize;
    public CameraSize pictureSize;
    public String privacyToken;
    public boolean previewing;
    public boolean frameProcessing;
    public CameraDevice.PictureCallback pictureCallback;

    public void setPrivacyToken(String token) {
        this.privacyToken = token;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFlash() {
        return flash;
    }

    public float getMaxZoom() {
        return 1.0f;
    }

    public float getMinZoom() {
        return 1.0f;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * A zoom outside the device's range is refused.
     */
    public void setZoom(float zoom) {
        if (zoom >= getMinZoom() && zoom <= getMaxZoom()) {
            this.zoom = zoom;
        }
    }

    public List<CameraSize> getSupportedPreviewSizes() {
        return new ArrayList<>();
    }

    public List<CameraSize> getSupportedPictureSizes() {
        return new ArrayList<>();
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setPreviewSize(CameraSize previewSize) {
        this.previewSize = previewSize;
    }

    public CameraSize getPreviewSize() {
        return previewSize;
    }

    public void setPictureSize(CameraSize pictureSize) {
        this.pictureSize = pictureSize;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
        frameProcessing = false;
    }

    /**
     * Frames reach the processor only from a running preview of an open device.
     */
    public void startFrameProcessing() {
        frameProcessing = previewing;
    }

    public void setPictureCallback(CameraDevice.PictureCallback callback) {
        this.pictureCallback = callback;
    }

    /**
     * With no device the picture callback gets no data and no bitmap.
     */
    public void takePicture() {
        if (pictureCallback != null) {
            pictureCallback.onPictureTaken(null, null, null);
        }
    }
}
