/*
 * Tracks one gesture at a time in static fields fed by handle. ACTION_DOWN records the raw screen
 * position and starts a tap, a move past TAP_SLOP on either axis ends it, and ACTION_UP stores the
 * result for isLastGestureTap. Every overlay that passes events in shares this state.
 */
package com.meituan.android.uitool.utils;

import android.view.MotionEvent;

/**
 * Follows the gestures that reach the tool's overlays: where the last one went down and whether it
 * stayed a tap (no move beyond the slop).
 */
public class TouchEventUtils {

    /**
     * Measured in raw pixels, not dp: a move of 11px on either axis breaks the tap.
     */
    public static final int TAP_SLOP = 10;

    private static float downX;
    private static float downY;
    private static boolean tap;
    private static boolean lastGestureTap;

    public static void handle(MotionEvent ev) {
        if (ev == null) {
            return;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                tap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - downX) > TAP_SLOP || Math.abs(ev.getRawY() - downY) > TAP_SLOP) {
                    tap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                lastGestureTap = tap;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture counts as no tap.
                tap = false;
                lastGestureTap = false;
                break;
            default:
                break;
        }
    }

    public static void handleTouchEvent(MotionEvent ev) {
        handle(ev);
    }

    public static boolean isLastGestureTap() {
        return lastGestureTap;
    }

    public static float getDownX() {
        return downX;
    }

    public static float getDownY() {
        return downY;
    }
}
