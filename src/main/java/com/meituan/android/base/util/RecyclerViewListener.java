/*
 * Single shared RecyclerView recycle listener that cancels every exposure timer of a recycled
 * holder's item view and of the views inside it.
 */
package com.meituan.android.base.util;

import android.support.v7.widget.RecyclerView;

public final class RecyclerViewListener implements RecyclerView.RecyclerListener {

    public static final RecyclerViewListener INSTANCE = new RecyclerViewListener();

    private RecyclerViewListener() {
    }

    public static RecyclerView.RecyclerListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewExposureTracker.onViewRecycled(holder);
    }
}
