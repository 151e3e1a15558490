package com.meituan.msc.uimanager;

/**
 * A child view to add: its tag and the index it takes among its parent's children.
 */
public class ChildPosition {
    public final int tag;
    public final int index;

    public ChildPosition(int tag, int index) {
        this.tag = tag;
        this.index = index;
    }
}
