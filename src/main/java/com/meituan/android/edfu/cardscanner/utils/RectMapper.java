package com.meituan.android.edfu.cardscanner.utils;

import android.graphics.Rect;

import com.meituan.android.edfu.camerainterface.camera.CameraSize;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * the definitions of the rect:
 * 1.absolute: original image rect on screen, the origin is on the left-top of the image ,
 * and so does the OES image
 * 2.preview: preview rect on screen, the origin is on the left-top of the preview,
 * and so does the OES image
 * <p>
 * the supporting logics:
 * 1.convert absolute rect to preview rect
 */

public class RectMapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Rect mapRectToPreview(Rect frame, CameraSize cameraSize, Rect absRect) {
        if (PatchProxy.isSupport(new Object[]{frame, cameraSize, absRect}, null, changeQuickRedirect, 1681260)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{frame, cameraSize, absRect}, null, changeQuickRedirect, 1681260);
        }
        // Scale from camera pixels to frame pixels, based on width alone, so the frame is assumed
        // to keep the camera's aspect ratio.
        float ratio = frame.width() * 1f / cameraSize.getWidth();
        //the origin of preview is the same with image(Left-Top)
        Rect previewRect = new Rect();
        // Subtracts the frame origin first and then divides by the ratio. For example, with a
        // 1080-wide frame and a 720-wide camera the ratio is 1.5, so left 300 with frame.left 0
        // becomes 200. Results are truncated toward zero.
        previewRect.left = (int) ((absRect.left - frame.left) / ratio);
        previewRect.right = (int) ((absRect.right - frame.left) / ratio);
        previewRect.top = (int) ((absRect.top - frame.top) / ratio);
        previewRect.bottom = (int) ((absRect.bottom - frame.top) / ratio);
        return previewRect;
    }
}
