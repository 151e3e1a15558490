package com.meituan.android.msc.yoga;

/**
 * A layout node that keeps its style values in Java.
 */
public class YogaNodeImpl extends YogaNode {

    private float flexBasis = Float.NaN;
    private boolean inline;

    @Override
    public void setFlexBasis(float flexBasis) {
        this.flexBasis = flexBasis;
    }

    @Override
    public void setInline(boolean inline) {
        this.inline = inline;
    }
}
