/*
 * Adds vertical spacing to the ISP list rows: a 15 dp gap below every row and an extra 15 dp above
 * the first row, with no horizontal inset. RecyclerView calls getItemOffsets for each child during
 * layout and adds the returned insets around it.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.b.isp;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ISPServeListDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ISPServeListDecoration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "766fcbf40a54efa4db5b80770c137d27", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "766fcbf40a54efa4db5b80770c137d27", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "f0f8941d752bc6aa790813b8511f62ab", 4611686018427387904L, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "f0f8941d752bc6aa790813b8511f62ab", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }
        // getChildAdapterPosition can return NO_POSITION (-1) for a view being removed; such a
        // view matches neither branch's special case for the top and still gets the bottom gap.
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int marginBottom = 0;
        // Both branches convert the same 15 dp, so the last row is spaced the same as every other
        // row.
        if (position != count - 1) {
            marginBottom = DisplayUtils.dp2px(parent.getContext(), 15.0f);
        } else if (position == count - 1) {
            marginBottom = DisplayUtils.dp2px(parent.getContext(), 15.0f);
        }
        int marginTop = 0;
        // Only the first row gets top spacing, so the gap between neighbouring rows stays 15 dp
        // instead of 30.
        if (position == 0) {
            marginTop = DisplayUtils.dp2px(parent.getContext(), 15.0f);
        }
        // RecyclerView reuses outRect between calls, so all four sides are set explicitly here.
        outRect.set(0, marginTop, 0, marginBottom);
    }
}
