package com.meituan.msc.modules.page.transition;

/**
 * How a page comes in and goes out; a half page is sized by a height in dp or a share of the
 * window (the share wins when above zero).
 */
public class PageTransition {
    public int halfPageHeight;
    public float halfPageHeightPercent;
}
