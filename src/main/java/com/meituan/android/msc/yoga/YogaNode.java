package com.meituan.android.msc.yoga;

/**
 * A node of the renderer's flexbox layout: the style values that a layout reads.
 */
public abstract class YogaNode {

    public abstract void setFlexBasis(float flexBasis);

    /**
     * An inline node is laid out in the line of its parent's text rather than as a block.
     */
    public abstract void setInline(boolean inline);
}
