package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.client.android.PlanarYuvSource;

import java.io.IOException;
import java.util.List;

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

    /**
     * The framing rect in the coordinates of a preview frame of the given size; null while the
     * camera is closed.
     */
    public synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        Rect framing = getFramingRect();
        if (framing == null) {
            return null;
        }
        Point screen = screenResolution();
        Rect rect = new Rect(framing);
        rect.left = rect.left * previewWidth / screen.x;
        rect.right = Math.min(previewWidth, rect.right * previewWidth / screen.x);
        rect.top = rect.top * previewHeight / screen.y;
        rect.bottom = Math.min(previewHeight, rect.bottom * previewHeight / screen.y);
        return rect;
    }

    /** The part of a preview frame inside the framing rect; null while the camera is closed. */
    public PlanarYuvSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);
        if (rect == null) {
            return null;
        }
        return new PlanarYuvSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }

    /** Sets the zoom back to none. */
    public synchronized void resetZoom() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported() && parameters.getZoom() != 0) {
            parameters.setZoom(0);
            camera.setParameters(parameters);
        }
    }

    /**
     * Zooms to the camera's zoom step nearest to ratio, in hundredths (200 is twice as large);
     * nothing when the camera can't zoom.
     */
    public synchronized void setZoomRatio(int ratio) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Integer> ratios = parameters.isZoomSupported() ? parameters.getZoomRatios() : null;
        if (ratios == null || ratios.isEmpty()) {
            return;
        }
        int best = 0;
        for (int i = 1; i < ratios.size() && i <= parameters.getMaxZoom(); i++) {
            if (Math.abs(ratios.get(i) - ratio) < Math.abs(ratios.get(best) - ratio)) {
                best = i;
            }
        }
        parameters.setZoom(best);
        camera.setParameters(parameters);
    }

    /** Puts the preview's minimum and maximum frame rate (x1000) into range; left as is while closed. */
    public synchronized void getPreviewFpsRange(int[] range) {
        if (camera != null) {
            camera.getParameters().getPreviewFpsRange(range);
        }
    }

    public Point screenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
