/*
 * Adds transparent gaps around RecyclerView items by setting item offsets only, without drawing
 * anything. The constructor fixes the spacing, the expected item count, the orientation and
 * whether the outer start and end edges get a gap. getItemOffsets reads each view's layout
 * position and picks offsets on the axis given by orientation. itemCount is the value passed in,
 * not the adapter's current count, so last-item detection follows it.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.beforetrip;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TransparentDivider extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int spacing;
    public int itemCount;
    public int orientation;
    public boolean includeStart;
    public boolean includeEnd;

    public TransparentDivider(int spacing, int itemCount, boolean includeStart, boolean includeEnd,
            int orientation) {
        Object[] objArr = {
                new Integer(spacing), new Integer(itemCount),
                new Byte(includeStart ? (byte)1 : (byte)0),
                new Byte(includeEnd ? (byte)1 : (byte)0), new Integer(orientation)};
        ChangeQuickRedirect changeQuickRedirect = TransparentDivider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13923318)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13923318);
            return;
        }
        this.spacing = spacing;
        this.itemCount = itemCount;
        this.orientation = orientation;
        this.includeStart = includeStart;
        this.includeEnd = includeEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Object[] objArr = {outRect, view, parent, state};
        ChangeQuickRedirect changeQuickRedirect = TransparentDivider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6978114)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6978114);
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        // Layout position is used, so offsets follow where the view is laid out now.
        int position =
                ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
        // Half spacing between items, full spacing on the outer edge of the first and last item when enabled
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Position 0 is tested first, so with itemCount 1 the single item only ever gets
            // start-edge offsets.
            if (position == 0) {
                if (includeStart) {
                    // Example with spacing 20: left 20, right 10. Without includeStart it is left
                    // 0, right 10.
                    outRect.set(spacing, 0, spacing / 2, 0);
                } else {
                    outRect.set(0, 0, spacing / 2, 0);
                }
            } else if (position == itemCount - 1) {
                // Without includeEnd, outRect keeps the zero offsets set by super, so this item
                // also gets no left half-gap.
                if (includeEnd) {
                    outRect.set(spacing / 2, 0, spacing, 0);
                }
            } else {
                // Two neighbours each give half, so the gap between them is spacing. An odd
                // spacing such as 15 gives 7 + 7 = 14 because of integer division.
                outRect.set(spacing / 2, 0, spacing / 2, 0);
            }
        } else {
            if (position == 0) {
                // Without includeStart, the first vertical item keeps zero offsets, including no
                // bottom half-gap.
                if (includeStart) {
                    outRect.set(0, spacing, 0, spacing / 2);
                }
            } else if (position == itemCount - 1) {
                if (includeEnd) {
                    outRect.set(0, spacing / 2, 0, spacing);
                } else {
                    // Without includeEnd the last item still gets its top half-gap, unlike the
                    // horizontal case above.
                    outRect.set(0, spacing / 2, 0, 0);
                }
            } else {
                outRect.set(0, spacing / 2, 0, spacing / 2);
            }
        }
    }
}
