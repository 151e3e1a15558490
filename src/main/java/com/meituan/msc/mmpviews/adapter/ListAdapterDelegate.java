/*
 * Callbacks that a RecyclerView adapter forwards count, view type, holder creation and binding to,
 * as MSCListViewBaseAdapter does.
 */
package com.meituan.msc.mmpviews.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface ListAdapterDelegate<T extends RecyclerView.ViewHolder> {
    int getItemCount();

    int getItemViewType(int position);

    T createViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(T holder, int position);
}
