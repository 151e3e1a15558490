package com.meituan.msc.mmpviews.swiper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * The base of the looping swiper adapters: pager positions may be more than the real pages (copies
 * or padding around them), so each position is mapped back onto a real page's index before its
 * view is wrapped. With nothing overridden, positions are the real indexes and nothing loops.
 */
public class BaseCyclePageAdapter extends ViewPagerAdapter {
    public static final int NO_POSITION = -1;

    public BaseCyclePageAdapter() {
    }

    /**
     * The real page's index shown at a pager position (itself here).
     */
    public int getChildIndex(int position) {
        return position;
    }

    /**
     * The same mapping as getChildIndex, under the name the padded adapter overrides.
     */
    public int getRealPosition(int position) {
        return getChildIndex(position);
    }

    @Override
    public int mapPosition(int position) {
        return getRealPosition(position);
    }

    /**
     * The pager position of a real page, seen while the pager is at the given position (the real
     * index itself here).
     */
    public int computeItemIndex(int pos, int realIndex) {
        return realIndex;
    }

    /**
     * The same as computeItemIndex, under the name the padded adapter overrides.
     */
    public int getPositionForPage(int primaryPosition, int realPosition) {
        return computeItemIndex(primaryPosition, realPosition);
    }

    /**
     * A page still holding a real page's view stays, moved to that page's position as seen from
     * the pager's current item; any other page is made again.
     */
    @Override
    public int getItemPosition(Object object) {
        int realIndex = super.getItemPosition(object);
        if (realIndex == POSITION_NONE) {
            return POSITION_NONE;
        }
        View page = (View) object;
        int current = page.getParent() instanceof ViewPager ? ((ViewPager) page.getParent()).getCurrentItem() : NO_POSITION;
        return getPositionForPage(current, realIndex);
    }

    @Override
    public ViewGroup wrapPage(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    /**
     * The page made for a position: the real page's view in a fresh wrapper.
     */
    public ViewGroup createPageView(ViewGroup container, int position) {
        return super.wrapPage(container, position);
    }

    /**
     * Takes the child out of the pages (by its index when it is still there, else by itself) and
     * tells the pager.
     */
    public void detachItem(View child, int index) {
        if (index >= 0 && index < views.size() && views.get(index) == child) {
            views.remove(index);
        } else {
            views.remove(child);
        }
        notifyDataSetChanged();
    }

    /**
     * The pages an automatic or programmatic step moves by: a screenful (a guess; the two-copy
     * adapter steps by one).
     */
    public int getStepSize() {
        return visiblePageCount;
    }

    /**
     * The real position to jump to, unseen, once the pager settles on a loop copy; NO_POSITION when
     * the position is no copy (no position is one here).
     */
    public int getAdjacentPosition(int position) {
        return NO_POSITION;
    }

    /**
     * The position to jump to, unseen, once the pager settles near the ends of the padding;
     * NO_POSITION when it stays (always here).
     */
    public int getTargetPosition(int targetPos) {
        return NO_POSITION;
    }

    /**
     * The positions added before the first real page (none here).
     */
    public int getCycleOffset() {
        return 0;
    }

    /**
     * Rebuilds the pages after an item changed: every page is made again.
     */
    public void refreshItems(View item) {
        refresh();
    }

    /**
     * Told the page the pager settled on; the adapters that cache pages per position drop them.
     */
    public void onPageSelected(int position) {
    }

    /**
     * The swiper is gone: its pages are dropped and the pager told.
     */
    public void destroy() {
        primaryItem = null;
        clearViews();
    }
}
