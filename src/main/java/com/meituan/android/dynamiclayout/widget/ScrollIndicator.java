package com.meituan.android.dynamiclayout.widget;

/**
 * An indicator that follows the scrolling of the view it is set on.
 */
public interface ScrollIndicator {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
