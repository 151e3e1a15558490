/*
 * Wraps a RecyclerView in the pull-to-refresh base so a drag can start only when the list sits at
 * its top or bottom. The base obtains the scrolling view through createRefreshableView, which also
 * stores it in recyclerView. Both readiness checks read that field, so they depend on
 * createRefreshableView having run first. Every method first asks PatchProxy, with its own numeric
 * id, whether to dispatch elsewhere, and returns that result instead when it does.
 */
package com.sankuai.android.spawn.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullToRefreshRecyclerView2 extends PullToRefreshBase<RecyclerView> {
    /**
     * Shared by every method as the redirect handed to PatchProxy; each method copies it into a
     * local before checking.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by createRefreshableView; null until then.
     */
    public RecyclerView recyclerView;

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attributeSet) {
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = PullToRefreshRecyclerView2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5739079)) {
            return (RecyclerView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5739079);
        }
        // Keeping the reference lets the readiness checks inspect children without casting the
        // base's view.
        this.recyclerView = new RecyclerView(context, attributeSet);
        return this.recyclerView;
    }

    @Override
    public boolean isReadyForPullStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PullToRefreshRecyclerView2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11903122)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11903122)).booleanValue();
        } else if (this.recyclerView.getChildCount() <= 0) {
            return true;
        } else {
            // Both the first child being adapter position 0 and its top being exactly 0 are
            // required; with position 0 but top -12 the list is partly scrolled and this returns
            // false.
            if (this.recyclerView.getChildPosition(this.recyclerView.getChildAt(0)) == 0 && this.recyclerView.getChildAt(0).getTop() == 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean isReadyForPullEnd() {
        boolean z = false;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PullToRefreshRecyclerView2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8726983)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8726983)).booleanValue();
        }
        RecyclerView recyclerView = this.recyclerView;
        // With no children the list counts as at its end, mirroring the start check.
        if (recyclerView.getChildCount() <= 0) {
            return true;
        }
        // Assumes a set adapter; the last child must be the last adapter
        // position.
        if (recyclerView.getChildPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) >= this.recyclerView.getAdapter().getItemCount() - 1) {
            RecyclerView recyclerView2 = this.recyclerView;
            if (recyclerView2.getChildAt(recyclerView2.getChildCount() - 1).getBottom() <= this.recyclerView.getBottom()) {
                z = true;
            }
        }
        return z;
    }

    /**
     * In each constructor the superclass builds the view first; the PatchProxy dispatch result is
     * ignored, so the constructor finishes either way.
     */
    public PullToRefreshRecyclerView2(Context context) {
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = PullToRefreshRecyclerView2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7157551)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7157551);
        }
    }

    public PullToRefreshRecyclerView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = PullToRefreshRecyclerView2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10397618)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10397618);
        }
    }

    public PullToRefreshRecyclerView2(Context context, PullToRefreshBase.Mode option) {
        super(context, option);
        Object[] objArr = new Object[]{context, option};
        ChangeQuickRedirect changeQuickRedirect = PullToRefreshRecyclerView2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10250024)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10250024);
        }
    }
}
