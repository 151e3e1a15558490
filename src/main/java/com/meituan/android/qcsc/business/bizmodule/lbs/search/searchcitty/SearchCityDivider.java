/*
 * Draws one-pixel lines in a single color between rows of the city list, and reserves room for
 * them through item offsets. onDraw and getItemOffsets both branch on orientation. 0 gives a
 * vertical line right of each child; any other value gives a horizontal line under each child,
 * skipping rows whose view type is 1. Both methods must skip the same rows, or a line would cover
 * content or leave an empty gap.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchCityDivider extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect patchRedirect;
    private Drawable divider;
    private int dividerSize;
    private int orientation;
    private int startOffset;

    public final void setStartOffset(int offset) {
        this.startOffset = offset;
    }

    /**
     * dividerSize and orientation both end up 1 whatever size and orientation are passed, so lines
     * are one pixel thick and drawn under rows.
     */
    public SearchCityDivider(Resources resources, @ColorRes int id, int size, int orientation) {
        if (PatchProxy.isSupport(new Object[]{resources, new Integer(id), new Integer(1), new Integer(1)}, this, patchRedirect, false, "7b8e348bb8b9e94ffd96afbf3bd58a37", 4611686018427387904L, new Class[]{Resources.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resources, new Integer(id), new Integer(1), new Integer(1)}, this, patchRedirect, false, "7b8e348bb8b9e94ffd96afbf3bd58a37", new Class[]{Resources.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.divider = new ColorDrawable(resources.getColor(id));
        this.dividerSize = 1;
        this.orientation = 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{c, parent, state}, this, patchRedirect, false, "93f6a5a65d99cf4324f96e6055e8e65a", 4611686018427387904L, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c, parent, state}, this, patchRedirect, false, "93f6a5a65d99cf4324f96e6055e8e65a", new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
        } else if (this.orientation == 0) {
            // Each vertical line spans the padded height and starts just past the child's right
            // margin.
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin;
                int right = left + this.dividerSize;
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(c);
            }
        } else {
            // Each horizontal line runs from startOffset past the left padding to the right
            // padding edge.
            int left2 = this.startOffset + parent.getPaddingLeft();
            int right2 = parent.getWidth() - parent.getPaddingRight();
            int childCount2 = parent.getChildCount();
            RecyclerView.Adapter adapter = parent.getAdapter();
            for (int i2 = 0; i2 < childCount2; i2++) {
                View child2 = parent.getChildAt(i2);
                // A child being removed can report NO_POSITION (-1); SearchCityAdapter maps that
                // to type 0, so such a child still gets a line.
                int itemViewType = adapter.getItemViewType(parent.getChildAdapterPosition(child2));
                // rows of view type 1 (hot cities) get no divider
                if (1 != itemViewType) {
                    RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) child2.getLayoutParams();
                    // The line starts below the bottom margin, inside the gap that getItemOffsets
                    // reserved for this row.
                    int top2 = child2.getBottom() + params2.bottomMargin;
                    int bottom2 = top2 + this.dividerSize;
                    this.divider.setBounds(left2, top2, right2, bottom2);
                    this.divider.draw(c);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, "45b0200aec4fc3cfadb69ec0f32b82bd", 4611686018427387904L, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, "45b0200aec4fc3cfadb69ec0f32b82bd", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
        } else if (this.orientation == 0) {
            // Reserves dividerSize pixels on the right for the vertical line.
            outRect.set(0, 0, this.dividerSize, 0);
        } else {
            int currentPosition = parent.getChildAdapterPosition(view);
            int itemViewType = parent.getAdapter().getItemViewType(currentPosition);
            // Hot-city rows get no gap, matching the rows onDraw leaves without a line.
            if (1 == itemViewType) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, this.dividerSize);
            }
        }
    }
}
