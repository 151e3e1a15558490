/*
 * Hosts content in a pull-to-refresh container whose refreshable view is a ReactViewGroup; pulls
 * may start at the top but never at the end. isReadyForPullStart judges the top position from the
 * first child. getLoadingView exposes the header layout. onInterceptTouchEvent reports a native
 * gesture to React whenever the base class takes over the touch stream.
 */
package com.meituan.android.mrn.component.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullRefreshScrollView extends com.handmark.pulltorefresh.library.PullToRefreshBase<ReactViewGroup> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PullRefreshScrollView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8382011)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8382011);
            return;
        }

        // Passing false keeps the content scrollable while a refresh runs.
        setDisableScrollingWhileRefreshing(false);
    }

    /**
     * An empty container returns false. A RecyclerView child counts as at the top only when its
     * first attached child is adapter position 0 with top 0; position 0 with top -12 is partly
     * scrolled, so it returns false. Any other child must have scrollY 0.
     */
    @Override
    public boolean isReadyForPullStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5091852)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5091852);
        }

        if (getRefreshableView().getChildCount() == 0) {
            return false;
        }
        if (getRefreshableView().getChildAt(0) instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) getRefreshableView().getChildAt(0);
            if (recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)) != 0) {
                return false;
            }
            if (recyclerView.getChildAt(0).getTop() != 0) {
                return false;
            }
            return true;
        }
        return getRefreshableView().getChildAt(0).getScrollY() == 0;
    }

    /**
     * Always false, so a pull from the end is never offered.
     */
    @Override
    public boolean isReadyForPullEnd() {
        return false;
    }

    @Override
    public ReactViewGroup createRefreshableView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 9814646)) {
            return (ReactViewGroup) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 9814646);
        }

        // A plain ReactViewGroup; attrs is not applied to it.
        ReactViewGroup scrollView = new ReactViewGroup(context);
        return scrollView;
    }

    public com.handmark.pulltorefresh.library.internal.LoadingLayout getLoadingView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15739195)) {
            return (com.handmark.pulltorefresh.library.internal.LoadingLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15739195);
        }

        // Returns the header layout, the one shown above the content, not a footer.
        return getHeaderLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, 9262152)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, 9262152);
        }

        try {
            // When the base class intercepts, the start of a native gesture is reported through
            // ForkNativeGestureUtil before this view takes the events.
            if (super.onInterceptTouchEvent(ev)) {
                com.facebook.react.uimanager.events.ForkNativeGestureUtil.notifyNativeGestureStarted(this, ev);
                return true;
            }
        } catch (IllegalArgumentException e) {
            /* ignore */
        }

        return false;
    }
}
