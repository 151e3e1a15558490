/*
 * A LinearLayoutManager whose smooth scrolls take a fixed time per inch of travel, set by
 * MILLISECONDS_PER_INCH and converted to time per pixel with the screen density. Each
 * smoothScrollToPosition call builds a new LinearSmoothScroller with that speed, aims it at the
 * requested position and starts it. onLayoutChildren wraps the normal layout pass: an
 * IndexOutOfBoundsException is logged to CrashLogger and Analytics and then swallowed, so the app
 * does not crash. The three constructors only pass their arguments to LinearLayoutManager.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.loop_helper;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.meituan.android.qcsc.util.Analytics;
import com.meituan.qcs.c.android.app.log.CrashLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    /**
     * Time in milliseconds to scroll one inch, whatever the screen density. The support library's
     * own LinearSmoothScroller uses 25, so scrolls here move 16 times slower per pixel.
     */
    public static final float MILLISECONDS_PER_INCH = 400f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
            return;
        }
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(orientation), Byte.valueOf(reverseLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(orientation), Byte.valueOf(reverseLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
            return;
        }
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "");
            return;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       final int position) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, "");
            return;
        }

        // A new scroller is built for each call because a smooth scroller is tied to one target
        // and one run.
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(targetPosition)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                            return (PointF) PatchProxy.accessDispatch(new Object[]{new Integer(targetPosition)}, this, changeQuickRedirect, false, "");
                        }
                        // Only delegates; LinearSmoothScroller gets the direction from this layout
                        // manager, which as a LinearLayoutManager works it out from the target
                        // position and orientation.
                        return super.computeScrollVectorForPosition(targetPosition);
                    }

                    //This returns the milliseconds it takes to
                    //scroll one pixel.
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        if (PatchProxy.isSupport(new Object[]{displayMetrics}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                            return ((Float) PatchProxy.accessDispatch(new Object[]{displayMetrics}, this, changeQuickRedirect, false, "")).floatValue();
                        }
                        // Turns the per-inch time into time per pixel. At densityDpi 480 this
                        // gives 400 / 480 ≈ 0.83 ms per pixel, so a 480-pixel (one-inch) scroll
                        // lasts about 400 ms on any density.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }
                };

        // The target must be set before startSmoothScroll, which begins scrolling toward it.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{recycler, state}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recycler, state}, this, changeQuickRedirect, false, "");
            return;
        }
        // RecyclerView throws IndexOutOfBoundsException here when its view state and the adapter's
        // items no longer match.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ex) {
            CrashLogger.Instance.logException(ex,
                    "com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.loop_helper.SpeedyLinearLayoutManager",
                    "com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.loop_helper.SpeedyLinearLayoutManager.onLayoutChildren(android.support.v7.widget.RecyclerView$Recycler,android.support.v7.widget.RecyclerView$State)");
            // After logging, the exception is not rethrown, so this layout pass ends early and
            // does not crash the app.
            Analytics.log("SpeedyLinearLayoutManager", "Inconsistency detected");
        }
    }
}
