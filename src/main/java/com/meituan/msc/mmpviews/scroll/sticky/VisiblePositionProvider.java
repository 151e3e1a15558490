/*
 * Reports first and last visible item positions; StickyHeaderController compares them across a
 * posted update.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

public interface VisiblePositionProvider {
    int findFirstVisibleItemPosition();

    int findLastVisibleItemPosition();
}
