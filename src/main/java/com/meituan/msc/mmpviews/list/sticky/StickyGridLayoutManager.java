/*
 * Grid layout manager that forwards its lifecycle, layout and scroll callbacks to a
 * StickyHeaderProxy, tagging each call with a StickyEvent naming its source. The constructor binds
 * the proxy back to this manager, so the proxy can query the manager before the view is attached.
 * markStickyPending and clearStickyPending toggle scrollBlocked, which changes what scroll
 * distance the proxy is told about. Pin state reaches the proxy only when it is a
 * StickyHeaderProxy2.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.list.sticky.StickyHeaderProxy.StickyEvent;
import com.meituan.msc.mmpviews.scroll.sticky.VisiblePositionProvider;

public class StickyGridLayoutManager<T> extends GridLayoutManager implements
    StickyStateListener, VisiblePositionProvider {

  public StickyHeaderProxy<T> stickyCallback;
  /**
   * While true, scrolls still move the list but are reported to the proxy with a distance of zero.
   */
  public boolean scrollBlocked = false;

  public StickyGridLayoutManager(Context context, int spanCount, int orientation,
      boolean reverseLayout, StickyHeaderProxy<T> stickyCallback) {
    super(context, spanCount, orientation, reverseLayout);
    this.stickyCallback = stickyCallback;
    stickyCallback.bindLayoutManager(this);
  }

  @Override
  public void setStickyPinned(boolean pinned) {
    // For any other proxy type the request is silently ignored.
    if (stickyCallback instanceof StickyHeaderProxy2) {
      ((StickyHeaderProxy2) stickyCallback).setStickyInverted(pinned);
    }
  }

  @Override
  public void onAttachedToWindow(RecyclerView view) {
    // The proxy is attached before the parent handles attachment.
    stickyCallback.attachToRecyclerView(view);
    super.onAttachedToWindow(view);
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    stickyCallback.detachFromRecyclerView();
    super.onDetachedFromWindow(view, recycler);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    super.onLayoutChildren(recycler, state);
    // Headers are refreshed only after the parent has placed the children, so they see the new
    // positions.
    stickyCallback.updateStickyHeaders(true, null, StickyEvent.ON_LAYOUT_CHILDREN);
  }

  @Override
  public void removeAndRecycleAllViews(@NonNull RecyclerView.Recycler recycler) {
    super.removeAndRecycleAllViews(recycler);
    stickyCallback.clearStickyHeaders(StickyEvent.REMOVE_AND_RECYCLE_ALL_VIEWS);
  }

  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
      RecyclerView.State state) {
    int scrolled = super.scrollVerticallyBy(dy, recycler, state);
    if (Math.abs(scrolled) > 0) {
      // With the flag set, a 30px scroll is reported as 0 plus the blocked flag; when clear, the
      // real 30 is passed.
      stickyCallback.onScrolled(scrollBlocked ? 0 : scrolled, scrollBlocked,
          StickyEvent.SCROLL_VERTICALLY);
    }
    return scrolled;
  }

  @Override
  public void runAfterLayout(Runnable runnable) {
    // The runnable goes to the proxy with the refresh flag, tagged as the BDC event.
    stickyCallback.updateStickyHeaders(true, runnable, StickyEvent.BDC);
  }

  @Override
  public void markStickyPending() {
    this.scrollBlocked = true;
  }

  @Override
  public void clearStickyPending() {
    this.scrollBlocked = false;
  }
}
