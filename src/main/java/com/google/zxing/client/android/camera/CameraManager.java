package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera, shows its preview on a surface, hands single preview frames to a
 * handler and switches the torch. The framing rect is the centred square where codes are read.
 */
public final class CameraManager {

    public static final int MIN_FRAME_SIZE = 240;
    public static final int MAX_FRAME_SIZE = 1200;

    public final Context context;
    public Camera camera;
    public boolean previewing;
    public boolean torchOn;
    public Rect framingRect;
    public Handler previewHandler;
    public int previewMessage;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** Opens the camera and shows its preview on the holder's surface. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("Camera.open() failed to return object from driver");
        }
        camera = theCamera;
        theCamera.setPreviewDisplay(holder);
    }

    public synchronized void close() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
            framingRect = null;
            torchOn = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        previewHandler = null;
    }

    /**
     * Sends the next preview frame to handler as message what: arg1 width, arg2 height, obj the
     * frame's bytes (NV21, luminance first).
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera == null || !previewing) {
            return;
        }
        previewHandler = handler;
        previewMessage = what;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera frameCamera) {
                Handler target;
                int message;
                synchronized (CameraManager.this) {
                    target = previewHandler;
                    message = previewMessage;
                    previewHandler = null;
                }
                if (target != null && frameCamera != null) {
                    Camera.Size size = frameCamera.getParameters().getPreviewSize();
                    target.obtainMessage(message, size.width, size.height, data).sendToTarget();
                }
            }
        });
    }

    public synchronized boolean isTorchOn() {
        return torchOn;
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null || on == torchOn) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        torchOn = on;
    }

    /**
     * The centred square (5/8 of the screen's shorter side, kept between the min and max sizes)
     * where codes are read; null while the camera is closed.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            Point screen = screenResolution();
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            side = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, side));
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    public Point screenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
