package com.meituan.android.msc.yoga;

/**
 * A side of a node's box, or a group of sides (horizontal, vertical, all).
 */
public enum YogaEdge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    START,
    END,
    HORIZONTAL,
    VERTICAL,
    ALL
}
