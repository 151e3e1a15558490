/*
 * Draws a short vertical bar of one colour to the right of each child in a grid-managed
 * RecyclerView, except the child whose position ends a row. Builder collects a pixel width and a
 * colour, and build passes them to the constructor, which wraps the colour in a ColorDrawable. The
 * bar's height is the fixed dividerHeight. While drawing, onDrawOver asks getSpanCount for the
 * column count on each child and skips any child whose adapter position plus one divides evenly by
 * it. A method with a PatchProxy check hands the call to PatchProxy and skips its own body when
 * PatchProxy.isSupport returns true for changeQuickRedirect.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * No item offsets are reserved by this class, so each bar is painted in the area that begins at
 * the child's right margin edge, on top of whatever is already drawn there.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public Drawable divider;
    /**
     * Bar width in pixels, taken from Builder's dividerSize. It is 0 by default, which gives an
     * empty bounds rectangle and so no visible bar.
     */
    public int dividerWidth;
    /**
     * Bar height in pixels, fixed at 24, because Builder offers no setter for it.
     */
    public int dividerHeight = 24;
    /**
     * Fluent builder whose defaults are size 0 and Color.WHITE. Each setter overwrites the last
     * value set for its field, and each build call makes a new, separate decoration.
     */
    public static final class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int dividerColor;
        public Context context;
        public int dividerSize;
        public Resources resources;

        public Builder(Context context) {
            this.context = context;
            resources = context.getResources();
            dividerSize = 0;
            dividerColor = Color.WHITE;
        }

        /**
         * Resolves the colour resource through ContextCompat and stores it via dividerColor, so it
         * replaces any colour set earlier, whichever setter was used.
         */
        public final Builder dividerColorRes(@ColorRes int colorResId) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(colorResId)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(colorResId)}, this, changeQuickRedirect, false, "");
            }
            dividerColor(ContextCompat.getColor(context, colorResId));
            return this;
        }

        public final Builder dividerColor(@ColorInt int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public final Builder dividerSizeRes(@DimenRes int dimenResId) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(dimenResId)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(dimenResId)}, this, changeQuickRedirect, false, "");
            }
            // getDimensionPixelSize converts the dimension to whole pixels for the current
            // display.
            dividerSize = resources.getDimensionPixelSize(dimenResId);
            return this;
        }

        public final Builder dividerSize(float dp) {
            if (PatchProxy.isSupport(new Object[]{Float.valueOf(dp)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{Float.valueOf(dp)}, this, changeQuickRedirect, false, "");
            }
            // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the argument is
            // taken as pixels and only truncated by the int cast; for example, 3.7 becomes 3.
            dividerSize = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_PX, dp, resources.getDisplayMetrics());
            return this;
        }

        public final GridItemDecoration build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (GridItemDecoration) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            }
            return new GridItemDecoration(context, dividerSize, dividerColor);
        }
    }

    public GridItemDecoration(Context context, int dividerWidth, int dividerColor) {
        this.context = context;
        this.dividerWidth = dividerWidth;
        divider = new ColorDrawable(dividerColor);
    }

    /**
     * onDrawOver runs after the children have drawn, so the bars appear above child content.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{c, parent}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, parent}, this, changeQuickRedirect, false, "");
            return;
        }
        // Only attached children are visited, so positions that are scrolled away or recycled get
        // no bar.
        int childCount = parent.getChildCount();
        for ( int i = 0; i < childCount; i++ ) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            // getAdapterPosition is NO_POSITION (-1) for a holder whose item is being removed or
            // is not yet laid out. Since (-1 + 1) % n is 0, such a child is skipped.
            int position = holder.getAdapterPosition();
            // With 3 columns, positions 0 and 1 get a bar and 2 does not, then 3 and 4 get one and
            // 5 does not. If getSpanCount returns -1, any int modulo -1 is 0 in Java, so no bar is
            // drawn at all.
            if ( (position + 1) % getSpanCount(parent) == 0 )  {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 绘制右边的divider
            int top = (child.getBottom() - dividerHeight) / 2;
            // Top is half of (child bottom minus bar height), in parent coordinates. A child whose
            // bottom is at 200 px gives top 88 and bottom 112 with the 24 px height.
            int bottom = top + dividerHeight;
            // The bar starts just past the child's right margin and spans dividerWidth pixels; for
            // example, right edge 300, margin 8 and width 12 give left 308 and right 320.
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerWidth;
            // One drawable is shared by all children, so its bounds are reset before each draw.
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        if (PatchProxy.isSupport(new Object[]{c, parent}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, parent}, this, changeQuickRedirect, false, "");
            return;
        }
        int childCount = parent.getChildCount();
        for ( int i = 0; i < childCount; i++ ) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            int position = holder.getAdapterPosition();
            if ( (position + 1) % getSpanCount(parent) == 0 )  {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 绘制右边的divider
            int top = (child.getBottom() - dividerHeight) / 2;
            int bottom = top + dividerHeight;
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerWidth;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Returns the span count of a GridLayoutManager or StaggeredGridLayoutManager, and -1 for any
     * other layout manager or none. It is read again for each child, so a change in span count
     * takes effect on the next draw.
     */
    private int getSpanCount(RecyclerView parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "")).intValue();
        }
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

}
