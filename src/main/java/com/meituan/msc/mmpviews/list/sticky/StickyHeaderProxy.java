package com.meituan.msc.mmpviews.list.sticky;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.scroll.sticky.StickyDataProvider;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderListener;
import com.meituan.msc.mmpviews.scroll.sticky.VisiblePositionProvider;

/**
 * What a sticky layout manager tells its list's sticky headers: attach and detach, layouts,
 * scrolls, a recycle of all views and a batch done, each with the event that caused it. A
 * subclass lays the headers out; the visible positions come from the layout manager bound to it.
 * The two subclasses take the calls under two names: attaching ({@code attachToRecyclerView}, by
 * default {@code onAttach}), scrolls ({@code onScrolled}, by default {@code layoutStickyHeaders}),
 * clearing ({@code clearStickyHeaders}, by default {@code notifyEvent}).
 */
public abstract class StickyHeaderProxy<T> {

    public enum StickyEvent {
        ATTACH,
        ON_LAYOUT_CHILDREN,
        REMOVE_AND_RECYCLE_ALL_VIEWS,
        SCROLL_HORIZONTALLY,
        SCROLL_VERTICALLY,
        // batch did complete
        BDC
    }

    // 列表方向
    public final int orientation;
    public final StickyDataProvider<T> dataProvider;
    public VisiblePositionProvider positionProvider;
    @Nullable
    public StickyHeaderListener stickyListener;

    public StickyHeaderProxy(int orientation, StickyDataProvider<T> dataProvider) {
        this.orientation = orientation;
        this.dataProvider = dataProvider;
    }

    public void bindLayoutManager(VisiblePositionProvider positionProvider) {
        this.positionProvider = positionProvider;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        onAttach(recyclerView);
    }

    public void detachFromRecyclerView() {
        onDetach();
    }

    public void onAttach(RecyclerView recyclerView) {
    }

    public void onDetach() {
    }

    public abstract void updateStickyHeaders(boolean layout, Runnable runnable, StickyEvent stickyEvent);

    public void onScrolled(int amountScrolled, boolean suspended, StickyEvent stickyEvent) {
        layoutStickyHeaders(amountScrolled, suspended, stickyEvent);
    }

    public void layoutStickyHeaders(int amountScrolled, boolean suspended, StickyEvent stickyEvent) {
    }

    public void clearStickyHeaders(StickyEvent stickyEvent) {
        notifyEvent(stickyEvent);
    }

    public void notifyEvent(StickyEvent stickyEvent) {
    }

    public void setStickyListener(@Nullable StickyHeaderListener stickyListener) {
        this.stickyListener = stickyListener;
    }
}
