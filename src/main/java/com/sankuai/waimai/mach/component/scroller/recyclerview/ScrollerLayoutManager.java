/*
 * A LinearLayoutManager that reports scroll progress to one ScrollListener. Both scroll hooks pass
 * the distance actually consumed to onScrolledBy, which adds it to scrollOffset and reports the
 * running total. State changes are forwarded, and a drag start also reports the first visible
 * position. Coming to rest reports the settled index twice, first as onIndexChanged and then as
 * onPageSelected. Every completed layout reports onVisibleItemsChanged.
 */
package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 线性布局，并把滑动过程报给 ScrollListener：累计偏移、停下时的首项、拖动开始、可见项变化
 */
public class ScrollerLayoutManager extends LinearLayoutManager {

    public interface ScrollListener {
        /** 累计滑动偏移（像素） */
        void onScrolled(int offset);

        /** 停下时第一个完整可见（否则第一个可见）项的位置 */
        void onIndexChanged(int index);

        void onVisibleItemsChanged();

        /** 停下时所在的页（即 onIndexChanged 的位置） */
        void onPageSelected(int index);

        void onScrollStateChanged(int state);

        /** 开始拖动时第一个可见项的位置 */
        void onDragged(int index);
    }

    public static class Builder {
        public final Context context;
        /**
         * Horizontal unless setOrientation is called. The constructor passes false, so the layout
         * is never reversed.
         */
        public int orientation = HORIZONTAL;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }
    }

    public ScrollListener scrollListener;
    /**
     * Sum of the consumed scroll deltas. It changes only through the two scroll hooks, and nothing
     * here resets it.
     */
    public int scrollOffset;

    public ScrollerLayoutManager(Builder builder) {
        super(builder.context, builder.orientation, false);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Uses the consumed amount, not the requested dx, so reaching the end does not overcount:
        // asking for 50 with 20 left adds 20.
        int consumed = super.scrollHorizontallyBy(dx, recycler, state);
        onScrolledBy(consumed);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = super.scrollVerticallyBy(dy, recycler, state);
        onScrolledBy(consumed);
        return consumed;
    }

    public final void onScrolledBy(int consumed) {
        // A call that moved nothing, such as at an edge, produces no callback.
        if (consumed == 0) {
            return;
        }
        // The sum is signed, so scrolling back subtracts: +120 then -30 reports 120, then 90.
        scrollOffset += consumed;
        if (scrollListener != null) {
            scrollListener.onScrolled(scrollOffset);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Fires after every layout pass, not only after scrolling.
        if (scrollListener != null) {
            scrollListener.onVisibleItemsChanged();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Without a listener, the state change goes only to the superclass.
        if (scrollListener == null) {
            return;
        }
        scrollListener.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Reported after onScrollStateChanged. It can be NO_POSITION (-1) when no item is
            // visible.
            scrollListener.onDragged(findFirstVisibleItemPosition());
        } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int index = findFirstCompletelyVisibleItemPosition();
            // Falls back to the first partly visible item when none is fully visible, such as an
            // item larger than the list.
            if (index == RecyclerView.NO_POSITION) {
                index = findFirstVisibleItemPosition();
            }
            // With no visible item at all, neither index callback fires.
            if (index != RecyclerView.NO_POSITION) {
                scrollListener.onIndexChanged(index);
                scrollListener.onPageSelected(index);
            }
        }
    }
}
