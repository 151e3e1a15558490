/*
 * RecyclerView adapter that hands view creation, binding and item count to an AdapterDelegate, and
 * reports zero items while none is set. getItemViewType returns the position, so each position
 * gets its own view type, and subclasses can read the viewType as the item index. spanCount and
 * columnCount are only stored here, with 1 as the floor-free default.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class GridAdapter extends RecyclerView.Adapter {
    public AdapterDelegate delegate;

    public int spanCount;
    public int columnCount;

    public GridAdapter() {
        spanCount = 1;
        columnCount = 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((AdapterDelegate.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AdapterDelegate.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Only reached when getItemCount is positive, which requires a delegate.
        return delegate != null ? delegate.onCreateViewHolder(parent, viewType) : null;
    }

    public void bindItemViewHolder(AdapterDelegate.ViewHolder holder, int position) {
        if (delegate != null) {
            delegate.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A unique type per position means holders are never recycled across positions. For
        // example, item 2 is always created with viewType 2.
        return position;
    }

    @Override
    public int getItemCount() {
        return delegate == null ? 0 : delegate.getItemCount();
    }


    final public GridAdapter setDelegate(AdapterDelegate delegate) {
        this.delegate = delegate;
        return this;
    }


    final public GridAdapter setSpanCount(int spanCount) {
        // Zero or negative values are ignored: setSpanCount(0) keeps the previous value, 1 by
        // default.
        if (spanCount > 0) {
            this.spanCount = spanCount;
        }
        return this;
    }

    final public int getSpanCount() {
        return this.spanCount;
    }

    final public GridAdapter setColumnCount(int columnCount) {
        // Same rule as setSpanCount: non-positive input leaves the value unchanged.
        if (columnCount > 0) {
            this.columnCount = columnCount;
        }
        return this;
    }

    public final int getColumnCount() {
        return this.columnCount;
    }
}
