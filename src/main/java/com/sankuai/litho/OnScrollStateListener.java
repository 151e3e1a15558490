package com.sankuai.litho;

/**
 * Told when the scrolling of a Litho scroll view starts, goes on and ends, with the offset, the
 * scroll range and, for paged views, the page and the page count.
 */
public interface OnScrollStateListener {
    void onScrollStart(int scrollOff, int scrollRange, int currentPage, int pageCount);

    void onScrolling(int scrollOff, int scrollRange, int currentPage, int pageCount);

    void onScrollEnd(int scrollOff, int scrollRange, int currentPage, int pageCount);
}
