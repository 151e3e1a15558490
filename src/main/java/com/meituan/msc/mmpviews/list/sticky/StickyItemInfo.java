/*
 * Holds the position, bounds, offset and stuck state of one sticky item.
 */
package com.meituan.msc.mmpviews.list.sticky;

public class StickyItemInfo {
    public int position;
    public int top;
    public int bottom;
    public int offset;
    public boolean stuck;
}
