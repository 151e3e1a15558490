package com.meituan.msc.mmpviews.scroll.nested;

/**
 * A list whose items may hold nested scroll views: it keeps the ids of the children that take part
 * in its nested scroll.
 */
public interface NestedScrollParent {

    void addNestedChildId(int childId, int nestedType, boolean usePrevAnimation);

    void removeNestedChildId(int childId);

    /**
     * Scrolls the list itself by delta pixels, on a nested child's behalf.
     */
    void scrollByDelta(int delta);
}
