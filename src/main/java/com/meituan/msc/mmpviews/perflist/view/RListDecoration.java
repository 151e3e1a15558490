/*
 * Computes spacing for each item of a RecyclerView grid with a fixed number of columns, taking
 * sizes from an ItemSpacing and row and position facts from an ItemCallback. getItemOffsets shares
 * the gaps evenly across columns, gives full-span items their own side offsets and adds vertical
 * row gaps.
 */
package com.meituan.msc.mmpviews.perflist.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RListDecoration extends RecyclerView.ItemDecoration {

    /**
     * Supplies facts the decoration cannot work out itself: the child's index used to pick its
     * column, whether the current row is first, and whether an adapter position spans all columns.
     */
    public interface ItemCallback {
        int getChildPosition(View view);

        boolean isFirstRow();

        boolean isFullSpan(int position);
    }

    public static class ItemSpacing {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int columnGap;
        public int rowGap;
        public int padding;
        public int fullSpanLeft;
        public int edgeLeft;
        public int fullSpanRight;

        /**
         * True when any of the six sizes is positive.
         */
        public boolean hasOffsets() {
            return columnGap > 0 || rowGap > 0 || fullSpanLeft > 0 || fullSpanRight > 0 || edgeLeft > 0 || padding > 0;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public int columns;
    public ItemSpacing config;
    public ItemCallback callback;

    public RListDecoration(ItemSpacing config, int columns, ItemCallback callback) {
        ChangeQuickRedirect changeQuickRedirect = RListDecoration.changeQuickRedirect;
        // If PatchProxy reports a patch for this constructor, the call goes there and the fields
        // stay unset.
        if (PatchProxy.isSupport(new Object[]{config, Integer.valueOf(columns), callback}, this, changeQuickRedirect, 7418890)) {
            PatchProxy.accessDispatch(new Object[]{config, Integer.valueOf(columns), callback}, this, changeQuickRedirect, 7418890);
            return;
        }
        this.config = config;
        this.columns = columns;
        this.callback = callback;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        ChangeQuickRedirect changeQuickRedirect = RListDecoration.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, 1345929)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, 1345929);
            return;
        }
        if (callback == null || config == null) {
            return;
        }
        // No offsets are set when the gaps alone are wider than the list, e.g. three columns with
        // a 600 gap on a 1000-wide parent.
        if (config.columnGap * (columns - 1) > parent.getWidth()) {
            return;
        }
        final int spanCount = columns;
        int childIndex = callback.getChildPosition(view);
        int adapterPosition = parent.getChildAdapterPosition(view);
        boolean fullSpan = callback.isFullSpan(adapterPosition);
        // 去掉两侧 padding 后的可用宽度
        float contentWidth = parent.getWidth() - config.padding * 2;
        // With parent 1000, padding 20, three columns and gap 30: contentWidth 960, width 300,
        // rawWidth 320, so each column gives up 20 pixels across its two sides.
        int width = (int) ((contentWidth - (spanCount - 1) * config.columnGap) / spanCount);
        float rawWidth = contentWidth / spanCount;
        int maxPos = spanCount - 1;
        if (fullSpan) {
            outRect.left = config.fullSpanLeft;
            outRect.right = config.fullSpanRight;
        } else {
            int thisChildPos = childIndex % spanCount;
            if (thisChildPos == 0) { // 第一列
                outRect.left = config.edgeLeft;
                outRect.right = (int) (rawWidth - width);
            } else if (thisChildPos == maxPos) { // 最后一列
                outRect.left = (int) (rawWidth - width);
                outRect.right = config.padding;
            } else { // 中间列
                // In the example, column 1 gets left 10 and right 10, so each neighbouring gap is
                // 20 plus 10, which is 30.
                outRect.left = (int) (thisChildPos * (width + config.columnGap - rawWidth));
                outRect.right = (int) (rawWidth - width - outRect.left);
            }
        }
        if (callback.isFirstRow()) {
            outRect.top = 0;
            outRect.bottom = config.rowGap;
        } else {
            // For an odd rowGap such as 5, integer halving gives 2 and 2.
            outRect.top = config.rowGap / 2;
            outRect.bottom = config.rowGap / 2;
        }
    }

    /**
     * Does not request a relayout itself.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

}
