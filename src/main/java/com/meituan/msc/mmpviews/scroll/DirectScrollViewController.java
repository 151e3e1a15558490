/*
 * Adds two setters to ScrollViewController that take a horizontal and a vertical scroll offset as
 * doubles.
 */
package com.meituan.msc.mmpviews.scroll;

public interface DirectScrollViewController extends ScrollViewController {
    void setScrollLeftDirect(double d);

    void setScrollTopDirect(double d);
}
