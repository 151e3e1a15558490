package com.meituan.android.edfu.edfucamera.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.CameraSize;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraController;
import com.meituan.android.edfu.edfucamera.argorithm.FrameCallback;

/**
 * The camera preview of the card scanner: the screen sets facing, flash, ratio and sizes here and
 * starts and stops the preview with the page. The settings go to its {@link CameraController};
 * the device engine and GL previewer behind it are not in the build, so no frame reaches the
 * frame processor.
 */
public class EdfuCameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    public final CameraController cameraController = new CameraController();
    public boolean adjustViewBounds;
    public boolean fullScreenWidth;
    public boolean fullScreenHeight;
    public FrameCallback frameProcessor;

    public EdfuCameraView(Context context) {
        this(context, null);
    }

    public EdfuCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdfuCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrivacyToken(String token) {
        cameraController.setPrivacyToken(token);
    }

    public void setFlash(int flash) {
        cameraController.setFlash(flash);
    }

    public int getFlash() {
        return cameraController.getFlash();
    }

    /**
     * A relayout is requested only when the flag changes.
     */
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (this.adjustViewBounds != adjustViewBounds) {
            this.adjustViewBounds = adjustViewBounds;
            requestLayout();
        }
    }

    /**
     * Lets the preview fill the view's width and height.
     */
    public void setFullScreen(boolean width, boolean height) {
        this.fullScreenWidth = width;
        this.fullScreenHeight = height;
        requestLayout();
    }

    public void setFacing(int facing) {
        cameraController.setFacing(facing);
    }

    public int getFacing() {
        return cameraController.getFacing();
    }

    /**
     * An equal ratio returns early, without a relayout.
     */
    public void setAspectRatio(AspectRatio ratio) {
        if (ratio.equals(cameraController.getAspectRatio())) {
            return;
        }
        cameraController.setAspectRatio(ratio);
        requestLayout();
    }

    public CameraSize getPreviewSize() {
        return cameraController.getPreviewSize();
    }

    public void setPreviewSize(CameraSize size) {
        cameraController.setPreviewSize(size);
    }

    public void setCameraDataProcessor(FrameCallback processor) {
        this.frameProcessor = processor;
    }

    public CameraController getCameraController() {
        return cameraController;
    }

    public void startPreview() {
        cameraController.startPreview();
    }

    public void stopPreview() {
        cameraController.stopPreview();
    }

    /**
     * Stops the preview and tells the frame processor that it is done.
     */
    public void release() {
        cameraController.stopPreview();
        if (frameProcessor != null) {
            frameProcessor.onDestroy();
            frameProcessor = null;
        }
    }
}
