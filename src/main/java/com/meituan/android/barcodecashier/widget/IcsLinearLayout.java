/*
 * A LinearLayout that draws its own dividers and can stretch weighted children to the largest
 * child's size. The constructor reads four platform attributes into the public fields. While
 * measuring, measureChildWithMargins writes the divider thickness into a child's leading or
 * trailing margin so the base layout leaves a gap, and onDraw later paints the divider drawable
 * into exactly those gaps. shouldDrawDividerAt decides every gap from the showDividers bit flags.
 * onMeasure, when enabled, remeasures weighted children after the base pass.
 */
package com.meituan.android.barcodecashier.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.robust.ChangeQuickRedirect;

public class IcsLinearLayout extends LinearLayout {

    /**
     * 属性数组 {@link #dividerAttrs} 中的下标
     */
    public static final int INDEX_DIVIDER = 0;
    /**
     * Positions in dividerAttrs; the constructor reads the array with the same literal positions,
     * so both must stay in step.
     */
    public static final int INDEX_MEASURE_WITH_LARGEST_CHILD = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int INDEX_SHOW_DIVIDERS = 2;
    public static final int INDEX_DIVIDER_PADDING = 3;

    /**
     * 分隔线显示位置标志
     */
    public static final int SHOW_DIVIDER_NONE = 0;
    /**
     * Bit flags combined with OR in showDividers; for example 2 | 4 = 6 draws between visible
     * children and after the last one, but not before the first.
     */
    public static final int SHOW_DIVIDER_BEGINNING = 1;
    public static final int SHOW_DIVIDER_MIDDLE = 2;
    public static final int SHOW_DIVIDER_END = 4;

    /**
     * Filled by the static block below and passed to obtainStyledAttributes in the constructor.
     */
    public static final int[] dividerAttrs;

