/*
 * Single shared list recycle listener that cancels the exposure timers of a view, and of its child
 * views, when the list scraps it.
 */
package com.meituan.android.base.util;

import android.view.View;
import android.widget.AbsListView;

public final class ScrapHeapListener implements AbsListView.RecyclerListener {

    public static final ScrapHeapListener INSTANCE = new ScrapHeapListener();

    private ScrapHeapListener() {
    }

    public static AbsListView.RecyclerListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        ViewExposureTracker.onScrapped(view);
    }
}
