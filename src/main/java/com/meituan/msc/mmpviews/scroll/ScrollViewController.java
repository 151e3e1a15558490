package com.meituan.msc.mmpviews.scroll;

/**
 * Properties a scroll view accepts from the page, such as thresholds, scroll offsets, animation
 * and scrollbar flags.
 */
public interface ScrollViewController {
    double getScrollIntoViewOffsetX();

    double getScrollIntoViewOffsetY();

    boolean isScrollEnabled();

    boolean isShowScrollbar();

    /**
     * Whether the view scrolls as a native scroll view does; a view that lays its items out itself
     * (the custom scroll view) answers false.
     */
    default boolean isNativeScrollView() {
        return true;
    }

    void scrollTo(int i, int i2);

    void setEnableBackToTop(boolean flag);

    void setEnhanced(boolean flag);

    void setLowerThreshold(int i);

    void setScrollEnabled(boolean flag);

    void setScrollIntoViewOffset(double d);

    void setScrollLeft(double d);

    void setScrollTop(double d);

    void setScrollWithAnimation(boolean flag);

    void setShowScrollbar(boolean flag);

    void setUpperThreshold(int i);
}
