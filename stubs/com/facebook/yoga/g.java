// Stands in for the Yoga layout library's node class (its shrunk name com.facebook.yoga.g; the
// native layout engine is not served by the registry): the computed layout of one node.
package com.facebook.yoga;

public class g {
    public float layoutX;
    public float layoutY;
    public float layoutWidth;
    public float layoutHeight;
    public final float[] padding = new float[YogaEdge.values().length];
    public final float[] border = new float[YogaEdge.values().length];

    /** Computed width. */
    public float F() {
        return layoutWidth;
    }

    /** Computed height. */
    public float B() {
        return layoutHeight;
    }

    /** Computed left, relative to the parent. */
    public float H() {
        return layoutX;
    }

    /** Computed top, relative to the parent. */
    public float I() {
        return layoutY;
    }

    /** Computed padding of an edge. */
    public float E(YogaEdge edge) {
        return padding[edge.ordinal()];
    }

    /** Computed border width of an edge. */
    public float z(YogaEdge edge) {
        return border[edge.ordinal()];
    }

    /** Lays the node out in the given width and height (its calculateLayout). */
    public void b(float width, float height) {
        layoutWidth = width;
        layoutHeight = height;
    }
}
