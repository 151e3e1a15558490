/*
 * Smooth scrolling here brings the target item to the list's top edge, instead of stopping where
 * the item first comes into view.
 */
package com.meituan.android.uitool.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical list whose smooth scroll brings the asked item to the top.
 */
public class PxeLinearLayoutManagerWithScrollTop extends LinearLayoutManager {

    public PxeLinearLayoutManagerWithScrollTop(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // Aligns the item's top with the list's top as far as the list can scroll; only
                // the vertical preference changes.
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
