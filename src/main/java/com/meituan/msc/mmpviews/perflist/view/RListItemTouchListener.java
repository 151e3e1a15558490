/*
 * Stops the list's ancestors from taking over touches that land on scrollable views inside a
 * PerfListView item. For every event the list offers for interception, isTouchOnItem finds the
 * item under the finger and uses collectTouchTargets to gather the nested scroll views that suit
 * the list's orientation. It then tests the raw screen point against each view's on-screen bounds.
 * onInterceptTouchEvent hands the answer to requestDisallowInterceptTouchEvent and never claims
 * the gesture itself.
 */
package com.meituan.msc.mmpviews.perflist.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.scroll.BaseScrollView;
import com.meituan.msc.mmpviews.scroll.ScrollContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理列表滚动时的事件拦截：触点落在 item 内的滚动容器上时，请求父级不拦截事件。
 */
public class RListItemTouchListener implements RecyclerView.OnItemTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Walks the view tree depth first, appending matches to result in child order. A null view or
     * a non-group leaf ends that branch without adding anything.
     */
    public final void collectTouchTargets(View v, List<View> result, boolean verticalList) {
        if (PatchProxy.isSupport(new Object[]{v, result, Byte.valueOf(verticalList ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11446974)) {
            PatchProxy.accessDispatch(new Object[]{v, result, Byte.valueOf(verticalList ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11446974);
            return;
        }
        // 垂直列表收集 ScrollContainer，水平列表收集 BaseScrollView
        if (v == null) {
            return;
        }
        // A matching view is added and its subtree is not searched, so scroll views nested inside
        // a match are never collected.
        if ((verticalList && v instanceof ScrollContainer) || (!verticalList && v instanceof BaseScrollView)) {
            result.add(v);
            return;
        }
        if (!(v instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) v;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            collectTouchTargets(viewGroup.getChildAt(i), result, verticalList);
        }
    }

    /**
     * Returns true only when the event's screen point falls inside one of the collected scroll
     * views of the item under the touch.
     */
    public final boolean isTouchOnItem(RecyclerView view, MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{view, e}, this, changeQuickRedirect, 11621487)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, e}, this, changeQuickRedirect, 11621487);
        }
        // Only PerfListView exposes the orientation needed to choose which scroll type to collect,
        // so other lists always answer false.
        if (!(view instanceof PerfListView)) {
            return false;
        }
        // findChildViewUnder takes coordinates local to the list, which is why getX and getY are
        // used here while the bounds test below uses raw screen coordinates.
        View touched = view.findChildViewUnder(e.getX(), e.getY());
        if (touched == null) {
            return false;
        }
        // Holds whichever type collectTouchTargets matched for this orientation.
        List<View> horizontalScrollViews = new ArrayList<>();
        collectTouchTargets(touched, horizontalScrollViews, ((PerfListView) view).getOrientation() == RecyclerView.VERTICAL);
        if (horizontalScrollViews.size() == 0) {
            return false;
        }
        // loc is reused for each view. The test includes the edges, so a view at screen x 100 with
        // width 50 accepts raw x from 100 to 150.
        int[] loc = new int[2];
        for (View v : horizontalScrollViews) {
            v.getLocationOnScreen(loc);
            if (e.getRawX() >= loc[0] && e.getRawX() <= loc[0] + v.getWidth() && e.getRawY() >= loc[1]
                && e.getRawY() <= loc[1] + v.getHeight()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        ChangeQuickRedirect changeQuickRedirect = RListItemTouchListener.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{rv, e}, this, changeQuickRedirect, 11263929)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{rv, e}, this, changeQuickRedirect, 11263929);
        }
        // Runs on every event, so a later touch outside any scroll view passes false and lifts an
        // earlier disallow. RecyclerView forwards the request to its listeners and, through
        // ViewGroup, to its parent chain.
        rv.requestDisallowInterceptTouchEvent(isTouchOnItem(rv, e));
        // Returning false leaves the gesture with RecyclerView, so onTouchEvent below is never
        // routed events by this listener.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    /**
     * The listener keeps no state, so forwarded disallow requests need no handling.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
