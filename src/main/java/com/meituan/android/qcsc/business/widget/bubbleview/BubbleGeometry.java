package com.meituan.android.qcsc.business.widget.bubbleview;

/**
 * Geometry names of a bubble: the side its arrow points to.
 */
public class BubbleGeometry {

    public enum Direction {
        None, Left, Up, Right, Down
    }
}
