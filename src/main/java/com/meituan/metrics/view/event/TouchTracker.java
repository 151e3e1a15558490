/*
 * Keeps only the latest touch sequence: a down replaces the record, a move marks it moved once the
 * finger passes the touch slop, and an up or cancel stamps its end time. Readers get the record
 * through getLastTouch, and the field is volatile, so a record replaced on one thread is seen by
 * the others.
 */
package com.meituan.metrics.view.event;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Follows the touches of the watched pages and keeps the last one.
 */
public class TouchTracker {

    private static final TouchTracker INSTANCE = new TouchTracker();

    private volatile TouchRecord lastTouch;

    public static TouchTracker getInstance() {
        return INSTANCE;
    }

    public TouchRecord getLastTouch() {
        return lastTouch;
    }

    public void onTouchEvent(Activity activity, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = new TouchRecord(activity == null ? "" : activity.getClass().getName(),
                        ev.getRawX(), ev.getRawY(), ev.getEventTime());
                break;
            case MotionEvent.ACTION_MOVE:
                TouchRecord touch = lastTouch;
                if (touch != null && !touch.moved) {
                    // Without an activity there is no ViewConfiguration to ask, so a fixed slop of
                    // 8 pixels is used; once moved is true this check is skipped.
                    int slop = activity == null ? 8 : ViewConfiguration.get(activity).getScaledTouchSlop();
                    touch.moved = Math.abs(ev.getRawX() - touch.x) > slop || Math.abs(ev.getRawY() - touch.y) > slop;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (lastTouch != null) {
                    lastTouch.upTime = ev.getEventTime();
                }
                break;
            default:
                break;
        }
    }
}
