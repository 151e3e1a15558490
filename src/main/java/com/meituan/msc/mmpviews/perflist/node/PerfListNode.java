package com.meituan.msc.mmpviews.perflist.node;

/**
 * A node of the performance list's item tree, kept by a reused list item.
 */
public class PerfListNode {
}
