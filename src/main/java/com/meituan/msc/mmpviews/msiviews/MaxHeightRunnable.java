/*
 * Second step of LayoutRunnable when an auto-height child grows past its CSS max-height. It first
 * tries scrollEditText with the original layoutRunnable height, and only when that scrolls nothing
 * does it measure the child to exactly the max height and resize it from its current top-left.
 * Here height is the clamp and width is the child's measured width, unlike layoutRunnable.width.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.view.View;

public class MaxHeightRunnable implements Runnable {
    public final LayoutRunnable layoutRunnable;
    public final int height;
    public final int width;

    @Override
    public void run() {
        if (!MsiViewGroup.scrollEditText(layoutRunnable.group, layoutRunnable.height)) {
            layoutRunnable.child.measure(View.MeasureSpec
                    .makeMeasureSpec(layoutRunnable.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            layoutRunnable.child.layout(layoutRunnable.child.getLeft(),
                layoutRunnable.child.getTop(),
                layoutRunnable.child.getLeft() + width,
                layoutRunnable.child.getTop() + height);
            layoutRunnable.child.invalidate();
        }
    }

    public MaxHeightRunnable(LayoutRunnable layoutRunnable, int height,
                             int width) {
        this.layoutRunnable = layoutRunnable;
        this.height = height;
        this.width = width;
    }
}
