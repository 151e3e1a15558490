package com.meituan.msc.mmpviews.util;

/**
 * A scroll view's offsets in pixels and its orientation (LinearLayout.VERTICAL or HORIZONTAL).
 */
public interface ScrollStateProvider {
    int getScrollLeft();

    int getScrollTop();

    int getOrientation();
}
