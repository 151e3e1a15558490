/*
 * Linear layout manager that forwards its lifecycle, layout and scroll events to a
 * StickyHeaderProxy so the sticky headers can follow the list. The constructor binds the proxy to
 * this manager. Window attach and detach reach the proxy before the superclass runs, while layout,
 * recycle-all and scrolling notify the proxy after the superclass has done its work. A
 * scrollSuspended flag, set by markStickyPending and cleared by clearStickyPending, makes scroll
 * notifications report a distance of zero along with a suspended flag. setStickyPinned has an
 * effect only when the proxy is a StickyHeaderProxy2.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;
import com.meituan.msc.mmpviews.scroll.sticky.VisiblePositionProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewStickyLinearLayoutManager<T> extends MSCLinearLayoutManager implements StickyStateListener, VisiblePositionProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StickyHeaderProxy<T> stickyAdapter;
    /**
     * True between markStickyPending and clearStickyPending. While it is set, scroll callbacks
     * report 0 to the proxy instead of the scrolled distance.
     */
    public boolean scrollSuspended = false;

    public NewStickyLinearLayoutManager(Context context, int orientation, boolean reverseLayout, StickyHeaderProxy<T> stickyAdapter) {
        super(context, orientation, reverseLayout);
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        Object[] params = {context, new Integer(orientation), new Byte(reverseLayout ? (byte) 1 : (byte) 0), stickyAdapter};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 13712000)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 13712000);
            return;
        }
        this.stickyAdapter = stickyAdapter;
        // bindLayoutManager is called on the proxy with this manager, so a null proxy throws here.
        stickyAdapter.bindLayoutManager(this);
    }

    @Override
    public void setStickyPinned(boolean stickyPinned) {
        Object[] params = {new Byte(stickyPinned ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 1919847)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 1919847);
            return;
        }
        // Other proxy types ignore the pinned state. For StickyHeaderProxy2 the value is passed on
        // as the inverted flag.
        if (stickyAdapter instanceof StickyHeaderProxy2) {
            ((StickyHeaderProxy2) stickyAdapter).setStickyInverted(stickyPinned);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13903767)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13903767);
            return;
        }
        stickyAdapter.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        if (PatchProxy.isSupport(new Object[]{view, recycler}, this, changeQuickRedirect, 1589569)) {
            PatchProxy.accessDispatch(new Object[]{view, recycler}, this, changeQuickRedirect, 1589569);
            return;
        }
        stickyAdapter.detachFromRecyclerView();
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{recycler, state}, this, changeQuickRedirect, 6096007)) {
            PatchProxy.accessDispatch(new Object[]{recycler, state}, this, changeQuickRedirect, 6096007);
            return;
        }
        super.onLayoutChildren(recycler, state);
        // Headers are refreshed only after the superclass has laid out the children, so the proxy
        // works with the new child positions. No follow-up runnable is given.
        stickyAdapter.updateStickyHeaders(true, null, StickyHeaderProxy.StickyEvent.ON_LAYOUT_CHILDREN);
    }

    @Override
    public void removeAndRecycleAllViews(@NonNull RecyclerView.Recycler recycler) {
        if (PatchProxy.isSupport(new Object[]{recycler}, this, changeQuickRedirect, 3481223)) {
            PatchProxy.accessDispatch(new Object[]{recycler}, this, changeQuickRedirect, 3481223);
            return;
        }
        super.removeAndRecycleAllViews(recycler);
        // Sticky headers are cleared once all views have been removed and recycled, tagged with
        // the recycle-all event.
        stickyAdapter.clearStickyHeaders(StickyHeaderProxy.StickyEvent.REMOVE_AND_RECYCLE_ALL_VIEWS);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Object[] params = {new Integer(dx), recycler, state};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 16431194)) {
            return (Integer) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 16431194);
        }
        int scrolledX = super.scrollHorizontallyBy(dx, recycler, state);
        // Only a nonzero consumed distance notifies the proxy. A scroll at an edge that consumes 0
        // pixels sends nothing, and while suspended a consumed 30 is reported as 0 with the
        // suspended flag set.
        if (Math.abs(scrolledX) > 0) {
            stickyAdapter.onScrolled(scrollSuspended ? 0 : scrolledX, scrollSuspended, StickyHeaderProxy.StickyEvent.SCROLL_HORIZONTALLY);
        }
        return scrolledX;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Object[] params = {new Integer(dy), recycler, state};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 13606115)) {
            return (Integer) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 13606115);
        }
        int scrolledY = super.scrollVerticallyBy(dy, recycler, state);
        if (Math.abs(scrolledY) > 0) {
            // Same rule as the horizontal case, with the vertical event tag.
            stickyAdapter.onScrolled(scrollSuspended ? 0 : scrolledY, scrollSuspended, StickyHeaderProxy.StickyEvent.SCROLL_VERTICALLY);
        }
        return scrolledY;
    }

    @Override
    public void runAfterLayout(Runnable runAfterBdc) {
        if (PatchProxy.isSupport(new Object[]{runAfterBdc}, this, changeQuickRedirect, 11339060)) {
            PatchProxy.accessDispatch(new Object[]{runAfterBdc}, this, changeQuickRedirect, 11339060);
            return;
        }
        // The runnable is handed to the proxy together with a forced header update, so the proxy
        // decides when it runs.
        stickyAdapter.updateStickyHeaders(true, runAfterBdc, StickyHeaderProxy.StickyEvent.BDC);
    }

    @Override
    public void markStickyPending() {
        scrollSuspended = true;
    }

    @Override
    public void clearStickyPending() {
        scrollSuspended = false;
    }

    @Override
    public void scrollToPosition(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 9936801)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 9936801);
            return;
        }
        // Always uses offset 0, which aligns the item to the layout's start edge (the top of a
        // normal vertical list) instead of only scrolling far enough to make it visible.
        super.scrollToPositionWithOffset(i, 0);
    }
}
