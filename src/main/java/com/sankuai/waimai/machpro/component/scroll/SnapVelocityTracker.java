package com.sankuai.waimai.machpro.component.scroll;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * The speed of the current drag of a paging scroll view, from the platform's velocity tracker:
 * a new gesture (ACTION_DOWN) starts from nothing; speeds are in pixels per second.
 */
public class SnapVelocityTracker {
    public VelocityTracker tracker;

    public void addMovement(MotionEvent ev) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tracker.clear();
        }
        tracker.addMovement(ev);
    }

    public float getXVelocity() {
        if (tracker == null) {
            return 0;
        }
        tracker.computeCurrentVelocity(1000);
        return tracker.getXVelocity();
    }
}
