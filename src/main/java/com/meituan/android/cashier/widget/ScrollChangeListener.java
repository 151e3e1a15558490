package com.meituan.android.cashier.widget;

/**
 * Told each time the cashier's scroll view scrolls.
 */
public interface ScrollChangeListener {

    void onScrollChanged(MTCashierScrollView view, int l, int t, int oldl, int oldt);
}
