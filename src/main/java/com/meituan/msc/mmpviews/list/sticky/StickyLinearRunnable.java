/*
 * Wraps a layout manager, recycler and layout state into a Runnable, so a children-layout pass can
 * be handed to code that takes a Runnable, such as runAfterLayout. Running it calls the manager's
 * static dispatch method with the three stored values.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.v7.widget.RecyclerView;

public final class StickyLinearRunnable implements Runnable {
    public final NoneCopyStickyLinearLayoutManager manager;
    public final RecyclerView.Recycler recycler;
    public final RecyclerView.State state;

    public StickyLinearRunnable(NoneCopyStickyLinearLayoutManager manager, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.manager = manager;
        this.recycler = recycler;
        this.state = state;
    }

    public static Runnable create(NoneCopyStickyLinearLayoutManager manager, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return new StickyLinearRunnable(manager, recycler, state);
    }

    @Override
    public void run() {
        // The recycler and state are the ones captured at creation, so they belong to the layout
        // pass that built this runnable.
        NoneCopyStickyLinearLayoutManager.dispatchLayoutChildren(manager, recycler, state);
    }
}
