/*
 * Pull-to-refresh wrapper whose refreshable view is a RecyclerView. PullToRefreshBase obtains the
 * view through createRefreshableView, which also stores it in recyclerView. The two readiness
 * checks read that field to tell the base class whether the list sits at its top or bottom edge,
 * and so whether a pull may start there. Each non-constructor method first passes the call to a
 * Robust patch through PatchProxy when one applies.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.mt.PullToRefreshBase;
import com.meituan.android.qcsc.business.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 一个封装了RecyclerView的下拉刷新支持类.
 */

public class PullToRefreshRecyclerView extends PullToRefreshBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final View createRefreshableView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "13890f08220ff78f271c330c8e9c64b6", 4611686018427387904L)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "13890f08220ff78f271c330c8e9c64b6");
        }
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // Gives the list a fixed id so that it can be found by that id.
        recyclerView.setId(R.id.qcsc_pull_to_refresh_recycle_view);
        // Stored for the readiness checks, which read this field rather than asking the base class
        // for its view.
        this.recyclerView = recyclerView;
        return recyclerView;
    }

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8cdd1df179d2f86236ebd101491ee34d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8cdd1df179d2f86236ebd101491ee34d");
        }
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e98f1dc2d4e85afb7e0d889c643f63be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e98f1dc2d4e85afb7e0d889c643f63be");
        }
    }

    public PullToRefreshRecyclerView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        if (PatchProxy.isSupport(new Object[]{context, mode}, this, changeQuickRedirect, false, "e43da920329e319fe0195bc9dddc0030", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, mode}, this, changeQuickRedirect, false, "e43da920329e319fe0195bc9dddc0030");
        }
    }
    /**
     * Set by createRefreshableView or createRecyclerView; it stays null until one of them runs.
     */
    public RecyclerView recyclerView;

    /**
     * Same body as createRefreshableView(Context, AttributeSet), and it uses the same patch key.
     */
    public final RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "13890f08220ff78f271c330c8e9c64b6", 4611686018427387904L)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "13890f08220ff78f271c330c8e9c64b6");
        }
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(R.id.qcsc_pull_to_refresh_recycle_view);
        this.recyclerView = recyclerView;
        return recyclerView;
    }

    @Override
    public final boolean isReadyForPullStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10d26c7cf10fbd1ed220078d18d71a39", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10d26c7cf10fbd1ed220078d18d71a39");
        }
        // An empty list counts as being at the top, so a pull can start.
        if (recyclerView.getChildCount() <= 0) {
            return true;
        } else if (recyclerView.getChildPosition(recyclerView.getChildAt(0)) == 0) {
            int p = recyclerView.getPaddingTop();
            return (recyclerView.getChildAt(0).getTop() - p == 0);
        }
        return false;
    }

    @Override
    public final boolean isReadyForPullEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d8ae32325d16ab4e1155a39e3187436", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d8ae32325d16ab4e1155a39e3187436");
        }
        // Ready only when the last laid-out child is the last adapter item and its bottom does not
        // pass the list's bottom. For example, with 20 items that child's position must be at
        // least 19.
        if (recyclerView.getChildPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) >= recyclerView.getAdapter().getItemCount() - 1) {
            final View childAt = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            if (childAt != null) {
                return childAt.getBottom() <= recyclerView.getBottom();
            }
        }
        return false;
    }
}
