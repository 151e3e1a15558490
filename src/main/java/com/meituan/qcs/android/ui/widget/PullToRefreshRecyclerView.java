/*
 * Pull-to-refresh container whose refreshable child is a RecyclerView. createRefreshableView
 * builds the list, gives it a fixed id and keeps it in recyclerView. The two readiness checks
 * inspect that list's attached children to tell whether the content sits at its start or at its
 * end. Both checks read recyclerView, so createRefreshableView must have run before them.
 */
package com.meituan.qcs.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.mt.PullToRefreshBase;
import com.meituan.qcs.client.android.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public RecyclerView recyclerView;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11430556)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11430556);
        }
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 12822166)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 12822166);
        }
    }

    public PullToRefreshRecyclerView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        if (PatchProxy.isSupport(new Object[]{context, mode}, this, changeQuickRedirect, 15910255)) {
            PatchProxy.accessDispatch(new Object[]{context, mode}, this, changeQuickRedirect, 15910255);
        }
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 14315388)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 14315388);
        }
        final RecyclerView view = new RecyclerView(context, attrs);
        // The fixed id lets other code find this list with findViewById.
        view.setId(R.id.qcsc_pull_to_refresh_recycle_view);
        // Kept so isReadyForPullStart() and isReadyForPullEnd() can inspect the child without going
        // through the base class.
        this.recyclerView = view;
        return view;
    }

    @Override
    public boolean isReadyForPullStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1763221)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1763221);
        }
        // An empty list has no children and counts as being at its start.
        if (recyclerView.getChildCount() <= 0) return true;
        // The first attached child must be adapter position 0; otherwise earlier rows are scrolled
        // out of view.
        if (recyclerView.getChildPosition(recyclerView.getChildAt(0)) != 0) return false;
        //顶部间距
        int padding = recyclerView.getPaddingTop();
        // The top of that first row must sit exactly at the top padding. Example: with padding 16
        // and the row's top at 16 the difference is 0, so it is ready. After a 5-pixel scroll the
        // top is 11 and the check fails.
        return recyclerView.getChildAt(0).getTop() - padding == 0;
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8478949)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8478949);
        }
        // the last child is the adapter's last item and its bottom lies within the view
        if (recyclerView.getChildPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1))
                >=
                recyclerView.getAdapter().getItemCount() - 1) {
            View lastVisibleChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            // The bottom of the last attached row is compared with recyclerView.getBottom(); a row
            // reaching past it means the end is not yet ready for a pull.
            return lastVisibleChild != null && lastVisibleChild.getBottom() <= recyclerView.getBottom();
        }

        return false;
    }
}
