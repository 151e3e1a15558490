/*
 * Reserves space under list items and draws a divider drawable there, spanning the list width
 * inside its padding. A DividerProvider chooses, for each position, a drawable key, the drawable
 * for that key, the space to reserve and the insets for drawing. Drawables are cached by key in
 * drawableCache, so the provider is asked again only for keys that have not yet produced a
 * non-null drawable. getItemOffsets skips the last item, while onDraw draws for every attached
 * child that has an adapter position.
 */
package com.meituan.android.qcsc.business.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecyclerViewHorizontalDivider extends RecyclerView.ItemDecoration {

    public DividerProvider provider;
    public SparseArray<Drawable> drawableCache = new SparseArray<>();

    public RecyclerViewHorizontalDivider(@NonNull DividerProvider provider) {
        this.provider = provider;
    }

    /**
     * With a single drawable, every position uses key 0 and gets null offsets and insets, so each
     * divider is the drawable's intrinsic height and full width.
     */
    public RecyclerViewHorizontalDivider(Drawable drawable) {
        this.provider = new DividerProvider() {
            @Override
            public Rect getOffsets(int position) {
                return null;
            }

            @Override
            public Rect getInsets(int position) {
                return null;
            }

            @Override
            public Drawable getDrawable(RecyclerView parent, int key) {
                return drawable;
            }

            @Override
            public int getDrawableKey(int position) {
                return 0;
            }
        };
    }

    /**
     * A null result from the provider is not cached, so that key is asked for again on the next
     * call.
     */
    public final Drawable getDrawable(RecyclerView parent, int position) {
        int key = provider.getDrawableKey(position);
        Drawable drawable = drawableCache.get(key);
        if (drawable == null) {
            drawable = provider.getDrawable(parent, key);
            if (drawable != null) {
                drawableCache.put(key, drawable);
            }
        }
        return drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last item gets no reserved space below it.
        if (position == RecyclerView.NO_POSITION || position == parent.getAdapter().getItemCount() - 1) {
            return;
        }
        Drawable drawable = getDrawable(parent, position);

        if (drawable != null) {
            // A non-null offsets rect is applied whole; a bottom of zero or less becomes the
            // drawable's intrinsic height and is written back into the provider's rect, e.g.
            // (16,0,16,0) with a 2px drawable gives (16,0,16,2).
            Rect insets = provider.getOffsets(position);
            if (insets == null) {
                outRect.set(0, 0, 0, drawable.getIntrinsicHeight());
            } else {
                int bottom = insets.bottom;
                if (bottom <= 0) {
                    bottom = drawable.getIntrinsicHeight();
                    insets.bottom = bottom;
                }
                outRect.set(insets);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int paddingLeft = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            //确定下划线的位置，限定范围
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            final int count = parent.getAdapter().getItemCount();
            Drawable medium = getDrawable(parent, position);
            if (medium != null) {
                // Insets shrink the drawing area: left and right move in from the padding edges,
                // top pushes the divider down and bottom pulls its lower edge up; null means no
                // insets.
                Rect insets = provider.getInsets(position);
                if (insets == null) {
                    insets = new Rect();
                }
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts below the child's bottom margin and takes the intrinsic
                // height, e.g. child bottom 200, margin 8 and height 2 give top 208 and bottom
                // 210.
                int top = child.getBottom() + layoutParams.bottomMargin;
                int bottom = top + medium.getIntrinsicHeight();
                medium.setBounds(paddingLeft + insets.left, top + insets.top, right - insets.right, bottom - insets.bottom);
                medium.draw(c);
            }
        }
    }

    /**
     * Per-position choices for the divider; the key lets positions share one cached drawable.
     */
    public interface DividerProvider {
        Rect getOffsets(int position);

        Rect getInsets(int position);

        Drawable getDrawable(RecyclerView parent, int key);

        int getDrawableKey(int position);
    }
}
