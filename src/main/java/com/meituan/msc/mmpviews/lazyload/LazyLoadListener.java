/*
 * Declares the callbacks a list adapter delegate must also provide to take part in lazy loading:
 * an on/off switch, item visibility reports, sticky-position data and batched item changes.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.adapter.ListAdapterDelegate;
import com.meituan.msc.mmpviews.list.msclist.data.StickyPositions;

import java.util.List;

public interface LazyLoadListener<T extends RecyclerView.ViewHolder> extends ListAdapterDelegate<T> {
    boolean isLazyLoadEnabled();

    void onItemVisibilityChanged(int viewTag, int itemTag, int itemPos);

    StickyPositions getListVisibilityData();

    void onItemsChanged(List<Integer> stickyOnTags, List<Integer> stickyOffTags, List<Integer> toUpdateTags);
}
