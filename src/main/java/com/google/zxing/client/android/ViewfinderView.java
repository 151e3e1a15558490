/*
 * Draws a dark mask around the camera's framing rect and, while animating, a laser line that steps
 * down the rect, redrawing only the rect every 16 ms. Nothing is drawn until a camera manager is
 * set and reports a framing rect, which it does only while its camera is open. setCameraManager
 * starts the animation; stopAnimation ends it and resets the line so the next run starts at the
 * top.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

/**
 * Darkens the preview outside the camera's framing rect and moves a scan line down the rect
 * while it animates.
 */
public final class ViewfinderView extends View {

    public static final long ANIMATION_DELAY = 16L;
    public static final int SCAN_LINE_STEP = 6;
    public static final int SCAN_LINE_HEIGHT = 4;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public CameraManager cameraManager;
    public boolean animating = true;
    /**
     * -1 lies above the framing rect whenever frame.top is at least 0, so the first animated draw
     * moves the line to frame.top.
     */
    public int scanLineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        animating = true;
        invalidate();
    }

    public void stopAnimation() {
        animating = false;
        scanLineTop = -1;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(getResources().getColor(R.color.viewfinder_mask));
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The side and bottom pieces start one pixel past frame.right and frame.bottom, so the
        // rect's right column and bottom row stay unmasked.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (animating) {
            // The line goes back to the top when it is outside the rect or its band would pass
            // frame.bottom. For example, with top 500 and bottom 1100 it runs 500, 506, … 1094,
            // 1100, and the next draw puts it back at 500.
            if (scanLineTop < frame.top || scanLineTop > frame.bottom - SCAN_LINE_HEIGHT) {
                scanLineTop = frame.top;
            } else {
                scanLineTop += SCAN_LINE_STEP;
            }
            paint.setColor(getResources().getColor(R.color.viewfinder_laser));
            canvas.drawRect(frame.left, scanLineTop, frame.right, scanLineTop + SCAN_LINE_HEIGHT, paint);
            // Only the rect is invalidated, so onDraw runs again and moves the line; the loop ends
            // once animating is false.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
