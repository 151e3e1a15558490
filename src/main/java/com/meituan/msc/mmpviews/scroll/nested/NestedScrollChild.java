package com.meituan.msc.mmpviews.scroll.nested;

/**
 * A scroll view that a nested (linked) scroll can be set up on: the main scroll view takes the
 * scroll of a sub scroll view inside it, by the sub view's tag, until it has scrolled by the bound
 * offset (see {@link NestedScrollManager} and MPScrollShadowNode.updateNestedScrollOffsets). A view
 * that only takes part as an inner child keeps the defaults, which bind nothing.
 */
public interface NestedScrollChild {

    /**
     * Links the sub scroll view of this tag: this view scrolls first, up to maxOffset pixels (a
     * negative one: its whole scroll range); with enableReverseNested it also scrolls back first.
     */
    default void bindNestedScroll(int subScrollViewTag, int maxOffset, boolean enableReverseNested) {
    }

    default void unbindNestedScroll(int subScrollViewTag) {
    }

    /**
     * The offset of the sub scroll view of this tag, as the layout found it; enable false unlinks
     * it.
     */
    default void updateNestedScrollOffset(int subScrollViewTag, int offset, boolean enable) {
    }
}
