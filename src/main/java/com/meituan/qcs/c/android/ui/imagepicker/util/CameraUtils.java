/*
 * Computes camera rotation angles and chooses a preview size. The two orientation methods read the
 * sensor's mounting angle and facing from Camera.getCameraInfo and combine them with a rotation in
 * degrees. getOptimalSize sorts sizes with the shared WIDTH_COMPARATOR and filters them by
 * isRatioClose against 4:3. Each method first returns PatchProxy's dispatched result when one is
 * registered in changeQuickRedirect.
 */
package com.meituan.qcs.c.android.ui.imagepicker.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils {

    public static final String NAME = "rowan";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final WidthComparator WIDTH_COMPARATOR = new WidthComparator();

    /**
     * 判断照片宽高比是否接近给定比例（误差不超过 0.2）
     *
     * @param size  {@link Camera.Size}
     * @param ratio 目标宽高比
     * @return 是否接近
     */
    public static boolean isRatioClose(Camera.Size size, float ratio) {
        if (PatchProxy.isSupport(new Object[]{size, new Float(ratio)}, null, changeQuickRedirect, 8658767)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{size, new Float(ratio)}, null, changeQuickRedirect, 8658767);
        }
        // E.g. 1280x960 gives 1.333 and passes, while 1920x1080 gives 1.778 and fails against
        // 1.33.
        return Math.abs(((float) size.width / size.height) - ratio) <= 0.2;
    }

    /**
     * Combines the sensor angle with the screen rotation; an unknown rotation value counts as 0
     * degrees.
     */
    @TargetApi(9)
    public static int getDisplayOrientation(Activity activity, int cameraId) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(cameraId)}, null, changeQuickRedirect, 7149069)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{activity, new Integer(cameraId)}, null, changeQuickRedirect, 7149069))
                    .intValue();
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            // Front previews are mirrored, so the sum is negated modulo 360; e.g. orientation 270
            // at screen 90 gives 0.
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            // Adding 360 keeps the value non-negative; e.g. orientation 90 at screen 270 gives
            // 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * The signs here are the reverse of getDisplayOrientation: the front camera subtracts the
     * device angle and the back camera adds it.
     */
    public static int getCameraOrientation(int cameraId, int degrees) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId), new Integer(degrees)}, null, changeQuickRedirect, 6251506)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(cameraId), new Integer(degrees)}, null, changeQuickRedirect, 6251506)).intValue();
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Rounds to the nearest multiple of 90, so 44 becomes 0, 50 becomes 90 and 359 becomes
        // 360, which the modulo below wraps.
        degrees = ((degrees + 45) / 90) * 90;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation - degrees + 360) % 360;
        } else { // back-facing
            result = (info.orientation + degrees) % 360;
        }
        return result;
    }

    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, int width) {
        if (PatchProxy.isSupport(new Object[]{sizes, new Integer(width)}, null, changeQuickRedirect, 6813803)) {
            return (Camera.Size) PatchProxy.accessDispatch(new Object[]{sizes, new Integer(width)}, null, changeQuickRedirect, 6813803);
        }
        // Sorts the caller's list in place, ascending by width.
        Collections.sort(sizes, WIDTH_COMPARATOR);
        Camera.Size result = null;
        for (Camera.Size size : sizes) {
            // The narrowest size strictly wider than width with a near 4:3 ratio wins; e.g. width
            // 600 over 640x480 and 800x600 picks 640x480.
            if (size.width > width && isRatioClose(size, 1.33F)) {
                result = size;
                break;
            }
        }
        if (result == null) {
            // Otherwise takes the widest size whatever its ratio, so sizes must not be empty.
            result = sizes.get(sizes.size() - 1);
        }
        return result;
    }

    public static class WidthComparator implements Comparator<Camera.Size> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, 8954102)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, 8954102)).intValue();
            }
            // Only width is compared, so sizes of equal width keep their list order under the
            // stable sort.
            if (lhs.width == rhs.width) {
                return 0;
            }
            if (lhs.width > rhs.width) {
                return 1;
            }
            return -1;
        }
    }
}
