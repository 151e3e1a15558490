/*
 * Routes each touch event on a view to an optional gesture listener and then an optional plain
 * touch listener. It returns true if either one consumed the event, then stores the event's x and
 * y on the owning component.
 */
package com.sankuai.waimai.machpro.component;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressLint("ClickableViewAccessibility")
public class ComponentTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Either listener may be null and can be replaced at any time through the setters.
     */
    public GestureTouchListener gestureListener;
    public View.OnTouchListener touchListener;
    public MPComponent component;

    public ComponentTouchListener(MPComponent component) {
        Object[] args = {component};
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1355451)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1355451);
            return;
        }
        this.component = component;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Object[] args = {v, event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2390111)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2390111);
        }
        boolean hasProcessed = false;
        if (gestureListener != null) {
            // |= does not short-circuit, so the touch listener still runs after the gesture
            // listener consumes the event.
            hasProcessed |= gestureListener.onTouch(v, event);
        }
        if (touchListener != null) {
            hasProcessed |= touchListener.onTouch(v, event);
        }
        // Coordinates are stored for every event, consumed or not; component must be non-null
        // here, or this throws.
        component.setTouchX(event.getX());
        component.setTouchY(event.getY());
        return hasProcessed;
    }

    public GestureTouchListener getGestureListener() {
        return gestureListener;
    }

    public void setGestureListener(GestureTouchListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
