/*
 * Lays out its visible children in one row with equal widths, leaves a fixed gap between
 * neighbours, and can draw a divider line in each gap. onMeasure collects the children that are
 * not GONE into visibleChildren, splits the width left after padding and gaps evenly, and measures
 * each child exactly to that width. onLayout rebuilds the same list and places the children from
 * left to right, and dispatchDraw draws the dividers after the children. The divider fields come
 * from XML through readAttributes or from the setters, which request a new layout or a redraw.
 * dispatchDraw reads back the measuredHeight stored by onMeasure.
 */
package com.meituan.android.qcsc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向线性排列的容器布局，实现横向等宽布局
 * 支持的属性：
 * app:qcsc_divider_width 分隔宽度
 * app:qcsc_divider_line_width 分隔线宽度
 * app:qcsc_divider_line_height 分隔线高度
 * app:qcsc_divider_color 分隔线颜色
 * app:qcsc_divider_line_padding 上下间隔
 */

public class HorizontalContainerView extends ViewGroup {
    /**
     * Redirect handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cleared and refilled by both onMeasure and onLayout, so it must already exist before the
     * first measure pass.
     */
    public List<View> visibleChildren; //存储目前可见的子view

    /**
     * Height and width stored by the last onMeasure; dispatchDraw uses measuredHeight to size the
     * divider lines.
     */
    public int measuredHeight;
    public int measuredWidth;

    public int dividerWidth; //分隔宽度
    public int dividerLineWidth; //分隔线宽度
    /**
     * -1 means no cap: dispatchDraw then uses the full inner height minus dividerPadding above and
     * below.
     */
    public int dividerLineHeight; //分隔线高度
    public int dividerPadding; //分隔线上下的间隔

    /**
     * Only the one-argument addView appends here, and setView clears it; layout and drawing read
     * the real child list through getChildAt instead.
     */
    public List<View> childViews;
    /**
     * When this is null no dividers are drawn, though the gap from dividerWidth is still left
     * between children.
     */
    public Drawable dividerDrawable;

