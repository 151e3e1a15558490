/*
 * Hosts a single content child that slides vertically between a collapsed position, where only
 * peekHeight pixels show above the bottom edge, and an expanded position, where its whole measured
 * height sits flush with the bottom. Measuring sizes the content at its natural height and derives
 * the offsets that clamping, layout and release handling all share. Layout either keeps the
 * current dragged position or snaps to the expanded or collapsed top. Touches reach a
 * ViewDragHelper only after onInterceptTouchEvent picks the content and sets touchEnabled. After
 * release, the helper settles the content through computeScroll, and listeners are told of state
 * changes, each movement and where the content came to rest.
 */
package com.meituan.android.qcsc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.delegate.ShadowDelegate;
import com.meituan.android.qcsc.widget.delegate.ShadowDelegateImpl;
import com.meituan.android.qcsc.widget.shadow.ShadowController;
import com.meituan.qcs.android.app.log.ExceptionLogger;

public class BottomSwipeLayout extends FrameLayout implements ShadowController {

    public static final int SCROLL_END_BOTTOM = 0;
    public static final int SCROLL_END_TOP = 1;
    public static final int SCROLL_END_MIDDLE = 2;
    /**
     * Given in dp per second; it is converted to pixels at release time and compared with the
     * helper's release velocity.
     */
    public static final int SWIPE_VELOCITY_THRESHOLD = 600;

    public View contentView;
    public ShadowDelegate shadowDelegate;

    /**
     * Holds the last ViewDragHelper drag state seen, so listeners are only told when it actually
     * changes.
     */
    public int scrollState = SCROLL_END_BOTTOM;

    /**
     * Natural height of the content child, filled in by measureContent.
     */
    public int contentHeight;
    public int contentIndex;
    public boolean touchEnabled = true;
    public boolean dragOpen = true;
    public int peekHeight;

    /**
     * When true, the next onLayout takes the full path and places the content at the expanded or
     * collapsed top, rather than keeping its dragged position.
     */
    public boolean needsLayout = true;
    /**
     * Target resting state, used by full layouts and by the ratio-based release logic.
     */
    public boolean expanded = false;

    /**
     * Offsets derived in updateOffsets; collapsedTop is always equal to bottomTop, and expandedTop
     * lies dragRange pixels above it.
     */
    public int dragRange;
    public int bottomTop;
    public int expandedTop;
    public int collapsedTop;
    public boolean useRatio = false;
    public float openRatio = 0, closeRatio = 0;

    public interface OnScrollListener {
        void onStateChanged(int state);

        void onScrolled(int top, int maxTop);

        void onScrollEnd(@ScrollEndState int state, int offset);
    }

    public OnScrollListener scrollListener;

    /**
     * Told when a drag of the content starts and as it moves: the content's offset from its
     * bottom position and the drag range.
     */
    public interface ScrollListener {
        void onSwipeStart(int offset, int range);

        void onSwipeScroll(int offset, int range);
    }

    public ScrollListener swipeListener;

    public void setOnScrollListener(ScrollListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public OnResetLayoutListener resetLayoutListener;

    public void setOnResetLayoutLister(OnResetLayoutListener resetLayoutListener) {
        this.resetLayoutListener = resetLayoutListener;
    }

    public interface OnResetLayoutListener {
        void onResetLayout();
    }

    /**
     * 例外的孩子（比如可以穿过BottomSwipeLayout点击到下面的，不消费掉事件）
     * 目前存在只有一个的情况，没写集合方案
     */

    public View exceptView;

    public void setExceptView(View exceptView) {
        this.exceptView = exceptView;
    }

    public void setExpandRatios(boolean useRatio, float openRatio, float closeRatio) {
        this.useRatio = useRatio;
        this.openRatio = openRatio;
        this.closeRatio = closeRatio;
    }

    public BottomSwipeLayout(@NonNull Context context) {
        this(context, null);
    }

    public BottomSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        dragHelper = ViewDragHelper.create(this, dragCallback);

        // The shadow defaults to enabled when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WidgetResources.Styleable.QcscWidget);
        boolean enableShadow = typedArray.getBoolean(WidgetResources.Styleable.QcscWidget_qcsc_enableShadow, true);

        shadowDelegate = new ShadowDelegateImpl();
        shadowDelegate.setEnableShadow(enableShadow);
        shadowDelegate.initShadow(this, context, attrs);

        typedArray.recycle();
    }

