package com.meituan.msc.modules.page.transition;

/**
 * How a page comes in and goes out; a half page is sized by a height in dp or a share of the
 * window (the share wins when above zero).
 */
public class PageTransition {
    public int halfPageHeight;
    public float halfPageHeightPercent;
    /**
     * The style of the page's pop (TransitionApi's style codes), whether it overrides the
     * container's own pop, and the pivot of a zoom in pixels.
     */
    public int style;
    public boolean overrideContainerPop;
    public float pivotX;
    public float pivotY;
}
