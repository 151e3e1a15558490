/*
 * Staggered grid layout manager that gives the sticky proxy visible positions and forwards attach,
 * detach, layout, recycle and scroll events to it. The constructor binds the proxy to this
 * manager. When sticky is enabled, the first and last visible positions come from comparing view
 * edges across spans rather than from span order. The stickyPending flag, set and cleared through
 * StickyStateListener, makes scroll callbacks report a zero offset and mark the scroll as from the
 * end.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.meituan.msc.mmpviews.scroll.sticky.VisiblePositionProvider;

public class StickyStaggeredGridLayoutManager<T> extends StaggeredGridLayoutManager implements StickyStateListener, VisiblePositionProvider {
    public boolean stickyPending;
    public boolean stickyEnabled;
    public StickyHeaderProxy<T> stickyHandler;
    public RecyclerView recyclerView;


    public StickyStaggeredGridLayoutManager(RecyclerView view, int spanCount, int direction, boolean isStickyEnabled, StickyHeaderProxy<T> handler) {
        super(spanCount, direction);
        stickyPending = false;
        this.recyclerView = view;
        this.stickyEnabled = isStickyEnabled;
        this.stickyHandler = handler;
        handler.bindLayoutManager(this);
    }

    @Override
    public void setStickyPinned(boolean stickyPinned) {
        // Only StickyHeaderProxy2 supports inversion, so for any other proxy the pinned value has
        // no effect.
        if (stickyHandler instanceof StickyHeaderProxy2) {
            ((StickyHeaderProxy2) stickyHandler).setStickyInverted(stickyPinned);
        }
    }

    /**
     * From the given positions, picks the one whose attached view has the smallest top (leading)
     * or the largest bottom (trailing). For example, leading with positions [4, 5] at tops 20 and
     * -10 gives 5. Returns NO_POSITION if the array is null, every entry is NO_POSITION, or no
     * matching view is attached.
     */
    public final int findEdgeItemPosition(int[] edgePositions, boolean fromLeadingEdge) {
        int edgeItemPosition = RecyclerView.NO_POSITION;
        // The extreme starting values make the first real edge win; later ties do not replace it
        // because the comparison is strict.
        int selectedEdge = fromLeadingEdge ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        if (edgePositions != null) {
            for (int pos : edgePositions) {
                if (pos != RecyclerView.NO_POSITION) {
                    View view = findViewByPosition(pos);
                    if (view != null) {
                        int edge = fromLeadingEdge ? view.getTop() : view.getBottom();
                        if (isCloserEdge(edge, selectedEdge, fromLeadingEdge)) {
                            edgeItemPosition = pos;
                            selectedEdge = edge;
                        }
                    }
                }
            }
        }
        return edgeItemPosition;
    }

    @Override
    public int findFirstVisibleItemPosition() {
        // There is one entry per span; without sticky, or when no edge view is found, span 0's
        // entry is returned.
        int[] edgePositions = findFirstVisibleItemPositions(null);
        int edgeItemPosition = edgePositions[0];
        if (stickyEnabled) {
            int firstPosition = findEdgeItemPosition(edgePositions, true);
            if (firstPosition != RecyclerView.NO_POSITION) {
                return firstPosition;
            }
        }
        return edgeItemPosition;
    }

    @Override
    public int findLastVisibleItemPosition() {
        int[] edgePositions = super.findLastVisibleItemPositions(null);
        int count = edgePositions != null ? edgePositions.length : 0;
        // The fallback is the entry of the last span, or NO_POSITION for an empty array.
        int edgeItemPosition = count > 0 ? edgePositions[count - 1] : RecyclerView.NO_POSITION;
        if (stickyEnabled) {
            int lastPosition = findEdgeItemPosition(edgePositions, false);
            if (lastPosition != RecyclerView.NO_POSITION) {
                return lastPosition;
            }
        }
        return edgeItemPosition;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // The proxy attaches before super, and it queries findFirstVisibleItemPosition during its
        // own attach.
        stickyHandler.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        stickyHandler.detachFromRecyclerView();
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // After every layout pass, headers are refreshed and then laid out again from the current
        // first visible position.
        stickyHandler.updateStickyHeaders(true, null, StickyHeaderProxy.StickyEvent.ON_LAYOUT_CHILDREN);
    }

    @Override
    public void removeAndRecycleAllViews(@NonNull RecyclerView.Recycler recycler) {
        super.removeAndRecycleAllViews(recycler);
        stickyHandler.notifyEvent(StickyHeaderProxy.StickyEvent.REMOVE_AND_RECYCLE_ALL_VIEWS);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int amountScrolled = super.scrollVerticallyBy(dy, recycler, state);
        // A scroll that moves nothing does not notify the proxy.
        if (Math.abs(amountScrolled) > 0) {
            // While pending, the proxy gets offset 0 with fromEnd true; otherwise it gets the real
            // distance with fromEnd false.
            stickyHandler.onScrolled(!stickyPending ? amountScrolled : 0, stickyPending, StickyHeaderProxy.StickyEvent.SCROLL_VERTICALLY);
        }
        return amountScrolled;
    }

    @Override
    public void runAfterLayout(Runnable runnable) {
        // With StickyHeaderProxy2, the runnable runs synchronously between the header refresh and
        // the header layout, not after a later layout pass.
        stickyHandler.updateStickyHeaders(true, runnable, StickyHeaderProxy.StickyEvent.BDC);
    }

    @Override
    public void markStickyPending() {
        stickyPending = true;
    }

    @Override
    public void clearStickyPending() {
        stickyPending = false;
    }

    public final boolean isCloserEdge(int checkEdge, int bestEdge, boolean fromLeadingEdge) {
        return fromLeadingEdge ? checkEdge < bestEdge : checkEdge > bestEdge;
    }


}
