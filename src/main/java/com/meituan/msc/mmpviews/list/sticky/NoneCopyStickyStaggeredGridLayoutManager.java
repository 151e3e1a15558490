/*
 * Staggered-grid layout manager that keeps a sticky-header handler in step with its own layout,
 * scroll and window attach/detach events. The constructor builds a StickyHeaderHandler from the
 * RecyclerView, the data provider and this object, which it passes twice, so the handler can reach
 * both the layout host and the visible-position queries. Layout first runs the parent's placement
 * and only then asks the handler to update headers, handing it a runnable that can lay the
 * children out again. The visible-position overrides reduce the parent's per-span arrays to one
 * adapter position by comparing the on-screen edges of the matching views.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.meituan.msc.mmpviews.scroll.sticky.StickyDataProvider;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderHandler;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderListener;
import com.meituan.msc.mmpviews.scroll.sticky.VisiblePositionProvider;

/**
 * 瀑布流
 */
public class NoneCopyStickyStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements StickyLayoutHost, VisiblePositionProvider {

    public StickyHeaderHandler stickyHelper;
    public RecyclerView recyclerView;

    public NoneCopyStickyStaggeredGridLayoutManager(RecyclerView recyclerView, int spanCount, int orientation, StickyDataProvider<StickyHeaderGroup> stickyDataProvider) {
        super(spanCount, orientation);
        this.recyclerView = recyclerView;
        this.stickyHelper = new StickyHeaderHandler(recyclerView, this, stickyDataProvider, this);
    }


    /**
     * Among the per-span positions, picks the one whose view edge is topmost (first) or bottommost (last).
     */
    public final int findNearestVisiblePosition(int[] positions, boolean isFirst) {
        // A null array yields -1, the same "nothing found" value used when no span has a usable
        // view.
        if (positions == null) {
            return -1;
        }
        int visiblePosition = -1;
        // Starts at the extreme int so that any real edge wins the first comparison; e.g. with
        // tops of 12, -40 and 0 for the first items, -40 is chosen as the topmost.
        int nearestEdge = isFirst ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        for (int candidatePosition : positions) {
            // A span holding no item reports -1, so it has no view to compare.
            if (candidatePosition == -1) {
                continue;
            }
            View view = findViewByPosition(candidatePosition);
            // A position can be reported for a span yet have no attached view, so it is skipped
            // rather than dereferenced.
            if (view == null) {
                continue;
            }
            int candidateEdge = isFirst ? view.getTop() : view.getBottom();
            if (isBetterEdge(candidateEdge, nearestEdge, isFirst)) {
                nearestEdge = candidateEdge;
                visiblePosition = candidatePosition;
            }
        }
        return visiblePosition;
    }

    /**
     * The comparison is strict, so when two spans share an edge the span that comes earlier in the
     * array keeps the win.
     */
    public final boolean isBetterEdge(int candidateEdge, int nearestEdge, boolean isFirst) {
        return isFirst ? candidateEdge < nearestEdge : candidateEdge > nearestEdge;
    }


    @Override
    public void layoutDecoratedWithMargins(@NonNull View childView, int childLeft, int childTop, int childRight, int childBottom) {
        super.layoutDecoratedWithMargins(childView, childLeft, childTop, childRight, childBottom);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        StickyHeaderHandler.attach(stickyHelper);
        super.onAttachedToWindow(recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        StickyHeaderHandler.detach(stickyHelper);
        super.onDetachedFromWindow(recyclerView, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // The lambda calls the parent's onLayoutChildren directly, so if the handler runs it,
        // layout repeats without re-entering this override and triggering another header update.
        stickyHelper.updateStickyHeaders("onLayoutChildren", true, () -> super.onLayoutChildren(recycler, state));
    }

    // 静态入口，转调父类的 onLayoutChildren (StickyStaggeredRunnable), as the linear manager's
    public static void dispatchLayoutChildren(NoneCopyStickyStaggeredGridLayoutManager manager, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Lets outside code run the parent's layout on a given manager without the sticky-header
        // update that the public override adds.
        manager.superLayoutChildren(recycler, state);
    }

    // 直接调用父类实现，跳过本类的重写
    private void superLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Once every child view is gone, headers are updated with no follow-up action, and the
        // flag is false here, unlike the layout path.
        stickyHelper.updateStickyHeaders("removeAllViews", false, null);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        // Header views are repositioned only when the list actually moved, so a scroll request
        // refused at either end costs nothing.
        if (Math.abs(scrolled) > 0) {
            stickyHelper.layoutStickyHeaders("scrollBy");
        }
        return scrolled;
    }

    @Override
    public int findFirstVisibleItemPosition() {
        // Passing null makes the parent allocate one slot per span.
        final int[] firstVisiblePositions = findFirstVisibleItemPositions(null);
        int nearestFirstVisiblePosition = findNearestVisiblePosition(firstVisiblePositions, true);
        if (nearestFirstVisiblePosition != -1) {
            return nearestFirstVisiblePosition;
        }
        // If no span yields a view, the first span's raw entry is returned, which may itself be
        // -1.
        return firstVisiblePositions[0];
    }

    @Override
    public int findLastVisibleItemPosition() {
        final int[] lastVisiblePositions = super.findLastVisibleItemPositions(null);
        int nearestLastVisiblePosition = findNearestVisiblePosition(lastVisiblePositions, false);
        if (nearestLastVisiblePosition != -1) {
            return nearestLastVisiblePosition;
        }
        // Falls back to the last span's raw entry, or -1 when the parent returned no array or an
        // empty one.
        return lastVisiblePositions == null || lastVisiblePositions.length == 0 ? -1 : lastVisiblePositions[lastVisiblePositions.length - 1];
    }

    @Override
    public void runAfterLayout(Runnable runnable) {
        // The runnable is handed to the handler rather than run here, so the handler decides when
        // it executes relative to the header update.
        stickyHelper.updateStickyHeaders("updateHeadersStateWhenBdc", true, runnable);
    }

    @Override
    public void setStickyListener(StickyHeaderListener stickyListener) {
        stickyHelper.setStickyListener(stickyListener);
    }
}
