package com.meituan.msc.mmpviews.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The list's linear layout manager: a failure while laying out its children goes to the error
 * listener set on it (the custom scroll view reports it as the page's exception) instead of
 * crashing the page; without a listener it is thrown as before. Which passes are guarded is a
 * guess: only the layout, as the listener's name and the sticky subclass's own guards suggest.
 */
public class MSCLinearLayoutManager extends LinearLayoutManager {

    public interface OnErrorListener {
        void onError(Throwable throwable);
    }

    private OnErrorListener errorListener;

    public MSCLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setExceptionHandler(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (RuntimeException e) {
            if (errorListener == null) {
                throw e;
            }
            errorListener.onError(e);
        }
    }
}
