package com.sankuai.facepay.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

/**
 * The face-pay camera's helpers: turning a taken picture upright and showing the front camera's
 * preview the way the screen is held.
 */
public final class CameraUtils {
    private CameraUtils() {}

    /** The picture turned by the degrees; null stays null. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Turns the preview of the (front) camera to the screen's rotation. */
    public static void setCameraDisplayOrientation(Activity activity, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera.setDisplayOrientation(com.meituan.qcs.c.android.ui.imagepicker.util.CameraUtils.getDisplayOrientation(activity, i));
                return;
            }
        }
    }
}
