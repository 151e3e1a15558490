package com.meituan.android.qcsc.business.util.scheduler;

/**
 * Where an image view sits in its parent: offset (dp) away from the anchor edge, and the image
 * inset (dp) inside the view.
 */
public class Placement {

    public enum Anchor {
        TOP,
        BOTTOM
    }

    public final int offset;
    public final int inset;
    public final Anchor anchor;

    public Placement(int offset, int inset, Anchor anchor) {
        this.offset = offset;
        this.inset = inset;
        this.anchor = anchor;
    }
}
