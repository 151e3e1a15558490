/*
 * Callback pair mirroring RecyclerView scroll notifications: offsets in dx and dy, and scroll
 * state changes.
 */
package com.meituan.android.pt.mtsuggestion.interfaces;

import android.support.v7.widget.RecyclerView;

public interface RecyclerScrollListener {
    void onScrolled(RecyclerView recyclerView, int dx, int dy);
    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
