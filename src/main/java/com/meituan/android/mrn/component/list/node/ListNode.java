package com.meituan.android.mrn.component.list.node;

/**
 * A node of the list: one item and the height it takes, in rows of the list's position space.
 */
public class ListNode {
    public int height;

    public int getHeight() {
        return height;
    }
}
