package com.meituan.msc.uimanager;

import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Finds the page view that a touch lands on, as React Native's helper of this name does: the
 * deepest view under the point, children taken from the top of the drawing order, then its
 * closest ancestor that is a page view (its id is its tag, as {@link NativeViewHierarchyManager}
 * sets it).
 */
public class TouchTargetHelper {

    /**
     * The tag of the page view under the point, given in the group's coordinates; the group's own
     * id when no page view under it is hit.
     */
    public static int findTargetTagForTouch(float eventX, float eventY, ViewGroup viewGroup) {
        View target = findTouchTargetView(eventX, eventY, viewGroup);
        while (target != null && target.getId() <= 0) {
            ViewParent parent = target.getParent();
            target = parent instanceof View ? (View) parent : null;
        }
        return target != null ? target.getId() : viewGroup.getId();
    }

    /**
     * The same; React Native's helper also gives the point in the hit view's coordinates and that
     * view's own id through {@code viewCoords} and {@code nativeViewTag}, which no caller here
     * reads, so they are left as given.
     */
    public static int findTargetTagForTouch(float eventX, float eventY, ViewGroup viewGroup,
                                            @Nullable float[] viewCoords, @Nullable int[] nativeViewTag) {
        return findTargetTagForTouch(eventX, eventY, viewGroup);
    }

    private static View findTouchTargetView(float x, float y, ViewGroup viewGroup) {
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            float[] point = {x + viewGroup.getScrollX() - child.getLeft(), y + viewGroup.getScrollY() - child.getTop()};
            Matrix matrix = child.getMatrix();
            if (!matrix.isIdentity()) {
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                inverse.mapPoints(point);
            }
            if (point[0] >= 0 && point[0] < child.getWidth() && point[1] >= 0 && point[1] < child.getHeight()) {
                return child instanceof ViewGroup ? findTouchTargetView(point[0], point[1], (ViewGroup) child) : child;
            }
        }
        return viewGroup;
    }
}
