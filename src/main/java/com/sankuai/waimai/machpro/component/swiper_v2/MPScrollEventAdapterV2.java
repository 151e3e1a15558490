/*
 * Turns RecyclerView scroll callbacks into page-change callbacks for an MPViewPager. Scroll-state
 * changes are passed on unchanged. Each scroll finds the first visible page and how far it has
 * moved past the pager's start offset, both in pixels and as a fraction of the page size. The
 * layout manager is read once in the constructor and cast to LinearLayoutManager, so the pager's
 * RecyclerView must already have one set. Nothing is sent while no listener is set.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MPScrollEventAdapterV2 extends RecyclerView.OnScrollListener {
    public MPViewPager.PageChangeListener pageChangeListener;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MPViewPager viewPager;

    public MPScrollEventAdapterV2(MPViewPager vp) {
        this.viewPager = vp;
        recyclerView = vp.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        View firstView = layoutManager.findViewByPosition(position);
        if (firstView == null) {
            return;
        }

        int sizePx;
        int contentPx;
        boolean isHorizontal = layoutManager.getOrientation() == RecyclerView.HORIZONTAL;
        if (isHorizontal) {
            sizePx = firstView.getWidth();
            // For example, with startOffset 0 and a page 1000 px wide whose left edge is at -250,
            // contentPx is 250 and the offset is 0.25. A page still past the start offset would
            // give a negative value, which is clamped to 0 below.
            contentPx = viewPager.startOffset - firstView.getLeft();
        } else {
            sizePx = firstView.getHeight();
            contentPx = viewPager.startOffset - firstView.getTop();
        }
        if (contentPx < 0) {
            contentPx = 0;
        }

        float offset = 0;
        // offset为contentPx相对于sizePx的比例
        if (sizePx != 0) {
            offset = ((float) contentPx) / sizePx;
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, offset, contentPx);
        }
    }

    public void setPageChangeListener(MPViewPager.PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
}
