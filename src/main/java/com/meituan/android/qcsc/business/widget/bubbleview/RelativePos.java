/*
 * Holds a bubble's placement relative to its anchor as one int code per axis, and reduces that
 * pair to a single BubbleGeometry.Direction. Both fields are public and can be set, so
 * getDirection reflects whatever values are current when it is called.
 */
package com.meituan.android.qcsc.business.widget.bubbleview;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class RelativePos {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Horizontal codes run from 0 to 4, but isHorizontal treats only RIGHT and LEFT as attached,
     * so NONE, CENTER and BOTH leave that axis free. The vertical codes below follow the same rule
     * with DOWN and UP.
     */
    public static final int HORIZONTAL_NONE = 0;
    public static final int HORIZONTAL_RIGHT = 1;
    public static final int HORIZONTAL_LEFT = 2;
    public static final int HORIZONTAL_CENTER = 3;
    public static final int HORIZONTAL_BOTH = 4;


    public static final int VERTICAL_NONE = 0;
    public static final int VERTICAL_DOWN = 1;
    public static final int VERTICAL_UP = 2;
    public static final int VERTICAL_CENTER = 3;
    public static final int VERTICAL_BOTH = 4;
    public int horizontalPos = 0;
    public int verticalPos = 0;

    /**
     * These are source-retention markers only: they are gone after compilation, so any int still
     * reaches the constructor and setters.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RelativeH {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RelativeV {
    }


    public RelativePos(@RelativeH int horizontalPos, @RelativeV int verticalPos) {
        this.horizontalPos = horizontalPos;
        this.verticalPos = verticalPos;
    }

    public final int getHorizontalPos() {
        return horizontalPos;
    }

    public final void setHorizontalPos(int horizontalPos) {
        this.horizontalPos = horizontalPos;
    }

    public final int getVerticalPos() {
        return verticalPos;
    }

    public final void setVerticalPos(int verticalPos) {
        this.verticalPos = verticalPos;
    }

    //是否水平依附
    public boolean isHorizontal() {
        return (horizontalPos == HORIZONTAL_RIGHT || horizontalPos == HORIZONTAL_LEFT);
    }

    //是否垂直依附
    public boolean isVertical() {
        return (verticalPos == VERTICAL_DOWN || verticalPos == VERTICAL_UP);
    }

    /**
     * A direction comes back only when exactly one axis is attached: (LEFT, CENTER) gives Left,
     * (BOTH, DOWN) gives Down, and (LEFT, UP) attaches both axes and returns None.
     */
    public final BubbleGeometry.Direction getDirection() {
        if (isHorizontal() && !isVertical()) {
            if (horizontalPos == HORIZONTAL_LEFT) {
                return BubbleGeometry.Direction.Left;
            } else if (horizontalPos == HORIZONTAL_RIGHT) {
                return BubbleGeometry.Direction.Right;
            }
        }
        if (!isHorizontal() && isVertical()) {
            if (verticalPos == VERTICAL_UP) {
                return BubbleGeometry.Direction.Up;
            } else if (verticalPos == VERTICAL_DOWN) {
                return BubbleGeometry.Direction.Down;
            }
        }
        return BubbleGeometry.Direction.None;
    }

}
