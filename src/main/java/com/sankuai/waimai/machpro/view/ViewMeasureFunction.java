/*
 * Lets a Yoga node size itself by measuring the Android View held as its data: Yoga constraints
 * become MeasureSpecs, the view measures itself, and its measured size is packed back for Yoga.
 */
package com.sankuai.waimai.machpro.view;

import android.view.View;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

public class ViewMeasureFunction implements YogaMeasureFunction {

    /**
     * Maps each Yoga mode one-to-one onto a MeasureSpec mode, and any other mode, such as
     * UNDEFINED, onto UNSPECIFIED.
     */
    public final int toMeasureSpec(final YogaMeasureMode measureMode) {
        if (measureMode == YogaMeasureMode.AT_MOST) {
            return View.MeasureSpec.AT_MOST;
        } else if (measureMode == YogaMeasureMode.EXACTLY) {
            return View.MeasureSpec.EXACTLY;
        } else {
            return View.MeasureSpec.UNSPECIFIED;
        }
    }

    @Override
    public long measure(
            YogaNode node,
            float width,
            YogaMeasureMode widthMeasureMode,
            float height,
            YogaMeasureMode heightMeasureMode) {

        View view = (View) node.getData();
        // A node with no view, or holding a NoMeasureView, reports a 0x0 size without measuring
        // anything.
        if (view == null || view instanceof NoMeasureView) {
            return YogaMeasureOutput.make(0, 0);
        }

        // The int cast truncates the float size, so a width of 120.9 becomes a 120 px spec.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec((int) width, toMeasureSpec(widthMeasureMode));
        final int heightSpec =
                View.MeasureSpec.makeMeasureSpec((int) height, toMeasureSpec(heightMeasureMode));

        view.measure(widthSpec, heightSpec);

        return YogaMeasureOutput.make(view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
