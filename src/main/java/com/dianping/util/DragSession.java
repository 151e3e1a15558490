/*
 * Turns touches on one View into drag starts reported to a DragCallback. The constructor builds a
 * long-click listener and a touch listener that forward to handleLongClick and handleTouch.
 * attachListeners installs them on the view and detachListeners clears them. handleTouch keeps the
 * last down or drag-start position in downX and downY, which getTouchPoint hands out. The dragging
 * flag blocks repeated mouse-drag callbacks until the gesture ends.
 */
package com.dianping.util;

import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DragSession {

    // hot-patch hook (Robust)
    public static ChangeQuickRedirect changeQuickRedirect;

    public View view;

    public DragCallback callback;

    /**
     * Set from the callback's answer when a mouse move starts a drag, and cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    public boolean dragging;

    public int downX;

    public int downY;

    /**
     * Called on a long click and on a qualifying mouse move. Its return value is what the listener
     * returns, and for mouse moves it also becomes the dragging flag.
     */
    public interface DragCallback {
        boolean onViewTouch(View view, DragSession session);
    }

    public DragSession(View view, DragCallback callback) {
        Object[] args = {view, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13930941)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13930941);
            return;
        }
        // The listeners are built once here, so attachListeners and detachListeners set and clear
        // the same instances.
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return handleLongClick(v);
            }
        };
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return handleTouch(v, ev);
            }
        };
        this.view = view;
        this.callback = callback;
    }

    public void attachListeners() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4880163)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4880163);
            return;
        }
        view.setOnLongClickListener(longClickListener);
        view.setOnTouchListener(touchListener);
    }

    public void detachListeners() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11323677)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11323677);
            return;
        }
        view.setOnLongClickListener(null);
        view.setOnTouchListener(null);
    }

    public View.OnLongClickListener longClickListener;

    public View.OnTouchListener touchListener;

    public boolean handleTouch(View v, MotionEvent ev) {
        Object[] args = {v, ev};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13049600)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13049600);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only for a mouse move with the primary button held, when no drag
                // is running and the point moved since the last record. Example: down at (10, 20),
                // then a move at (10, 20) does nothing. A move to (12, 20) stores (12, 20) and
                // asks the callback; if it returns true, later moves are ignored until up or
                // cancel.
                if (MotionEventCompat.isFromSource(ev, InputDevice.SOURCE_MOUSE)
                        && (ev.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0
                        && !dragging
                        && (downX != x || downY != y)) {
                    downX = x;
                    downY = y;
                    return dragging = callback.onViewTouch(v, this);
                }
                break;
        }

        // Returning false leaves the event to the view's own touch handling, so normal clicks and
        // long clicks still happen.
        return false;
    }

    public void getTouchPoint(Point outPoint) {
        Object[] args = {outPoint};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5179632)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5179632);
            return;
        }
        // Copies the last down or drag-start position, in the view-local coordinates given by getX
        // and getY, into the caller's point.
        outPoint.set(downX, downY);
    }

    public boolean handleLongClick(View v) {
        Object[] args = {v};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6785011)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6785011);
        }
        // The callback's answer becomes the long-click result, so true consumes the long click.
        return callback.onViewTouch(v, this);
    }
}
