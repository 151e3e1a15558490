package com.meituan.android.paybase.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview. previewSize is the array of PayBaseCameraFragment.getPreviewSize:
 * the camera's preview width and height, then the view's width and height; bottomRatio is the
 * share of the screen height kept free under the preview.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    private final int[] previewSize;
    private final float bottomRatio;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Runnable onStarted;
    private boolean surfaceReady;
    private boolean previewing;

    public CameraPreviewView(Context context, int[] previewSize, float bottomRatio) {
        super(context);
        this.previewSize = previewSize;
        this.bottomRatio = bottomRatio;
        getHolder().addCallback(this);
    }

    /**
     * Hands the opened camera to the view; the preview starts as soon as the surface is there,
     * frames go to callback, and onStarted runs once the preview runs.
     */
    public void setCamera(Camera camera, Camera.PreviewCallback callback, Runnable onStarted) {
        this.camera = camera;
        this.previewCallback = callback;
        this.onStarted = onStarted;
        if (surfaceReady) {
            startPreview();
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void startPreview() {
        if (camera == null || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            return;
        }
        if (onStarted != null) {
            post(onStarted);
        }
    }

    public void stopPreview() {
        if (camera == null || !previewing) {
            return;
        }
        previewing = false;
        camera.setPreviewCallback(null);
        camera.stopPreview();
    }

    /**
     * Forgets the camera, which its owner releases.
     */
    public void detachCamera() {
        stopPreview();
        camera = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (previewSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The height never reaches into the share kept free under the preview.
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * (1 - bottomRatio));
        setMeasuredDimension(previewSize[2], Math.min(previewSize[3], maxHeight));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }
}
