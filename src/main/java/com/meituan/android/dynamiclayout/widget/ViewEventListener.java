package com.meituan.android.dynamiclayout.widget;

import android.view.View;

/**
 * Told of the scrolling of a view of a dynamic layout.
 */
public interface ViewEventListener {
    void onScrollStateChanged(View view, int scrollState);

    void onScrollChanged(View view, int l, int t, int oldl, int oldt);
}
