/*
 * Declares, for one ViewHolder type T, the calls a custom scroll adapter must answer on top of
 * ListAdapterDelegate; it holds no state and no bodies, so any order of calls is set by the
 * implementers and their callers.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.adapter.ListAdapterDelegate;
import com.meituan.msc.mmpviews.list.msclist.data.StickyPositions;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController.CustomItem;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;

import java.util.List;
import java.util.Map;

/**
 * Extends ListAdapterDelegate with sticky, pre-render, recycled-pool and reuse operations that the
 * scroll controller calls on its custom scroll view.
 */
public interface CustomScrollCallbacks<T extends RecyclerView.ViewHolder> extends ListAdapterDelegate<T> {
    void notifyListTypeChange();

    void updateStickyItems(List<Integer> previousStickyList, List<Integer> currentStickyList, List<Integer> lastFixedList, StickyHeaderGroup data, boolean isStickyTop, boolean isItemChanged);

    StickyPositions getListVisibilityData();

    void updatePreRenderItem(CustomItem item);

    boolean canScrollDown();

    void scrollBy2(int deltaX, int deltaY, int duration);

    void notifyPreRenderChange(List<CustomItem> data);

    void setRecycledPoolMax(int max);

    void updateReuseViews(Map<Integer, CustomItem> reusedItem);

    /**
     * Returns a map of the same Integer-to-CustomItem shape that updateReuseViews accepts, so its
     * result can be passed straight to that method.
     */
    Map<Integer, CustomItem> collectReuseMap(List<CustomItem> reuseChildren);
}
