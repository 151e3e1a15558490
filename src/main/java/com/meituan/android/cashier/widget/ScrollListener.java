/*
 * Single-method callback receiving a ScrollView with its l, t, oldl and oldt values.
 */
package com.meituan.android.cashier.widget;

import android.widget.ScrollView;

@FunctionalInterface
public interface ScrollListener {
    void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);
}
