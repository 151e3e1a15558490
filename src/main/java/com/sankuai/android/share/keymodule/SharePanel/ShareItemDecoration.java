/*
 * Adds horizontal offsets to the first and last items of a share-panel RecyclerView.
 * getItemOffsets picks a rule by panel style and by two flags set through setters: the older style
 * always uses applyEdgeSpacing, while the new style uses a compact rule when compactSpacing is
 * set, applyEdgeSpacing when only edgePadding is set, and no offsets otherwise. Both flags start
 * false and are read on every getItemOffsets call.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.util.DisplayUtils;
import com.sankuai.android.share.common.util.ShareEnvUtils;

public class ShareItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean edgePadding;

    public ShareItemDecoration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1563483)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1563483);
            return;
        }
        this.edgePadding = false;
        this.compactSpacing = false;
    }

    /**
     * Gives the first item an 8dp left offset and the last item an 8dp right offset; with a single
     * item, position 0 matches only the first branch, so it gets no right offset.
     */
    public final void applyEdgeSpacing(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state, int i) {
        Object[] objArr = {rect, view, recyclerView, state, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3075938)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3075938);
        } else if (i == 0) {
            rect.left = DisplayUtils.dp2px(view.getContext(), 8.0f);
        } else if (i != recyclerView.getAdapter().getItemCount() - 1) {
        } else {
            rect.right = DisplayUtils.dp2px(view.getContext(), 8.0f);
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Object[] objArr = {rect, view, recyclerView, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6101652)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6101652);
            return;
        }
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int itemCount = recyclerView.getAdapter().getItemCount();
        if (!ShareEnvUtils.isNewPanelStyle()) {
            applyEdgeSpacing(rect, view, recyclerView, state, childAdapterPosition);
        } else if (this.compactSpacing) {
            if (childAdapterPosition == 0) {
                rect.left = DisplayUtils.dp2px(view.getContext(), 10.0f);
            } else if (itemCount <= 5 || childAdapterPosition != recyclerView.getAdapter().getItemCount() - 1) {
            } else {
                // If dp2px(16) returns 48, this is (int) (48 * 0.96f) = (int) 46.08 = 46.
                rect.right = (int) (DisplayUtils.dp2px(view.getContext(), 16.0f) * 0.96f);
            }
        } else if (!this.edgePadding) {
        } else {
            applyEdgeSpacing(rect, view, recyclerView, state, childAdapterPosition);
        }
    }

    public void setCompactSpacing(boolean z) {
        this.compactSpacing = z;
    }

    public void setEdgePadding(boolean z) {
        this.edgePadding = z;
    }

    public boolean compactSpacing;
}
