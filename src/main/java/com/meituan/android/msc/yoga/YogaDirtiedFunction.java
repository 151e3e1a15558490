package com.meituan.android.msc.yoga;

/**
 * Told when a node's layout is marked dirty.
 */
public interface YogaDirtiedFunction {
    void onNodeDirtied(YogaLayoutNode node);
}
