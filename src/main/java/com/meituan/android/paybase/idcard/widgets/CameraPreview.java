package com.meituan.android.paybase.idcard.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v7.graphics.Palette;

import com.meituan.android.paybase.camera.CameraPreviewView;

import java.io.ByteArrayOutputStream;

/**
 * The capture screens' camera preview: at most once every SAMPLE_INTERVAL ms (chosen here) a
 * frame's palette goes to the PaletteHandler, which tells whether the light is enough.
 */
public class CameraPreview extends CameraPreviewView {

    public static final long SAMPLE_INTERVAL = 1000;

    private final PaletteHandler handler;
    private long lastSample;

    public CameraPreview(Context context, PaletteHandler handler) {
        super(context, null, 0);
        this.handler = handler;
    }

    public void setCamera(Camera camera, Runnable onStarted) {
        setCamera(camera, new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                long now = SystemClock.uptimeMillis();
                if (data == null || now - lastSample < SAMPLE_INTERVAL) {
                    return;
                }
                lastSample = now;
                Bitmap frame = toBitmap(data, camera.getParameters().getPreviewSize());
                if (frame != null) {
                    Palette.from(frame).generate(PaletteResultListener.create(handler));
                }
            }
        }, onStarted);
    }

    /**
     * A preview frame (NV21) as a small bitmap; null when it can't be read.
     */
    public static Bitmap toBitmap(byte[] data, Camera.Size size) {
        try {
            YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, size.width, size.height), 50, out);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), options);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
