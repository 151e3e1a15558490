// Stands in for the Yoga layout library's com.facebook.yoga.YogaEdge (not served by the registry).
package com.facebook.yoga;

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
