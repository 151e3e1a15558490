/*
 * Arranges its children left to right in rows of fixed height, wrapping to a new row when the next
 * child would pass the content width. onMeasure calls measureLines, which measures each child,
 * records one LineSpan per placed child and the unused width of each row, and derives the height
 * from the row count. onLayout then reads those shared lists to place each child, shifting every
 * row by an offset taken from the horizontal gravity bits. Rows can be capped with maxLines, and
 * children past the cap get no span and are not laid out. flowChildren and flowAndMeasure use the
 * layout only for measuring: they add views, measure, split the views into groups of rows and
 * remove them again.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Simple flow layout implementation.
 *
 */
public class HorizontalFlowLayout extends ViewGroup {
    /**
     * Every method first asks PatchProxy.isSupport with this field and its own number; when it
     * answers true, the body is skipped and accessDispatch's result, if any, is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both defaults are in dp; the one-argument constructor passes them to the dp-taking
     * constructor, and readAttributes uses the same 5 and 25 as its fallbacks.
     */
    public final static int defaultMargin = 5;
    public final static int defaultChildHeight = 25;
    /**
     * Row height in pixels; every child is measured to exactly this height, and each row starts
     * this far plus childMarginVertical below the one above.
     */
    public int childHeight;
    /**
     * Pixel gap added after each child on a row; no gap comes before the first child of a row.
     */
    public int childMarginHorizontal;
    public int childMarginVertical;
    /**
     * Free width left on each row after its last child, indexed by row number; filled by
     * measureLines and read by getLineOffset.
     */
    public List<Integer> lineRemainders;
    /**
     * Position of each placed child, indexed like the children; it can be shorter than the child
     * count when maxLines stops placement.
     */
    public List<LineSpan> spans;
    /**
     * Highest number of rows; 0 or less means no limit.
     */
    public int maxLines;
    /**
     * Gravity flags; getLineOffset reads only the bits left after masking.
     */
    public int gravity;

