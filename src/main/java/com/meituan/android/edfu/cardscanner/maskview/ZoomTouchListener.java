/*
 * Turns a two-finger pinch on a view into a scale factor offered to a ZoomListener. It tracks the
 * first two pointers, and once both are down it records the gap between them. Each two-pointer
 * move then multiplies baseScale by the current gap over that recorded gap. A value is kept only
 * if the listener accepts it, and each finger lift rebases baseScale to the kept scale so the next
 * pinch continues from it.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

public class ZoomTouchListener implements View.OnTouchListener {
    /**
     * Gap between the pointers when both tracked fingers became down; it is the divisor for every
     * move in the current pinch.
     */
    public float initialDistance;
    public float[] touchX = new float[2];
    public float[] touchY = new float[2];
    public float scale;
    /**
     * Scale at the start of the current pinch, while scale holds the last value the listener
     * accepted.
     */
    public float baseScale;
    public boolean[] pointerDown = new boolean[2];
    public ZoomListener listener;

    public ZoomTouchListener(float initialScale, @NonNull ZoomListener listener) {
        this.scale = initialScale;
        this.baseScale = this.scale;
        this.listener = listener;
    }

    public final void recordInitialDistance() {
        if (pointerDown[0] && pointerDown[1]) {
            initialDistance = getPointerDistance();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int index;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: // first finger down
                pointerDown[0] = true;
                touchX[0] = event.getX(0);
                touchY[0] = event.getY(0);
                recordInitialDistance();
                break;
            case MotionEvent.ACTION_UP: // last finger up
                pointerDown[0] = false;
                pointerDown[1] = false;
                baseScale = scale;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // second and subsequent finger down
                index = event.getActionIndex();
                // Only pointer indices 0 and 1 have slots, so a third finger is ignored.
                if (index < 2) {
                    pointerDown[index] = true;
                    touchX[index] = event.getX(index);
                    touchY[index] = event.getY(index);
                    recordInitialDistance();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: // second and subsequent finger up
                index = event.getActionIndex();
                if (index < 2) {
                    pointerDown[index] = false;
                    baseScale = scale;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    // update new points
                    touchX[0] = event.getX(0);
                    touchY[0] = event.getY(0);
                    touchX[1] = event.getX(1);
                    touchY[1] = event.getY(1);
                    if (pointerDown[0] && pointerDown[1]) {
                        float currentDistance = getPointerDistance();
                        // For example, a gap going from 200 px to 300 px with baseScale 1.0 gives
                        // 1.5; after a lift rebases baseScale to 1.5, a pinch from 100 px to 50 px
                        // gives 0.75.
                        float newScale = currentDistance / initialDistance * baseScale;
                        // A rejected value leaves scale unchanged, so the next move is again
                        // computed from baseScale.
                        if (listener.onScale(newScale)) {
                            scale = newScale;
                        }
                    }
                }
                break;
        }
        // consume all touch events
        return true;
    }

    public final float getPointerDistance() {
        // Euclidean distance between the two stored points, e.g. (0,0) and (3,4) give 5.
        float distance = (float) Math.sqrt(Math.pow(touchX[1] - touchX[0], 2) + Math.pow(touchY[1] - touchY[0], 2));
        return distance;
    }
}
