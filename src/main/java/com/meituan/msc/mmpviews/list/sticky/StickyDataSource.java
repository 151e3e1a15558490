/*
 * Exposes sticky data of type T to the sticky-header code.
 */
package com.meituan.msc.mmpviews.list.sticky;

public interface StickyDataSource<T> {
    public T getStickyData();
}