    /**
     * 分隔线
     */
    public Drawable dividerDrawable;
    /**
     * Intrinsic size of dividerDrawable, or 0 when it is null; dividerHeight is the gap in
     * vertical orientation, dividerWidth in horizontal.
     */
    public int dividerWidth;
    public int dividerHeight;
    public int showDividers;
    /**
     * Inset applied at both ends of each divider along the cross axis.
     */
    public int dividerPadding;
    public boolean measureWithLargestChildEnabled;


    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A missing showDividers attribute reads as 0, which is SHOW_DIVIDER_NONE, so no divider
        // shows unless it is set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, dividerAttrs);
        // Going through the setter fills dividerWidth and dividerHeight and clears the
        // will-not-draw flag, without which onDraw would not run.
        setDividerDrawable(typedArray.getDrawable(0));
        showDividers = typedArray.getInt(2, 0);
        dividerPadding = typedArray.getDimensionPixelSize(3, 0);
        measureWithLargestChildEnabled = typedArray.getBoolean(1, false);
        typedArray.recycle();
    }

    @Override
    public void setShowDividers(int showDividers) {
        // Only a changed mask triggers a new layout and redraw, since gaps are reserved while
        // measuring and painted in onDraw.
        if (showDividers != this.showDividers) {
            requestLayout();
            invalidate();
        }
        this.showDividers = showDividers;
    }

    @Override
    public int getShowDividers() {
        return showDividers;
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        // Same instance: sizes and layout are left as they are.
        if (divider == dividerDrawable) {
            return;
        }

        dividerDrawable = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // A ViewGroup skips onDraw while will-not-draw is set, so drawing is turned on only when
        // there is a drawable to paint.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    public void setDividerPadding(int padding) {
        // Stored only; onDraw reads it the next time the layout is drawn.
        dividerPadding = padding;
    }

    @Override
    public int getDividerPadding() {
        return dividerPadding;
    }

    @Override
    public int getDividerWidth() {
        return dividerWidth;
    }

    @Override
    public void measureChildWithMargins(View child,
                                        int parentWidthMeasureSpec, int widthUsed,
                                        int parentHeightMeasureSpec, int heightUsed) {

        /*
         * 根据分隔线设置，用子 View 的外边距为分隔线预留空间。
         */
        int childIndex = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // The margin is overwritten, not added to, so a child that gets a divider loses any margin
        // set on that side; with a vertical layout and a 2 px divider, its topMargin becomes 2.
        if (shouldDrawDividerAt(childIndex)) {
            if (orientation == VERTICAL) {
                lp.topMargin = dividerHeight;
            } else {
                lp.leftMargin = dividerWidth;
            }
        }
        final int count = getChildCount();
        // The trailing divider lives in the last child's far margin, so only the child at count -
        // 1 receives it.
        if (childIndex == count - 1 && shouldDrawDividerAt(count)) {
            if (orientation == VERTICAL) {
                lp.bottomMargin = dividerHeight;
            } else {
                lp.rightMargin = dividerWidth;
            }
        }
        // Measuring after the margins are written lets the base layout count the divider gaps in
        // child positions and in the total length.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // With no drawable nothing is painted, but super.onDraw still runs.
        if (dividerDrawable != null) {
            if (getOrientation() == VERTICAL) {
                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child != null && child.getVisibility() != GONE) {
                        if (shouldDrawDividerAt(i)) {
                            final LayoutParams lp =
                                    (LayoutParams) child.getLayoutParams();
                            // Paints across the top margin reserved while measuring, so the
                            // divider ends where the child begins.
                            final int top = child.getTop() - lp.topMargin;
                            drawHorizontalDivider(canvas, top);
                        }
                    }
                }
                // With no children, index 0 equals count but the BEGINNING test runs first, so
                // this needs SHOW_DIVIDER_BEGINNING; getChildAt(-1) then returns null and the
                // divider sits just inside the bottom padding.
                if (shouldDrawDividerAt(count)) {
                    final View child = getChildAt(count - 1);
                    final int bottom;
                    if (child == null) {
                        bottom = getHeight() - getPaddingBottom() - dividerHeight;
                    } else {
                        bottom = child.getBottom();
                    }
                    drawHorizontalDivider(canvas, bottom);
                }
            } else {
                // Same steps along the x axis: left margins hold the dividers and the trailing one
                // starts at the last child's right edge.
                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child != null && child.getVisibility() != GONE) {
                        if (shouldDrawDividerAt(i)) {
                            final LayoutParams lp =
                                    (LayoutParams) child.getLayoutParams();
                            final int left = child.getLeft() - lp.leftMargin;
                            drawVerticalDivider(canvas, left);
                        }
                    }
                }
                if (shouldDrawDividerAt(count)) {
                    final View child = getChildAt(count - 1);
                    final int right;
                    if (child == null) {
                        right = getWidth() - getPaddingRight() - dividerWidth;
                    } else {
                        right = child.getRight();
                    }
                    drawVerticalDivider(canvas, right);
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Repeats the vertical-orientation branch of onDraw for any canvas; dividerDrawable must not
     * be null, since drawHorizontalDivider uses it unchecked.
     */
    public final void drawHorizontalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDividerAt(i)) {
                    final LayoutParams lp =
                            (LayoutParams) child.getLayoutParams();
                    final int top = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }
        if (shouldDrawDividerAt(count)) {
            final View child = getChildAt(count - 1);
            final int bottom;
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                bottom = child.getBottom();
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    /**
     * Counterpart for horizontal orientation, with the same precondition on dividerDrawable.
     */
    public final void drawVerticalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDividerAt(i)) {
                    final LayoutParams lp =
                            (LayoutParams) child.getLayoutParams();
                    final int left = child.getLeft() - lp.leftMargin;
                    drawVerticalDivider(canvas, left);
                }
            }
        }
        if (shouldDrawDividerAt(count)) {
            final View child = getChildAt(count - 1);
            final int right;
            if (child == null) {
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                right = child.getRight();
            }
            drawVerticalDivider(canvas, right);
        }
    }

    /**
     * Spans the content width minus dividerPadding at each end: width 300, padding 10 on both
     * sides and dividerPadding 16 give x from 26 to 274, dividerHeight tall from top.
     */
    public final void drawHorizontalDivider(Canvas canvas, int top) {
        dividerDrawable.setBounds(getPaddingLeft() + dividerPadding, top,
                getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
        dividerDrawable.draw(canvas);
    }

    /**
     * A dividerWidth-wide strip starting at left, inset by padding plus dividerPadding from top
     * and bottom.
     */
    public final void drawVerticalDivider(Canvas canvas, int left) {
        dividerDrawable.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth,
                getHeight() - getPaddingBottom() - dividerPadding);
        dividerDrawable.draw(canvas);
    }

    /**
     * Index i is the gap before child i, and getChildCount() the gap after the last child. A
     * middle gap counts only if some earlier child is not GONE: with A GONE, then B and C and only
     * MIDDLE set, index 1 is false and index 2 true. The child at index itself is not checked
     * here; onDraw skips GONE children on its own.
     */
    public final boolean shouldDrawDividerAt(int index) {
        if (index == 0) {
            return (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
        } else if (index == getChildCount()) {
            return (showDividers & SHOW_DIVIDER_END) != 0;
        } else if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            boolean hasVisibileViewBefore = false;
            // Walks back from index - 1 and stops at the first child that is not GONE.
            for (int i = index - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    hasVisibileViewBefore = true;
                    break;
                }
            }
            return hasVisibileViewBefore;
        }
        return false;
    }

    static {
        // Positions 0 to 3 match INDEX_DIVIDER, INDEX_MEASURE_WITH_LARGEST_CHILD,
        // INDEX_SHOW_DIVIDERS and INDEX_DIVIDER_PADDING.
        dividerAttrs = new int[]{
                android.R.attr.divider,
                android.R.attr.measureWithLargestChild,
                android.R.attr.showDividers,
                android.R.attr.dividerPadding
        };
    }

    @Override
    public boolean isMeasureWithLargestChildEnabled() {
        return measureWithLargestChildEnabled;
    }

    @Override
    public void setMeasureWithLargestChildEnabled(boolean largestChildEnabled) {
        // Stored without requesting a layout; it takes effect at the next onMeasure.
        measureWithLargestChildEnabled = largestChildEnabled;
    }

    @Override
    @MTPaySuppressFBWarnings("SF_SWITCH_NO_DEFAULT")
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base pass runs first; the pass below reads the sizes it leaves on each child.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!measureWithLargestChildEnabled) {
            return;
        }

        // 带权重的子 View 统一按最大子 View 的尺寸重新测量
        switch (getOrientation()) {
            case HORIZONTAL:
                measureHorizontalWithLargest();
                break;
            case VERTICAL:
                measureVerticalWithLargest();
                break;
        }
    }


    /**
     * Each visible child with weight > 0 is remeasured to exactly the largest width, keeping its
     * height; the new width sums those, the other children's widths, all left and right margins
     * and the padding. Children 40 (weight 1), 100 (weight 0) and 60 (weight 1), no margins and
     * padding 8 + 8 give 100 + 100 + 100 + 16 = 316.
     */
    private void measureHorizontalWithLargest() {
        int totalLength = 0;
        final int count = getChildCount();
        int largestChildWidth = 0;
        for (int i = 0; i < count; i++) {
            // GONE children count here too, with whatever width they last measured at.
            largestChildWidth = Math.max(getChildAt(i).getMeasuredWidth(), largestChildWidth);
        }

        final int largestWidth = largestChildWidth;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {

                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.weight > 0) {
                    totalLength += largestWidth;
                    child.measure(MeasureSpec.makeMeasureSpec(largestWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                } else {
                    totalLength += child.getMeasuredWidth();
                }

                totalLength += lp.leftMargin + lp.rightMargin;
            }
        }
        totalLength += getPaddingLeft() + getPaddingRight();
        // Only the width is replaced; the height from the base pass is kept.
        setMeasuredDimension(totalLength, getMeasuredHeight());

    }

    /**
     * Mirror of the horizontal pass on the y axis: weighted visible children become exactly the
     * largest height, keeping their width.
     */
    private void measureVerticalWithLargest() {
        int totalLength = 0;
        final int count = getChildCount();
        int largestChildHeight = 0;
        for (int i = 0; i < count; i++) {
            largestChildHeight = Math.max(getChildAt(i).getMeasuredHeight(), largestChildHeight);
        }

        final int largestHeight = largestChildHeight;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {

                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.weight > 0) {
                    totalLength += largestHeight;
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(largestHeight, MeasureSpec.EXACTLY));
                } else {
                    totalLength += child.getMeasuredHeight();
                }

                // These margins include divider gaps written by measureChildWithMargins, so the
                // dividers still fit in the new total.
                totalLength += lp.topMargin + lp.bottomMargin;
            }
        }
        totalLength += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), totalLength);

    }
}