    /**
     * Sets up with the default dp sizes through the four-argument constructor, so no XML
     * attributes are read and maxLines and gravity start at 0.
     */
    public HorizontalFlowLayout(Context context) {
        this(context, defaultChildHeight, defaultMargin, defaultMargin);
        // Runs after the chained constructor has already initialized every field.
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8870465)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8870465);
        }
    }

    public HorizontalFlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14387284)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14387284);
            return;
        }
        // The lists must exist before any measure pass, since measureLines clears them and
        // onLayout reads spans.
        this.lineRemainders = new ArrayList();
        this.spans = new ArrayList();
        this.maxLines = 0;
        this.gravity = 0;
        // Overwrites child height and margins in pixels and may replace gravity and maxLines.
        readAttributes(context, attributeSet);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10832314)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10832314);
            return;
        }
        this.lineRemainders = new ArrayList();
        this.spans = new ArrayList();
        this.maxLines = 0;
        this.gravity = 0;
        readAttributes(context, attributeSet);
    }

    public HorizontalFlowLayout(Context context, int childHeightDp, int marginHorizontalDp, int marginVerticalDp) {
        super(context);
        Object[] objArr = {context, new Integer(childHeightDp), new Integer(marginHorizontalDp), new Integer(marginVerticalDp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11474390)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11474390);
            return;
        }
        this.lineRemainders = new ArrayList();
        this.spans = new ArrayList();
        this.maxLines = 0;
        this.gravity = 0;
        // The sizes are treated as dp and converted to pixels; false skips requestLayout while the
        // view is still being built.
        setChildDimensions(childHeightDp, marginHorizontalDp, marginVerticalDp, false);
    }

    /**
     * Appends the views in list order after any existing children; a null or empty list adds
     * nothing and returns false.
     */
    public final <T extends View> boolean addViews(List<T> views, boolean detachFromParent) {
        Object[] objArr = {views, new Byte(detachFromParent ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8499393)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8499393)).booleanValue();
        }
        if (views == null || views.isEmpty()) {
            return false;
        }
        Iterator<T> it = views.iterator();
        while (it.hasNext()) {
            T view = it.next();
            // Android's addView rejects a view that still has a parent, so views held by another
            // container must be detached first; the parent is cast to ViewGroup.
            if (detachFromParent) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
            // Each addView call also asks the framework for a new layout pass.
            addView(view);
        }
        return true;
    }

    /**
     * Where one child sits: left and right are pixel offsets from the row start inside the
     * padding, before any gravity shift, and line is the zero-based row.
     */
    public static class LineSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int left;
        public int line;
        public int right;

        public static int getRight(LineSpan lineSpan) {
            return lineSpan.right;
        }

        public static int getLeft(LineSpan lineSpan) {
            return lineSpan.left;
        }

        public LineSpan(int left, int right, int line) {
            Object[] objArr = {new Integer(left), new Integer(right), new Integer(line)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2318518)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2318518);
                return;
            }
            this.left = left;
            this.right = right;
            this.line = line;
        }

        public static int getLine(LineSpan lineSpan) {
            return lineSpan.line;
        }
    }

    /**
     * Returns how far to shift a row to the right, from the gravity bits left by the mask 8388615:
     * half the row's free width when they equal 1, all of it when they equal 5, else 0. For a row
     * with 10 px free that gives 5, 10 or 0, which centers the row, aligns it to the right edge or
     * leaves it at the left.
     */
    public final int getLineOffset(int line) {
        Object[] objArr = {new Integer(line)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11598551)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11598551)).intValue();
        }
        int horizontalGravity = this.gravity & 8388615;
        if (horizontalGravity == 1) {
            return getLineRemainder(line).intValue() / 2;
        }
        if (horizontalGravity != 5) {
            return 0;
        }
        return getLineRemainder(line).intValue();
    }

    /**
     * Total height for lineCount rows: vertical padding plus each row's height plus one vertical
     * margin between each pair of rows, none after the last. With no padding, height 25 and margin
     * 5, three rows give 75 + 10 = 85; a count below 1 gives the padding alone.
     */
    public final int getContentHeight(int lineCount) {
        Object[] objArr = {new Integer(lineCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11580029)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11580029)).intValue();
        }
        int paddingTop = getPaddingTop() + getPaddingBottom();
        return lineCount >= 1 ? paddingTop + (this.childHeight * lineCount) + (this.childMarginVertical * (lineCount - 1)) : paddingTop;
    }

    /**
     * Picks the final height from the content height and the parent's spec: AT_MOST
     * (Integer.MIN_VALUE) takes the smaller of the two, EXACTLY (1073741824) takes the spec size,
     * and UNSPECIFIED takes the content height. With content 85 and an AT_MOST size of 60, the
     * view is 60 tall although its rows need 85.
     */
    public int measureHeight(int lineCount, int heightMeasureSpec) {
        Object[] objArr = {new Integer(lineCount), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3499205)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3499205)).intValue();
        }
        int contentHeight = getContentHeight(lineCount);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        return mode != Integer.MIN_VALUE ? mode != 1073741824 ? contentHeight : size : Math.min(contentHeight, size);
    }

    /**
     * A row outside the recorded range gets 0, so gravity never shifts it.
     */
    public final Integer getLineRemainder(int line) {
        Object[] objArr = {new Integer(line)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13637401) ? (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13637401) : (line < 0 || line >= this.lineRemainders.size()) ? 0 : this.lineRemainders.get(line);
    }

    /**
     * Reads sizes in pixels, falling back to 25 dp and 5 dp converted to pixels; gravity keeps its
     * current value when unset, and maxLines falls back to 0, no limit.
     */
    public void readAttributes(Context context, AttributeSet attributeSet) {
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6649707)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6649707);
            return;
        }
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, AppResources.Styleable.QcscHorizontalFlowLayout);
        if (obtainStyledAttributes != null) {
            this.childHeight = (int) obtainStyledAttributes.getDimension(AppResources.Styleable.QcscHorizontalFlowLayout_childHeight, (float) ScreenUtils.dp2px(context, 25.0f));
            this.childMarginHorizontal = (int) obtainStyledAttributes.getDimension(AppResources.Styleable.QcscHorizontalFlowLayout_childMarginHorizontal, (float) ScreenUtils.dp2px(context, 5.0f));
            this.childMarginVertical = (int) obtainStyledAttributes.getDimension(AppResources.Styleable.QcscHorizontalFlowLayout_childMarginVertical, (float) ScreenUtils.dp2px(context, 5.0f));
            this.gravity = obtainStyledAttributes.getInt(AppResources.Styleable.QcscHorizontalFlowLayout_android_gravity, this.gravity);
            this.maxLines = obtainStyledAttributes.getInt(AppResources.Styleable.QcscHorizontalFlowLayout_android_maxLines, 0);
            // Hands the TypedArray back to the framework; it must not be read after this.
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * Replaces every current child with the views without detaching them, so none of them may
     * still have a parent.
     */
    public final <T extends View> boolean setChildren(List<T> views) {
        Object[] objArr = {views};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4549630) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4549630)).booleanValue() : replaceViews(views, false);
    }

    /**
     * Splits views into groups that each cover at most linesPerGroup rows, matching views to spans
     * by index. With linesPerGroup 2 and span rows 0, 0, 1, 2, 3, rows 0 to 1 form the first group
     * and rows 2 to 3 the second. Returns null for null or empty inputs or a linesPerGroup below
     * 1.
     */
    public static <T extends View> List<List<T>> splitLines(List<T> views, List<LineSpan> spans, int linesPerGroup, int[] lineCountOut) {
        Object[] objArr = {views, spans, new Integer(linesPerGroup), lineCountOut};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6045238)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6045238);
        }
        if (views == null || views.isEmpty() || spans == null || spans.isEmpty() || linesPerGroup <= 0) {
            return null;
        }
        ArrayList groups = new ArrayList();
        ArrayList group = new ArrayList();
        groups.add(group);
        // Only the first min(spans, views) views take part; views without a span, such as those
        // cut by maxLines, are left out of every group.
        int min = Math.min(spans.size(), views.size());
        int groupStartLine = 0;
        for (int index = 0; index < min; index++) {
            int line = LineSpan.getLine(spans.get(index));
            // start a new group once the current one holds linesPerGroup lines
            if (line - groupStartLine >= linesPerGroup) {
                group = new ArrayList();
                groups.add(group);
                groupStartLine = line;
            }
            group.add(views.get(index));
        }
        // Writes the row count, the last span's row plus one, into lineCountOut[0] when the caller
        // supplied a slot; the example above gives 4.
        if (lineCountOut != null && lineCountOut.length > 0) {
            lineCountOut[0] = LineSpan.getLine(spans.get(spans.size() - 1)) + 1;
        }
        return groups;
    }

    /**
     * Clears all children first, so even a null or empty list leaves the layout empty, and then
     * returns false.
     */
    public final <T extends View> boolean replaceViews(List<T> views, boolean detachFromParent) {
        Object[] objArr = {views, new Byte(detachFromParent ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9019650)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9019650)).booleanValue();
        }
        removeAllViews();
        return addViews(views, detachFromParent);
    }

    /**
     * Places each child from its span: x is the left padding plus the span plus the row's gravity
     * offset, y is row times (childHeight + childMarginVertical) below the top padding, and the
     * height is always childHeight. With height 25, margin 5 and no padding, a child in row 2 gets
     * a top of 60.
     */
    @Override // android.view.ViewGroup
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Object[] objArr = {new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12050052)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12050052);
            return;
        }
        // Only children that have a span get a layout call; with no children nothing happens even
        // if old spans remain.
        int min = Math.min(getChildCount(), this.spans.size());
        if (min != 0) {
            for (int index = 0; index < min; index++) {
                View childAt = getChildAt(index);
                LineSpan lineSpan = this.spans.get(index);
                int line = LineSpan.getLine(lineSpan);
                int lineOffset = getLineOffset(line);
                int childLeft = getPaddingLeft() + LineSpan.getLeft(lineSpan) + lineOffset;
                // The right edge takes the same shift as the left, so the child keeps its measured
                // width.
                int childRight = lineOffset + getPaddingLeft() + LineSpan.getRight(lineSpan);
                int childTop = line <= 0 ? getPaddingTop() : getPaddingTop() + (this.childHeight * line) + (this.childMarginVertical * line);
                childAt.layout(childLeft, childTop, childRight, this.childHeight + childTop);
            }
        }
    }

    /**
     * Places children in rows for the given total width, fills spans and lineRemainders, and
     * returns the row count. With 100 px available, margin 10 and child widths 40, 40 and 30, the
     * spans are (0,40,0) and (50,90,0); the third child's right edge would be 130, so row 0 gets
     * remainder 10, the child opens row 1 at (0,30,1), row 1 gets remainder 70, and 2 is returned.
     */
    public final int measureLines(int width) {
        Object[] objArr = {new Integer(width)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9409773)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9409773)).intValue();
        }
        int childCount = getChildCount();
        // With no children, the spans and remainders from the previous pass stay in place.
        if (childCount == 0) {
            return 0;
        }
        // Both lists are cleared here so each pass starts fresh; a width with no room inside the
        // padding leaves them empty and returns 0.
        this.lineRemainders.clear();
        this.spans.clear();
        int availableWidth = (width - getPaddingLeft()) - getPaddingRight();
        if (availableWidth <= 0) {
            return 0;
        }
        int index = 0;
        int x = 0;
        int line = 0;
        LineSpan lineSpan = null;
        while (index < childCount) {
            View childAt = getChildAt(index);
            // Width is capped at the row width with AT_MOST, and height is forced to childHeight
            // with EXACTLY.
            childAt.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(this.childHeight, 1073741824));
            int measuredWidth = childAt.getMeasuredWidth();
            int childRight = measuredWidth + x;
            // Only the child's own right edge is tested; the trailing margin already added to x
            // does not count.
            if (childRight > availableWidth) {
                int lineLimit = this.maxLines;
                // Stops placing children when wrapping would open a row at or past maxLines; the
                // current row's remainder is still recorded after the loop, and the count stays
                // line + 1.
                if (lineLimit > 0 && line + 1 >= lineLimit) {
                    break;
                }
                // Closes the finished row by recording its free width; lineSpan is null only
                // before any child has been placed.
                if (lineSpan != null) {
                    this.lineRemainders.add(Integer.valueOf(availableWidth - LineSpan.getRight(lineSpan)));
                }
                line++;
                LineSpan lineSpan2 = new LineSpan(0, measuredWidth, line);
                this.spans.add(lineSpan2);
                // The next child starts after this one plus the horizontal margin.
                x = measuredWidth + this.childMarginHorizontal;
                lineSpan = lineSpan2;
            } else {
                LineSpan lineSpan3 = new LineSpan(x, childRight, line);
                this.spans.add(lineSpan3);
                x = childRight + this.childMarginHorizontal;
                lineSpan = lineSpan3;
            }
            index++;
        }
        // Records the last row's free width, since the loop never closes the final row.
        if (lineSpan != null) {
            this.lineRemainders.add(Integer.valueOf(availableWidth - LineSpan.getRight(lineSpan)));
        }
        // line is zero-based, so the row count is one more.
        return line + 1;
    }

    /**
     * Width comes from getDefaultSize, which takes the spec size under AT_MOST and EXACTLY, so
     * rows wrap at the full offered width rather than at the widest row.
     */
    @Override // android.view.ViewGroup, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12191921)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12191921);
            return;
        }
        int defaultSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(defaultSize, measureHeight(measureLines(defaultSize), heightMeasureSpec));
    }

    /**
     * Flows views the layout will not keep: it adds them, taking each from any current parent,
     * runs measureAction to fill spans, groups them by rows and removes them all again.
     * measureAction must run a measure pass of this layout, or splitLines reads spans from an
     * older pass.
     */
    public <T extends View> List<List<T>> flowChildren(List<T> views, int linesPerGroup, int[] lineCountOut, @NonNull final Runnable measureAction) {
        Object[] objArr = {views, new Integer(linesPerGroup), lineCountOut, measureAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1190366)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1190366);
        } else if (views == null || views.isEmpty() || linesPerGroup <= 0) {
            return null;
        } else {
            replaceViews(views, true);
            measureAction.run();
            List<List<T>> splitLines = splitLines(views, this.spans, linesPerGroup, lineCountOut);
            // Leaves the layout empty so the grouped views can be added elsewhere; spans still
            // hold this pass's data.
            removeAllViews();
            return splitLines;
        }
    }

    /**
     * Converts dp sizes to pixels; with relayout true, a new layout pass is requested so the new
     * sizes take effect.
     */
    public void setChildDimensions(int childHeightDp, int marginHorizontalDp, int marginVerticalDp, boolean relayout) {
        Object[] objArr = {new Integer(childHeightDp), new Integer(marginHorizontalDp), new Integer(marginVerticalDp), new Byte(relayout ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5812369)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5812369);
            return;
        }
        this.childHeight = ScreenUtils.dp2px(getContext(), (float) childHeightDp);
        this.childMarginHorizontal = ScreenUtils.dp2px(getContext(), (float) marginHorizontalDp);
        this.childMarginVertical = ScreenUtils.dp2px(getContext(), (float) marginVerticalDp);
        if (relayout) {
            requestLayout();
        }
    }

    /**
     * Same as flowChildren, with the measure pass run through measure using the given specs.
     */
    public <T extends View> List<List<T>> flowAndMeasure(List<T> views, int linesPerGroup, int[] lineCountOut, final int widthMeasureSpec, final int heightMeasureSpec) {
        Object[] objArr = {views, new Integer(linesPerGroup), lineCountOut, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2871429)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2871429);
        }
        return flowChildren(views, linesPerGroup, lineCountOut, new Runnable() {
            @Override
            public void run() {
                // The views just added have requested layout, so measure runs onMeasure, which
                // refills spans through measureLines.
                HorizontalFlowLayout.this.measure(widthMeasureSpec, heightMeasureSpec);
            }
        });
    }

    /**
     * Requests a new layout only when the limit changes; 0 or less removes the limit.
     */
    public void setMaxLines(int maxLines) {
        Object[] objArr = {new Integer(maxLines)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13557524)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13557524);
            return;
        }
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            requestLayout();
        }
    }

    /**
     * Requests layout only when the value changes; placement uses only the masked bits, through
     * getLineOffset in onLayout.
     */
    public void setGravity(int gravity) {
        Object[] objArr = {new Integer(gravity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6835350)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6835350);
        } else if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }
}