    public HorizontalContainerView(Context context) {
        this(context, null);
        if( PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10016792)){
          PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10016792);
        }
    }

    public HorizontalContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if( PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 16583718)){
          PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 16583718);
        }
    }

    public HorizontalContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if( PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 1077313)){
          PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 1077313);
          return;
        }
        // Set before readAttributes, so a container without a divider colour keeps the uncapped
        // line height.
        dividerLineHeight = -1;
        readAttributes(attrs);
    }

    /**
     * 读取xml中配置的属性，可以在code中配置
     */
    public final void readAttributes(AttributeSet attrs) {
      if( PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, 1071890)){
        PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, 1071890);
        return;
    }
        // Created even when attrs is null, because onMeasure and onLayout clear and fill this
        // list.
        visibleChildren = new ArrayList<>();
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, WidgetResources
                    .Styleable.HorizontalContainerView);
            // Dividers are turned on only when a colour is set.
            int resid = typedArray.getColor(WidgetResources.Styleable.HorizontalContainerView_qcsc_divider_color, -1);
            // hasValue decides here, not the returned colour, so any colour set in XML turns
            // dividers on. The line width defaults to 1 and the line height to -1, the uncapped
            // value.
            if (typedArray.hasValue(WidgetResources.Styleable.HorizontalContainerView_qcsc_divider_color)) {
                dividerDrawable = new ColorDrawable(resid);
                dividerLineHeight = (int) typedArray.getDimension(WidgetResources.Styleable.HorizontalContainerView_qcsc_divider_line_height, -1);
                dividerWidth = (int) typedArray.getDimension(WidgetResources.Styleable.HorizontalContainerView_qcsc_divider_width, 0);
                dividerLineWidth = (int) typedArray.getDimension(WidgetResources.Styleable.HorizontalContainerView_qcsc_divider_line_width, 1);
                dividerPadding = (int) typedArray.getDimension(WidgetResources.Styleable.HorizontalContainerView_qcsc_divider_line_padding, 0);
                setWillNotDraw(false);
            }
            typedArray.recycle();
        }
    }

    @Override
    public void addView(View child) {
      if( PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, 4990853)){
        PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, 4990853);
        return;
    }
        if (childViews == null) {
            childViews = new ArrayList<>(5);
        }
        childViews.add(child);
        super.addView(child);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
      if( PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 13075654)){
        PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 13075654);
        return;
    }
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // With one child or none there is no gap to draw in.
        if (count <= 1) {
            return;
        }
        int dividerWidthDelt = 0; //用于修正分割线的位置
        // Example: measuredHeight 48, no padding and dividerPadding 12 give 24; a line height of
        // 16 caps this at 16, and needTop is (48 - 16) / 2 = 16, which centres the line
        // vertically.
        int lineHeight = (measuredHeight - getPaddingTop() - getPaddingBottom())
                - (dividerPadding * 2);
        if (dividerLineHeight > -1) {
            lineHeight = Math.min(lineHeight, dividerLineHeight);
        }
        int needTop = ((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) - lineHeight) / 2;
        // Centres the line in its gap: a gap of 8 and a line of 2 give an offset of 3, so the line
        // spans 3 to 5 pixels past the child's right edge.
        if (dividerLineWidth < dividerWidth) { //分隔宽度大于分割线宽度时，分割线需要向右偏移
            dividerWidthDelt = (dividerWidth - dividerLineWidth) / 2;
        }
        // Finds the last child that is not GONE, so that no divider follows it; index 0 is the
        // floor even if that child is GONE too.
        int lastVisible = count - 1;
        while (lastVisible > 0 && getChildAt(lastVisible).getVisibility() == View.GONE) {
            lastVisible--;
        }
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            //最后一个view右侧不绘制分割线
            if (i < lastVisible && dividerDrawable != null) {
                // Uses each child's right edge as set by onLayout, so the divider lands in the gap
                // that onLayout left.
                int left = view.getRight() + dividerWidthDelt;
                dividerDrawable.setBounds(left, needTop, left + dividerLineWidth,
                        needTop + lineHeight);
                dividerDrawable.draw(canvas);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
      if( PatchProxy.isSupport(new Object[]{changed ? (byte) 1 : (byte) 0, l, t, r, b}, this, changeQuickRedirect, 2530067)){
        PatchProxy.accessDispatch(new Object[]{changed ? (byte) 1 : (byte) 0, l, t, r, b}, this, changeQuickRedirect, 2530067);
        return;
    }
        int count = getChildCount();
        if (count <= 0) {
            return;
        }
        visibleChildren.clear();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                visibleChildren.add(view);
            }
        }
        int cLeft, cRight, cTop, cBottom;
        // The gap is the larger of the divider width and the line width, the same dividerSpace
        // that onMeasure subtracted, so the children fill the row.
        int dividerPaddingDeltX = Math.max(dividerWidth, dividerLineWidth); //分隔线间隔
        cLeft = getPaddingLeft();
        cTop = getPaddingTop();
        count = visibleChildren.size();
        for (int i = 0; i < count; i++) {
            View view = visibleChildren.get(i);
            // Children keep their measured sizes and are aligned to the top padding. Example: left
            // padding 10, child width 94 and gap 8 put the children at 10, 112 and 214.
            cRight = cLeft + view.getMeasuredWidth();
            cBottom = cTop + view.getMeasuredHeight();
            view.layout(cLeft, cTop, cRight, cBottom);
            cLeft += view.getMeasuredWidth();
            if (i < count - 1) { //防止最后一个控件不需要继续留出间隙
                cLeft += dividerPaddingDeltX;
            }
        }
    }

    /**
     * 设置分割线，分割线的宽高取自drawable的固有尺寸
     */
    public void setDividerDrawable(Drawable drawable) {
      if( PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, 11464978)){
        PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, 11464978);
        return;
    }
        dividerDrawable = drawable;
        if (drawable != null) {
            // The line size follows the drawable's intrinsic size and replaces any line width or
            // height from XML or the setters; dividerWidth is left unchanged.
            dividerLineWidth = drawable.getIntrinsicWidth();
            dividerLineHeight = drawable.getIntrinsicHeight();
            setWillNotDraw(false);
        } else {
            // Removing the drawable zeroes the line size, so the gap shrinks to dividerWidth
            // alone.
            dividerLineHeight = 0;
            dividerLineWidth = 0;
            setWillNotDraw(true);
        }
        requestLayout();
    }

    public void setDividerLineHeight(int dividerLineHeight) {
      if( PatchProxy.isSupport(new Object[]{dividerLineHeight}, this, changeQuickRedirect, 16521663)){
        PatchProxy.accessDispatch(new Object[]{dividerLineHeight}, this, changeQuickRedirect, 16521663);
        return;
    }
        this.dividerLineHeight = dividerLineHeight;
        // A line height of zero or less with no padding removes the divider through
        // setDividerDrawable(null), which also zeroes the line width.
        if (dividerPadding == 0 && dividerLineHeight <= 0) {
            setDividerDrawable(null);
        } else {
            requestLayout();
        }
    }

    public void setDividerLineWidth(int dividerLineWidth) {
      if( PatchProxy.isSupport(new Object[]{dividerLineWidth}, this, changeQuickRedirect, 86024)){
        PatchProxy.accessDispatch(new Object[]{dividerLineWidth}, this, changeQuickRedirect, 86024);
        return;
    }
        this.dividerLineWidth = dividerLineWidth;
        // A line width of zero or less removes the divider together with its drawable.
        if (dividerLineWidth <= 0) {
            setDividerDrawable(null);
        } else {
            requestLayout();
        }
    }

    public void setDividerPadding(int dividerPadding) {
      if( PatchProxy.isSupport(new Object[]{dividerPadding}, this, changeQuickRedirect, 10424966)){
        PatchProxy.accessDispatch(new Object[]{dividerPadding}, this, changeQuickRedirect, 10424966);
        return;
    }
        this.dividerPadding = dividerPadding;
        // Padding only changes where dispatchDraw places the line, so a redraw is enough here; the
        // uncapped height of -1 also counts as non-positive in this check.
        if (dividerPadding <= 0 && dividerLineHeight <= 0) {
            setDividerDrawable(null);
        } else {
            invalidate();
        }
    }

    public void setDividerWidth(int dividerWidth) {
      if( PatchProxy.isSupport(new Object[]{dividerWidth}, this, changeQuickRedirect, 10753853)){
        PatchProxy.accessDispatch(new Object[]{dividerWidth}, this, changeQuickRedirect, 10753853);
        return;
    }
        this.dividerWidth = dividerWidth;
        // The gap changes the child widths, so a full measure and layout pass is needed.
        requestLayout();
    }

    /**
     * 根据传入的view列表显示当前内容
     */
    public void setView(List<View> children) {
      if( PatchProxy.isSupport(new Object[]{children}, this, changeQuickRedirect, 14051830)){
        PatchProxy.accessDispatch(new Object[]{children}, this, changeQuickRedirect, 14051830);
        return;
    }
        // Empties both the view children and childViews, then adds the new list in order through
        // addView.
        removeAllViews();
        if (childViews != null) {
            childViews.clear();
        }
        for (int i = 0; i < children.size(); i++) {
            addView(children.get(i));
        }
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      if( PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 14687358)){
        PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 14687358);
        return;
    }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height mode is kept; the width is always taken from the spec size, whatever its
        // mode.
        int mytHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        int myHeight = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            measuredWidth = myWidth;
            // With no children the height is the parent's exact height, or 0 in any other mode.
            measuredHeight = mytHeightMode == MeasureSpec.EXACTLY ? myHeight : 0;
            setMeasuredDimension(widthMeasureSpec, measuredHeight);
            return;
        }
        visibleChildren.clear();
        int dividerSpace = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                visibleChildren.add(view);
            }
        }
        // Gaps are counted when there is more than one child of any visibility, judged before GONE
        // children are filtered out.
        if (count > 1) {
            dividerSpace = Math.max(dividerWidth, dividerLineWidth);
        }
        count = visibleChildren.size();
        if (count == 0) {
            measuredWidth = myWidth;
            measuredHeight = mytHeightMode == MeasureSpec.EXACTLY ? myHeight : 0;
            setMeasuredDimension(widthMeasureSpec, measuredHeight);
            return;
        }
        // Example: width 320, padding 10 on each side, 3 visible children and a gap of 8 give (320
        // - 20 - 16) / 3 = 94 each; the 2 pixel remainder stays unused at the right.
        int childWidth = (myWidth - getPaddingLeft() - getPaddingRight() - dividerSpace * (count
                - 1)) / count;
        // Children get the inner height with the container's own height mode, so only their width
        // is forced.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(myHeight - getPaddingTop() -
                        getPaddingBottom(),
                mytHeightMode);
        for (int i = 0; i < count; i++) {
            View view = visibleChildren.get(i);
            view.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    childHeightSpec);
        }
        measuredWidth = myWidth;
        // The container takes the exact height from the parent, or else the height of the first
        // visible child plus its own vertical padding.
        measuredHeight = mytHeightMode == MeasureSpec.EXACTLY ? myHeight
                : visibleChildren.get(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
