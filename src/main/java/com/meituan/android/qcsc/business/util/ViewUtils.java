/*
 * Builds a synthetic touch cancel so that a view drops the gesture it is tracking.
 */
package com.meituan.android.qcsc.business.util;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Utils methods for view's operations.
 */
public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Sends a cancel event to the view at the anchor's screen position
    public static void cancelTouchEvent(View view, View anchor) {
        if (PatchProxy.isSupport(new Object[]{view, anchor}, null, changeQuickRedirect, 4269271)) {
            PatchProxy.accessDispatch(new Object[]{view, anchor}, null, changeQuickRedirect, 4269271);
        } else if (view != null && anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Down and event time are both the current uptime, so the event has zero duration.
            // location holds the anchor's top-left corner in screen pixels. Action 3 is
            // MotionEvent.ACTION_CANCEL and metaState is 0.
            view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 3, (float) location[0], (float) location[1], 0));
        }
    }
}
