/*
 * Bridges a RecyclerView to a ListAdapterDelegate: count, view types, holder creation and binding
 * go to the delegate when one is set, with empty defaults otherwise. The safeNotify methods call
 * the matching RecyclerView notification directly on the main thread and otherwise hand it to the
 * MSCContext in uiManager, which setUiManager must set beforehand or off-thread notifications are
 * lost. An observer registered in the constructor sets the public dirty flag on every change, and
 * attaching to a RecyclerView clears it while a delegate exists. release drops both references.
 */
package com.meituan.msc.mmpviews.adapter;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.msc.uimanager.MSCContext;

public class MSCListViewBaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Null after release(); each forwarding method checks it, so a released adapter reports zero
     * items and binds nothing.
     */
    public ListAdapterDelegate<T> delegate = null;
    /**
     * Target for off-main-thread notifications; while it is null, those notifications are
     * discarded.
     */
    public MSCContext uiManager = null;

    public MSCListViewBaseAdapter(ListAdapterDelegate<T> delegate) {
        this.delegate = delegate;
        // Registering here means every later notify call, including the safe variants, marks the
        // adapter dirty.
        registerAdapterDataObserver(new MListDataObserver());
    }

    @Override
    public int getItemCount() {
        return delegate != null ? delegate.getItemCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a delegate, the position doubles as the view type; for example, position 3 gives
        // type 3.
        return delegate != null ? delegate.getItemViewType(position) : position;
    }

    public void safeNotifyDataSetChanged() {
        if (isMainThread()) {
            notifyDataSetChanged();
        } else {
            // The runnable goes through uiManager's queue and is skipped silently when uiManager
            // is null, as after release().
            postToUiThread(uiManager, new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void safeNotifyItemChanged(final int position) {
        if (isMainThread()) {
            notifyItemChanged(position);
        } else {
            // position is captured when the method is called, so the runnable notifies that index
            // even if the data changes before it runs.
            postToUiThread(uiManager, new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(position);
                }
            });
        }
    }

    public void safeNotifyItemRangeChanged(final int positionStart, final int itemCount) {
        if (isMainThread()) {
            notifyItemRangeChanged(positionStart, itemCount);
        } else {
            postToUiThread(uiManager, new Runnable() {
                @Override
                public void run() {
                    notifyItemRangeChanged(positionStart, itemCount);
                }
            });
        }
    }

    public void safeNotifyItemRangeInserted(final int positionStart, final int itemCount) {
        if (isMainThread()) {
            notifyItemRangeInserted(positionStart, itemCount);
        } else {
            postToUiThread(uiManager, new Runnable() {
                @Override
                public void run() {
                    notifyItemRangeInserted(positionStart, itemCount);
                }
            });
        }
    }

    public void safeNotifyItemRangeRemoved(final int positionStart, final int itemCount) {
        if (isMainThread()) {
            notifyItemRangeRemoved(positionStart, itemCount);
        } else {
            postToUiThread(uiManager, new Runnable() {
                @Override
                public void run() {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
            });
        }
    }

    public void release() {
        uiManager = null;
        delegate = null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (delegate != null) {
            // Cleared only while a delegate exists; with none, the flag keeps its last value.
            dirty = false;
        }
    }

    // marks the adapter data as modified on any change
    public class MListDataObserver extends RecyclerView.AdapterDataObserver {

        public MListDataObserver() {
        }

        @Override
        public void onChanged() {
            dirty = true;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            dirty = true;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            dirty = true;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dirty = true;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dirty = true;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            dirty = true;
        }
    }

    /**
     * Starts false, turns true on any observed notification and goes back to false only in
     * onAttachedToRecyclerView.
     */
    public boolean dirty = false;

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        if (delegate != null) {
            return delegate.createViewHolder(parent, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        if (delegate != null) {
            delegate.bindViewHolder(holder, position);
        }
    }

    public final boolean isMainThread() {
        // A thread without a Looper gets null from myLooper(), so it counts as off the main thread
        // and takes the posting path.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public final void postToUiThread(MSCContext uiManager, Runnable runnable) {
        // With no context the runnable is dropped, not run inline on the calling thread.
        if (uiManager == null) {
            return;
        }
        uiManager.runOnUiQueueThread(runnable);
    }

    public void setUiManager(MSCContext uiManager) {
        this.uiManager = uiManager;
    }
}
