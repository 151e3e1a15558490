/*
 * A RecyclerView for the scroller that can snap one page at a time and can keep its parent from
 * taking its gestures. Paging state is only whether a PagerSnapHelper is attached; the two flags
 * are read only in onInterceptTouchEvent.
 */
package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * scroller 的列表：可按页停靠；嵌在 swiper 中或要求自己处理竖向手势时，按下即不让父视图拦截
 */
public class ScrollerRecyclerView extends RecyclerView {
    public boolean parentHasSwiper;
    public boolean supportVerticalGestureSliding;
    public PagerSnapHelper snapHelper;

    public ScrollerRecyclerView(Context context) {
        super(context);
    }

    public void setParentHasSwiper(boolean parentHasSwiper) {
        this.parentHasSwiper = parentHasSwiper;
    }

    public void setSupportVerticalGestureSliding(boolean supportVerticalGestureSliding) {
        this.supportVerticalGestureSliding = supportVerticalGestureSliding;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        // Asking for the state already in place does nothing, so at most one helper is attached.
        if (pagingEnabled && snapHelper == null) {
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(this);
        } else if (!pagingEnabled && snapHelper != null) {
            // Detaching first removes the helper's listeners from this view before the reference
            // is dropped.
            snapHelper.attachToRecyclerView(null);
            snapHelper = null;
        }
    }

    public boolean isPagingEnabled() {
        return snapHelper != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Asking only on the down event is enough, since the parent's disallow flag lasts until
        // the gesture ends; super still decides whether this view intercepts.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && (parentHasSwiper || supportVerticalGestureSliding)
                && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(e);
    }
}
