/*
 * Deferred sizing step for the child of an MsiViewGroup, posted by onViewLayout with the group's
 * width and height at that moment. Under native layout it measures the child, with a free height
 * when autoHeight is on. It then lays the child out unless an auto-height input leaves that to the
 * group. When the measured height differs from the given one, it either resizes the group
 * directly, hands off to MaxHeightRunnable for a CSS max-height clamp, or reports the new height.
 * Without native layout it forces the child to exactly the given size.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.view.View;

import org.json.JSONObject;

public class LayoutRunnable implements Runnable {
    public final MsiViewGroup group;
    /**
     * Group height captured when posted; under autoHeight it is compared with the child's measured
     * height to decide whether anything changed.
     */
    public final int height;
    public final View child;
    public final int width;

    @Override
    public void run() {
        if (MsiViewGroup.checkNativeLayout(group)) {
            int childWidthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // With autoHeight the child picks its own height (UNSPECIFIED); otherwise it gets
            // exactly the captured height.
            int childHeightMeasureSpec =
                MsiViewGroup.getAutoHeight(group) ? View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            boolean disableMinMaxListHeight =
                MsiViewGroup.checkMinMaxHeightDisabled(group);

            // The child is laid out here only when it is not an auto-height EditText or
            // MarkdownView, or when min/max handling is off; otherwise the group's onLayout places
            // it.
            if (!group.hasAutoHeightInput() || disableMinMaxListHeight) {
                // With autoHeight the new measured size is applied from the current top-left, e.g.
                // left 0 and childWidth 360 give right 360; otherwise the existing bounds are
                // kept.
                int right = MsiViewGroup.getAutoHeight(group) ? child
                    .getLeft() + childWidth : child.getRight();
                int bottom = MsiViewGroup.getAutoHeight(group) ? child
                    .getTop() + childHeight : child.getBottom();

                child.layout(child.getLeft(), child.getTop(), right, bottom);
                if (!MsiViewGroup.getSkipInvalidate(group)) {
                    child.invalidate();
                }
            }

            // Example: posted with height 100 and the child measures 140, so one of the three
            // branches below runs; equal heights end the run here.
            if (MsiViewGroup.getAutoHeight(group) && childHeight != height) {
                // With min/max handling off, the group itself is resized to the child height
                // straight away and no height report is sent.
                if (disableMinMaxListHeight) {
                    group.measure(
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY));
                    group.layout(group.getLeft(), group.getTop(),
                        group.getRight(), group.getTop() + childHeight);
                    group.invalidate();
                    return;
                }

                JSONObject maxHeightStyle = MsiViewGroup
                    .getMaxHeightOf(group);
                // optInt defaults to Integer.MAX_VALUE, so without a maxHeight key the clamp never
                // triggers; needsHeightRecheck limits it to one post per line-count change.
                if (maxHeightStyle != null
                    && childHeight > maxHeightStyle.optInt("maxHeight", Integer.MAX_VALUE)
                    && group.needsHeightRecheck) {
                    int maxHeight = maxHeightStyle.optInt("maxHeight");

                    // Cleared before posting so another run while the clamp is pending does not
                    // post again; e.g. childHeight 300 with maxHeight 200 posts a clamp to 200.
                    group.needsHeightRecheck = false;
                    MsiViewGroup.getChildView(group).post(
                        new MaxHeightRunnable(this, maxHeight, childWidth));
                    return;
                }
                // send height changed
                MsiViewGroup.sendHeightChangedOf(group, childHeight);
            }
        } else {
            // Without native layout the child is fixed to exactly width by height and relaid at
            // its current bounds.
            child.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            child.layout(child.getLeft(), child.getTop(), child.getRight(),
                child.getBottom());
            if (!MsiViewGroup.getSkipInvalidate(group)) {
                child.invalidate();
            }
        }
    }

    public LayoutRunnable(MsiViewGroup group, int height, View child,
                          int width) {
        this.group = group;
        this.height = height;
        this.child = child;
        this.width = width;
    }
}