    public ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return canCaptureView(child, pointerId);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Returning the current left pins the content horizontally, so drags only move it up
            // and down.
            return contentView.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return clampVerticalPosition(child, top, dy);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getDragRange(child);
        }


        @Override
        public void onViewDragStateChanged(int state) {
            onDragStateChanged(state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onChildPositionChanged(changedView, left, top, dx, dy);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            onChildReleased(releasedChild, xvel, yvel);
        }
    };

    public boolean canCaptureView(View child, int pointerId) {
        // touchEnabled is set by onInterceptTouchEvent, so capture only succeeds for gestures that
        // began over the content and outside exceptView.
        return touchEnabled && child == contentView;
    }

    public int clampVerticalPosition(View child, int top, int dy) {
        // Keeps the top within the expanded and collapsed tops; with expandedTop 500 and
        // collapsedTop 900, a drag to 300 is held at 500.
        return child == contentView
                ? Math.min(Math.max(top, expandedTop), collapsedTop)
                : 0;
    }

    public int getDragRange(View child) {
        // A non-zero range lets ViewDragHelper treat the content as vertically draggable once
        // touch slop is passed.
        return child == contentView ? dragRange : 0;
    }

    public void onDragStateChanged(int state) {
        if (scrollState != state) {
            if (scrollListener != null) {
                scrollListener.onStateChanged(state);
            }
            // The offset is measured from the bottom position and is negative above it; at top 500
            // with bottomTop 900 the listener gets -400.
            if (swipeListener != null && state == ViewDragHelper.STATE_DRAGGING && contentView != null) {
                swipeListener.onSwipeStart(contentView.getTop() - bottomTop, dragRange);
            }
        }
        scrollState = state;
        // Idle means a drag or settle has finished, so the final resting position is reported.
        if (state == ViewDragHelper.STATE_IDLE) {
            notifyScrollEnd();
        }
    }

    public void onChildPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if (changedView == contentView) {
            if (scrollListener != null) {
                scrollListener.onScrolled(top - bottomTop, dragRange);
            }
            if (swipeListener != null) {
                swipeListener.onSwipeScroll(top - bottomTop, dragRange);
            }
        }
    }

    public void onChildReleased(View releasedChild, float xvel, float yvel) {
        if (releasedChild == contentView) {
            int top = expandedTop;
            int defaultTop = collapsedTop;

            // Without ratios, the helper flings within the expanded–collapsed bounds according to
            // release velocity alone.
            if (!useRatio) {
                dragHelper.flingCapturedView(contentView.getLeft(),
                        top,
                        contentView.getLeft(),
                        defaultTop
                );
            } else {
                // distance is how much of the content is showing above the bottom edge, less the
                // part covered by exceptView's height.
                int distance = getMeasuredHeight() - contentView.getTop();
                if (exceptView != null) {
                    distance -= exceptView.getMeasuredHeight();
                }

                // Example without exceptView: layout height 1000 and top 700 give distance 300;
                // with contentHeight 500 and openRatio 0.5, top2MiddleLimit is 250, so a collapsed
                // sheet expands; with closeRatio 0.3, bottom2MiddleLimit is 350, so an expanded
                // sheet collapses.
                float top2MiddleLimit = (exceptView == null) ? contentHeight * openRatio : (contentHeight - exceptView.getMeasuredHeight()) * openRatio;
                float bottom2MiddleLimit = (exceptView == null) ? contentHeight * (1 - closeRatio) : (contentHeight - exceptView.getMeasuredHeight()) * (1 - closeRatio);

                // Velocities are in pixels per second, so the dp threshold is scaled by screen
                // density.
                int swipeLimit = ScreenUtils.dp2px(getContext(), SWIPE_VELOCITY_THRESHOLD);

                if (expanded) {
                    // stay expanded unless dragged down far enough or flung downwards
                    if (!(distance < bottom2MiddleLimit) && !(yvel >= swipeLimit)) {
                        defaultTop = top;
                    }
                } else {
                    // A collapsed sheet expands if it was pulled up far enough or flung upward
                    // fast enough (negative yvel is upward).
                    if (distance >= top2MiddleLimit || yvel <= -swipeLimit) {
                        defaultTop = top;
                    }
                }

                expanded = defaultTop == top;

                dragHelper.smoothSlideViewTo(contentView, contentView.getLeft(),
                        defaultTop);
            }
            // Starts the frame loop that drives computeScroll until the helper finishes settling.
            ViewCompat.postInvalidateOnAnimation(BottomSwipeLayout.this);
        }
    }

    /**
     * 设置是否能拖动
     */

    public void setDragOpen(boolean dragOpen) {
        this.dragOpen = dragOpen;
    }

    public boolean getDragOpen() {
        return dragOpen;
    }

    public ViewDragHelper dragHelper;

    @Override
    public void setEnableShadow(boolean enable) {
        // Skips the invalidate when the value would not change.
        if (shadowDelegate.isShadowEnabled() == enable) {
            return;
        }

        shadowDelegate.setEnableShadow(enable);
        invalidate();
    }

    @Override
    public boolean isShadowEnabled() {
        return shadowDelegate.isShadowEnabled();
    }

    @Override
    public void reset() {

    }

    @Override
    public void setShadowPadding(int left, int top, int right, int bottom) {
        if (shadowDelegate != null) {
            shadowDelegate.setShadowStyle(left, top, right, bottom);
        }
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {
        if (shadowDelegate != null) {
            shadowDelegate.setContentInsets(left, top, right, bottom);
        }
    }

    @Override
    public void setShadowColor(int shadowColor) {
        if (shadowDelegate != null) {
            shadowDelegate.setShadowColor(shadowColor);
        }
    }


    @Override
    public void setBgRadius(float radius) {
        if (shadowDelegate != null) {
            shadowDelegate.setBgRadius(radius);
        }
    }

    @Override
    public void setContentBackgroundColor(int color) {
        if (shadowDelegate != null) {
            shadowDelegate.setContentBackgroundColor(color);
        }
    }

    @Override
    public void setShadowRadius(float radius) {
        if (shadowDelegate != null) {
            shadowDelegate.setShadowRadius(radius);
        }
    }

    @Override
    public void setCornerRadii(float roundTopLeftRadius, float roundTopRightRadius, float roundBottomRightRadius, float roundBottomLeftRadius) {
        if (shadowDelegate != null) {
            shadowDelegate.setCornerRadii(roundTopLeftRadius, roundTopRightRadius, roundBottomRightRadius, roundBottomLeftRadius);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The shadow is drawn before the children so it appears beneath the content.
        if (shadowDelegate != null) {
            shadowDelegate.drawShadow(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is treated as the sliding content; without one, touch handling is
        // switched off.
        contentView = getChildAt(0);
        if (shadowDelegate != null && contentView != null) {
            shadowDelegate.setAnchorView(contentView);
        }

        if (contentView == null) {
            touchEnabled = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            try {
                // Exceptions from the helper are logged rather than thrown, and the event is still
                // reported as consumed.
                dragHelper.processTouchEvent(event);
            } catch (Exception e) {
                ExceptionLogger.Instance.logException(e, "com.meituan.android.qcsc.widget.BottomSwipeLayout",
                        "com.meituan.android.qcsc.widget.BottomSwipeLayout.onTouchEvent(android.view.MotionEvent)");
            }
            return true;
        }
        // Falls through here when the gesture was not claimed for the content.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Hit-testing uses the layout's own children, so only touches over the content can start a
        // drag.
        View intercepted = dragHelper.findTopChildUnder((int) event.getX(), (int) event.getY());
        if (dragOpen && intercepted == contentView) {
            boolean interceptTap = false;
            // If the content is not a ViewGroup, interceptTap stays false and the gesture is left
            // to the children.
            if (contentView instanceof ViewGroup) {
                // search for the child of the content under the touch point
                View topChild = findChildAt((ViewGroup) contentView,
                        (int) (event.getX() - contentView.getLeft()),
                        (int) (event.getY() - contentView.getTop())
                );

                // A touch over exceptView is left for that child, letting it receive clicks
                // instead of starting a drag.
                interceptTap = (exceptView == null) || (topChild != exceptView);
            }

            if (interceptTap) {
                touchEnabled = true;
                return dragHelper.shouldInterceptTouchEvent(event);
            }
        }

        // Clearing the flag makes onTouchEvent and canCaptureView ignore the rest of this gesture.
        touchEnabled = false;
        return super.onInterceptTouchEvent(event);
    }

    @Nullable
    public final View findChildAt(ViewGroup vg, int x, int y) {
        int childCount = vg.getChildCount();
        // Walks children from last to first because later children are drawn on top; the test uses
        // layout bounds only, in the group's own coordinates.
        for (int i = childCount - 1; i >= 0; --i) {
            View child = vg.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // With nothing changed and no layout forced, the content keeps its current (clamped) top,
        // so unrelated layout passes do not snap away a dragged position.
        if (dragOpen && !needsLayout && !changed) {
            final int newTop = clampTop(contentView.getTop());
            final int newLeft = contentView.getLeft();
            contentView.layout(newLeft, newTop, newLeft + contentView.getMeasuredWidth(),
                    newTop + contentHeight);
            return;
        }

        super.onLayout(changed, l, t, r, b);

        // The frame layout places the content at its gravity position; shifting by the target top
        // puts it at the expanded or collapsed offset.
        int top = expanded ? expandedTop : collapsedTop;
        contentView.layout(contentView.getLeft(),
                contentView.getTop() + top,
                contentView.getRight(),
                contentView.getBottom() + top);
        needsLayout = false;

        // Offsets are recomputed and the reset listener notified only on a size or position change
        // when such a listener is set.
        if (changed && resetLayoutListener != null) {
            updateOffsets();
            resetLayoutListener.onResetLayout();
        }

    }

    public final int clampTop(int top) {
        return Math.min(Math.max(top, expandedTop), collapsedTop);
    }

    public void setExpand(boolean expand) {
        // Applied on the next layout without animation, because needsLayout forces the full
        // placement path.
        expanded = expand;
        needsLayout = true;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureContent(widthMeasureSpec, heightMeasureSpec);
    }

    public void markForceLayout() {
        needsLayout = true;
        // forceLayout only marks this view; needsLayout makes the next layout pass use the full
        // placement path.
        super.forceLayout();
    }

    public final void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure contents
        final View contentView = this.contentView;
        // An UNSPECIFIED height lets the content take its natural height, whatever the height of
        // this layout.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildWithMargins(contentView, widthMeasureSpec, 0,
                childHeightMeasureSpec, 0);
        contentHeight = contentView.getMeasuredHeight();
        // Defaults to 20% of the content height when no peek height was set, e.g. content 500
        // gives peek 100.
        if (peekHeight == 0) {
            peekHeight = (int) (contentHeight * 0.2);
        }

        updateOffsets();
    }

    public final void updateOffsets() {
        // Example: layout height 1000, contentHeight 500, peek 100 give dragRange 400,
        // collapsedTop 900 and expandedTop 500.
        dragRange = contentHeight - peekHeight;
        bottomTop = getMeasuredHeight() - peekHeight;
        collapsedTop = bottomTop;
        expandedTop = bottomTop - dragRange;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances any fling or smooth slide by one frame and keeps requesting frames until it
        // ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setPeekHeight(int height, boolean animated) {
        // Offsets are not recomputed here; they take effect at the next measure, which is only
        // requested when animated is true.
        peekHeight = height;
        if (animated) {
            needsLayout = true;
            requestLayout();
        }
    }

    public void updatePeekHeight(int height, boolean animate) {
        // Zero, negative or unchanged heights are ignored.
        if (height != peekHeight && height > 0) {
            peekHeight = height;
            updateOffsets();
            int top = contentView.getTop();

            // Moves the content to the new collapsed top whichever state it was in, unless it
            // already sits there.
            if (collapsedTop == top) {
                return;
            }

            if (animate) {
                dragHelper.smoothSlideViewTo(contentView, contentView.getLeft(), collapsedTop);
                ViewCompat.postInvalidateOnAnimation(contentView);
            } else {
                ViewCompat.offsetTopAndBottom(contentView, collapsedTop - top);
                // A direct offset bypasses the drag callback, so listeners are told of the new
                // position by hand.
                onChildPositionChanged(contentView, contentView.getLeft(), collapsedTop, 0, collapsedTop - top);
            }
        }
    }

    public void notifyScrollEnd() {
        if (scrollListener != null) {
            // Classifies the resting top; offset is the rise above the collapsed position, e.g.
            // top 500 with collapsedTop 900 reports SCROLL_END_TOP and 400.
            final int state = (contentView.getTop() >= collapsedTop) ? SCROLL_END_BOTTOM :
                    ((contentView.getTop() <= expandedTop) ? SCROLL_END_TOP : SCROLL_END_MIDDLE);
            scrollListener.onScrollEnd(state, collapsedTop - contentView.getTop());
        }
    }

    /**
     * Restricts onScrollEnd's state argument to the three resting positions.
     */
    @IntDef({SCROLL_END_BOTTOM, SCROLL_END_MIDDLE, SCROLL_END_TOP})
    public @interface ScrollEndState {}
}
