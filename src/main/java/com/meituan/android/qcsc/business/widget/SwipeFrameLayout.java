/*
 * Lets the first child be dragged in one of four directions with ViewDragHelper and, on release,
 * animates it either back to rest or a full drag distance away. Touches pass through
 * onInterceptTouchEvent and onTouchEvent into the helper, which calls DragHelperCallback to
 * capture the child, clamp its position, track swipeOffset and choose a settle target;
 * computeScroll then advances that slide frame by frame. The drag distance is read from the
 * child's measured height or width on each measure pass, so the orientation should be set before
 * layout. The closed or open outcome chosen at release is kept in swipeClosed and reported through
 * onSwipeStateChanged once the helper is idle again. Most methods first ask PatchProxy whether
 * they are redirected and, if so, dispatch there instead of running their body.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 滑动布局，可支持垂直及水平方向的滑动，可设置初始drag状态
 */
public class SwipeFrameLayout extends FrameLayout {

    /**
     * Redirect holder that PatchProxy reads for the outer class's methods; the capture step in
     * DragHelperCallback also reads it.
     */
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Checked at compile time only and lists no allowed values, so any int is accepted. The code
     * handles 0 to 3; any other value clamps both axes to 0 and settles the child at 0, 0.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DragOrientationMode {

    }

    /**
     * 拖动子View的方向：0 从下往上，1 从上往下，2 从右往左，3 从左往右
     */
    @DragOrientationMode
    private int dragOrientation;
    /**
     * 滑动子View的距离
     */
    private int dragDistance;
    /**
     * 滑动最低速率
     */
    private double flingVelocity;
    /**
     * 子View的Drag状态
     */
    private int dragState;

    /**
     * 子View是否可以Drag
     */
    private boolean swipeable;

    /**
     * 当前状态下子View是否处于关闭状态
     */
    private boolean swipeClosed;
    /**
     * First child, bound in onFinishInflate; the only view the helper may capture, clamp or
     * settle, and null when the layout has no children.
     */
    private View swipeView;
    /**
     * Created once in the constructor and bound to this layout, so it moves this layout's
     * children.
     */
    private ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    /**
     * Absolute distance in pixels of swipeView from rest along the active axis, e.g. top -120
     * gives 120. Written on each position change, cleared by onSwipeStateChanged and
     * resetSwipeOffset, and read at release to judge the halfway point.
     */
    private int swipeOffset;

    /**
     * ViewDragHelper asks this callback which child to capture, how far it may move and where it
     * settles, and tells it of position and state changes; it reads and writes the outer layout's
     * fields directly.
     */
    private class DragHelperCallback extends ViewDragHelper.Callback {
        public static ChangeQuickRedirect redirectTarget;

        public DragHelperCallback() {
            if (PatchProxy.isSupport(new Object[]{SwipeFrameLayout.this}, this, redirectTarget, false, "28e61825f30d53f3a2b76a024eca6a9d", 4611686018427387904L, new Class[]{SwipeFrameLayout.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SwipeFrameLayout.this}, this, redirectTarget, false, "28e61825f30d53f3a2b76a024eca6a9d", new Class[]{SwipeFrameLayout.class}, Void.TYPE);
            }
        }

        /**
         * Captures only swipeView, and only while swipeable is true; a null swipeView never equals
         * a real child, so an empty layout captures nothing.
         */
        @Override
        public
        boolean tryCaptureView(View child, int pointerId) {
            if( PatchProxy.isSupport(new Object[]{child, new Integer(pointerId)}, this, redirectTarget, false, "c54a8899c0d33d91f50f3edd73408989", 4611686018427387904L, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{child, new Integer(pointerId)}, this, redirectTarget, false, "c54a8899c0d33d91f50f3edd73408989", new Class[]{View.class, Integer.TYPE}, Boolean.TYPE);
            }
            boolean hasCaptured = false;
            if ( swipeable && child == swipeView) {
                // 子View被捕获时的回调
                if (PatchProxy.isSupport(new Object[0], SwipeFrameLayout.this, SwipeFrameLayout.redirectTarget, false, "d7c6d1e9943338ef4dabe01f3f7c14a1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], SwipeFrameLayout.this, SwipeFrameLayout.redirectTarget, false, "d7c6d1e9943338ef4dabe01f3f7c14a1", new Class[0], Void.TYPE);
                }
                hasCaptured = true;
            }
            return hasCaptured;
        }

        /**
         * Runs after the helper moves the child, during both dragging and settling. The delta on
         * the active axis goes to onSwipeMoved first, then swipeOffset is set from the new top for
         * orientations 0 and 1, or from the new left for any other value.
         */
        @Override
        public
        void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if( PatchProxy.isSupport(new Object[]{changedView, new Integer(left), new Integer(top), new Integer(dx), new Integer(dy)}, this, redirectTarget, false, "92f593e5b86b538691e9f71268b8b96e", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{changedView, new Integer(left), new Integer(top), new Integer(dx), new Integer(dy)}, this, redirectTarget, false, "92f593e5b86b538691e9f71268b8b96e", new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (changedView == swipeView) {
                if (dragOrientation == 0
                        || dragOrientation == 1) {
                    onSwipeMoved(dy);
                    // The absolute value lets negative and positive ranges both give an offset
                    // that can be compared with dragDistance / 2.
                    swipeOffset = Math.abs(top);
                } else {
                    onSwipeMoved(dx);
                    swipeOffset = Math.abs(left);
                }
            }
        }

        /**
         * Keeps top inside one range per vertical orientation and at 0 for every other value,
         * which locks vertical motion in horizontal modes. With dragDistance 300 and no padding,
         * orientation 0 maps top -500 to -300 and 50 to 0; orientation 1 maps 500 to 300 and -20
         * to 0.
         */
        @Override
        public
        int clampViewPositionVertical(View child, int top, int dy) {
            if( PatchProxy.isSupport(new Object[]{child, new Integer(top), new Integer(dy)}, this, redirectTarget, false, "33005ed50b4975192c3226b28b97f90b", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{child, new Integer(top), new Integer(dy)}, this, redirectTarget, false, "33005ed50b4975192c3226b28b97f90b", new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
            }
            int result = 0;
            if (child == swipeView) {
                if (dragOrientation == 0) {
                    result = Math.min(Math.max(-getPaddingTop() - dragDistance, top), 0);
                } else if (dragOrientation==1){
                    result = Math.max(Math.min(getPaddingBottom() + dragDistance, top), 0);
                }
            }
            return result;
        }

        /**
         * A positive range tells the helper the child can move vertically, which it uses in its
         * touch-slop check before capturing; horizontal modes fall back to the base Callback,
         * which returns 0.
         */
        @Override
        public int getViewVerticalDragRange(View child) {
            if( PatchProxy.isSupport(new Object[]{child}, this, redirectTarget, false, "96746c92eab77b757a044eda7181514b", 4611686018427387904L, new Class[]{View.class}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{child}, this, redirectTarget, false, "96746c92eab77b757a044eda7181514b", new Class[]{View.class}, Integer.TYPE);
            }
            return (dragOrientation == 0
                    || dragOrientation == 1)
                    ? dragDistance
                    : super.getViewVerticalDragRange(child);
        }

        /**
         * Horizontal counterpart of the vertical clamp: orientation 2 keeps left in [-paddingLeft
         * - dragDistance, 0], orientation 3 keeps it in [0, paddingRight + dragDistance], and any
         * other value pins left at 0.
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
                if( PatchProxy.isSupport(new Object[]{child, new Integer(left), new Integer(dx)}, this, redirectTarget, false, "3875c198d15aef67256fe8e75c0a1244", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{child, new Integer(left), new Integer(dx)}, this, redirectTarget, false, "3875c198d15aef67256fe8e75c0a1244", new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
                }
            int result = 0;
            if( child == swipeView ) {
                if (dragOrientation == 2) {
                    result = Math.min(Math.max(-getPaddingLeft() - dragDistance, left), 0);
                } else if (dragOrientation == 3) {
                    result = Math.max(Math.min(getPaddingRight() + dragDistance, left), 0);
                }
            }
            return result;
        }

        /**
         * Reports dragDistance as the horizontal range only for orientations 2 and 3, so
         * horizontal slop is checked only in those modes.
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            if( PatchProxy.isSupport(new Object[]{child}, this, redirectTarget, false, "bbec136443a6e10ba0d493455b2c94f5", 4611686018427387904L, new Class[]{View.class}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{child}, this, redirectTarget, false, "bbec136443a6e10ba0d493455b2c94f5", new Class[]{View.class}, Integer.TYPE);
            }
            return (dragOrientation == 2
                    || dragOrientation == 3)
                    ? dragDistance
                    : super.getViewHorizontalDragRange(child);
        }

        /**
         * Picks the resting target from the release velocity on the active axis and the distance
         * already dragged, then starts an animated slide. The slide only advances because the
         * invalidate leads to computeScroll calling continueSettling each frame. The settle
         * helpers also record swipeClosed, which onViewDragStateChanged reports later.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if( PatchProxy.isSupport(new Object[]{releasedChild, new Float(xvel), new Float(yvel)}, this, redirectTarget, false, "ce5b562b42db40c257a8acaf52090d5d", 4611686018427387904L, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{releasedChild, new Float(xvel), new Float(yvel)}, this, redirectTarget, false, "ce5b562b42db40c257a8acaf52090d5d", new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE);
                return;
            }
            if (releasedChild == swipeView) {
                // Both start at 0, so the unused axis, and any unknown orientation, settle at
                // rest.
                int finalLeft = 0, finalTop = 0;
                switch (dragOrientation) {
                    case 0:
                        finalTop = settleOffsetNegative(yvel);
                        break;
                    case 1:
                        finalTop = settleOffsetPositive(yvel);
                        break;
                    case 2:
                        finalLeft = settleOffsetNegative(xvel);
                        break;
                    case 3:
                        finalLeft = settleOffsetPositive(xvel);
                        break;
                    default:
                        break;
                }
                dragHelper.smoothSlideViewTo(swipeView, finalLeft, finalTop);
                ViewCompat.postInvalidateOnAnimation(SwipeFrameLayout.this);
            }
        }

        /**
         * Decides the outcome for orientations 1 and 3, where closing moves in the positive
         * direction. With flingVelocity 800 and dragDistance 300, a release at 900 px/s closes
         * whatever the offset, one at 0 px/s closes only if swipeOffset exceeds 150, and one at
         * -900 px/s always opens. Integer division makes 301 give a halfway mark of 150.
         */
        private
        int settleOffsetPositive(float vel) {

            if( PatchProxy.isSupport(new Object[]{new Float(vel)}, this, redirectTarget, false, "22b3527daf869ac72c1b3c2a656aa343", 4611686018427387904L, new Class[]{Float.TYPE}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{new Float(vel)}, this, redirectTarget, false, "22b3527daf869ac72c1b3c2a656aa343", new Class[]{Float.TYPE}, Integer.TYPE);
            }
            boolean isClose = vel > flingVelocity
                    || vel > -flingVelocity && swipeOffset > dragDistance / 2;
            swipeClosed = isClose;
            return isClose ? dragDistance : 0;
        }

        /**
         * Mirror of settleOffsetPositive for orientations 0 and 2: velocities at or below -800
         * close, velocities above 800 open, and anything between closes only past halfway. The
         * closed target is -dragDistance, matching the negative clamp range.
         */
        private
        int settleOffsetNegative(float vel) {
            if( PatchProxy.isSupport(new Object[]{new Float(vel)}, this, redirectTarget, false, "eac9c8b11b505b353c787d38fb3964a6", 4611686018427387904L, new Class[]{Float.TYPE}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{new Float(vel)}, this, redirectTarget, false, "eac9c8b11b505b353c787d38fb3964a6", new Class[]{Float.TYPE}, Integer.TYPE);
            }
            boolean isClose = vel <= -flingVelocity
                    || vel <= flingVelocity && swipeOffset > dragDistance / 2;
            swipeClosed = isClose;
            return isClose ? -dragDistance : 0;
        }

        /**
         * Keeps the helper's state in dragState so onSwipeMoved can tell dragging from settling.
         * State 0 is ViewDragHelper.STATE_IDLE; reaching it reports the swipeClosed value last
         * recorded.
         */
        @Override
        public void onViewDragStateChanged(int state) {
            if( PatchProxy.isSupport(new Object[]{new Integer(state)}, this, redirectTarget, false, "9b2188b3ffd6fa896b7e3d8ef2e84c87", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, redirectTarget, false, "9b2188b3ffd6fa896b7e3d8ef2e84c87", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            dragState = state;
            if (state == 0) {
                SwipeFrameLayout.this.onSwipeStateChanged(swipeClosed);
            }
        }
    }

    /**
     * Passes a null attribute set on, so every default comes from the three-argument constructor.
     */
    public SwipeFrameLayout(@NonNull Context context) {
        this(context, null);
        if( PatchProxy.isSupport(new Object[]{context}, this, redirectTarget, false, "02019ae76356021aab88ca9642513206", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirectTarget, false, "02019ae76356021aab88ca9642513206", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * Passes -1 as defStyleAttr to the full constructor.
     */
    public SwipeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
        if( PatchProxy.isSupport(new Object[]{context, attrs}, this, redirectTarget, false, "fae2b384b8c541720d847cb2eb869f46", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, redirectTarget, false, "fae2b384b8c541720d847cb2eb869f46", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public SwipeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if( PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirectTarget, false, "d7ece2f3fe895f72398788f9280fea40", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, redirectTarget, false, "d7ece2f3fe895f72398788f9280fea40", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Orientation 3 drags the child rightward, and flingVelocity 800 is compared with the
        // helper's release velocities in pixels per second; the child starts open and swipeable.
        dragOrientation = 3;
        flingVelocity = 800;
        dragState = ViewDragHelper.STATE_IDLE;
        swipeable = true;
        swipeClosed = false;
        dragHelper = ViewDragHelper.create(SwipeFrameLayout.this, new DragHelperCallback());
    }

    /**
     * Binds the first inflated child as swipeView and turns swiping off when there is none.
     * Children added after inflation are not picked up, and a layout built in code without
     * inflation never gets here, so no child can be captured.
     */
    @Override
    public void onFinishInflate() {
        if( PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "8f96a0441c440e73be74c03679df6135", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "8f96a0441c440e73be74c03679df6135", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        swipeView = getChildAt(0);
        if( swipeView == null) {
            swipeable = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if( PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirectTarget, false, "1bf878b8c306ed36f7b9b1fd8e581b63", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirectTarget, false, "1bf878b8c306ed36f7b9b1fd8e581b63", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if( PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "30fb92b77eb2ebc540f92ba314db57dc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "30fb92b77eb2ebc540f92ba314db57dc", new Class[0], Void.TYPE);
            return;
        }
        // With no child, dragDistance keeps its previous value.
        if (swipeView == null) {
            return;
        }
        // Runs on every measure pass, so a value given to setDragDistance is replaced here
        // whenever a child exists.
        if (dragOrientation == 0
                || dragOrientation == 1) {
            dragDistance = swipeView.getMeasuredHeight();
        } else {
            dragDistance = swipeView.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if( PatchProxy.isSupport(new Object[]{ev}, this, redirectTarget, false, "519a3076bf76d81a0ac7cfad3aa1c94b", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, redirectTarget, false, "519a3076bf76d81a0ac7cfad3aa1c94b", new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Takes the gesture from children only when swiping is on and the helper reports it should
        // take over; otherwise FrameLayout's own decision stands.
        return !swipeable
                || !dragHelper.shouldInterceptTouchEvent(ev)
                ? super.onInterceptTouchEvent(ev)
                : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if( PatchProxy.isSupport(new Object[]{event}, this, redirectTarget, false, "de1b976f674aeaf74a04288ec272a310", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, redirectTarget, false, "de1b976f674aeaf74a04288ec272a310", new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        if (swipeable) {
            // An IllegalArgumentException from the helper is reported and printed rather than
            // rethrown, so the touch stream continues.
            try {
                dragHelper.processTouchEvent(event);
            }catch (IllegalArgumentException e) {
                com.meituan.qcs.c.android.app.report.ErrorReporter.Instance.report(e,
                        "com.meituan.android.qcsc.business.widget.SwipeFrameLayout", "com.meituan.android.qcsc.business.widget.SwipeFrameLayout.onTouchEvent(android.view.MotionEvent)");
                e.printStackTrace();
            }
        }
        // Consumes every event, even with swiping off, so the layout keeps receiving the rest of
        // any gesture whose down event reaches it.
        return true;
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "7f49a28402408bb5f16440685252f00d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "7f49a28402408bb5f16440685252f00d", new Class[0], Void.TYPE);
            return;
        }
        // continueSettling(true) moves the child one step toward the target from smoothSlideViewTo
        // and returns true while motion remains; each invalidate schedules another computeScroll
        // until it returns false.
        super.computeScroll();
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Applies at the next clamp and release, but dragDistance switches between height and width
     * only at the next measure pass.
     */
    public void setDragOrientation(@DragOrientationMode int orientation) {
        this.dragOrientation = orientation;
    }

    /**
     * Turning swiping off stops capture, interception and event processing, yet a slide already
     * started still finishes through computeScroll.
     */
    public void setIsSwipeable(boolean isSwipeable) {
        this.swipeable = isSwipeable;
    }

    /**
     * Holds only until the next measure pass when a child exists, because onMeasure overwrites it.
     */
    public void setDragDistance(int distance) {
        dragDistance = distance;
    }

    /**
     * Puts the child back at its rest position, sliding there when animated, and marks it open.
     */
    public void resetSwipeOffset(boolean animated) {
        // State is cleared before the null check, so it resets even when there is no child to
        // move.
        swipeClosed = false;
        swipeOffset = 0;
        if (swipeView == null) {
            return;
        }
        // The animated path relies on computeScroll to advance. The other path shifts the child by
        // its negative left and top so it lands at 0, 0 at once, without going through
        // onViewPositionChanged.
        if (animated && dragHelper != null) {
            dragHelper.smoothSlideViewTo(swipeView, 0, 0);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            swipeView.offsetLeftAndRight(-swipeView.getLeft());
            swipeView.offsetTopAndBottom(-swipeView.getTop());
        }
    }

    public void setOnSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    /**
     * Holds the outcome chosen at the last release, or the value last set by setIsSwipeClosed or
     * resetSwipeOffset.
     */
    public boolean getIsSwipeClosed() {
        return swipeClosed;
    }

    /**
     * Changes only the flag, not the child's position; the next release overwrites it.
     */
    public void setIsSwipeClosed(boolean isSwipeClosed) {
        swipeClosed = isSwipeClosed;
    }

    /**
     * 子View位置移动时的回调，按当前Drag状态分发
     * @param delta 本次移动的距离
     */
    private void onSwipeMoved(int delta) {
        if( PatchProxy.isSupport(new Object[]{new Integer(delta)}, this, redirectTarget, false, "62945cf305d2ac68c053fc0e439bf400", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(delta)}, this, redirectTarget, false, "62945cf305d2ac68c053fc0e439bf400", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // While dragging and while settling, delta is offered to PatchProxy under a separate entry
        // for each state; in the idle state no entry is consulted.
        if (dragState == ViewDragHelper.STATE_DRAGGING) {
            if (PatchProxy.isSupport(new Object[]{new Integer(delta)}, this, redirectTarget, false, "7a3f3f591658d4597e13521b4025954e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(delta)}, this, redirectTarget, false, "7a3f3f591658d4597e13521b4025954e", new Class[]{Integer.TYPE}, Void.TYPE);
            }
        } else if (dragState == ViewDragHelper.STATE_SETTLING) {
            if (PatchProxy.isSupport(new Object[]{new Integer(delta)}, this, redirectTarget, false, "1ce7552c9954198c3ef23df07994b368", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(delta)}, this, redirectTarget, false, "1ce7552c9954198c3ef23df07994b368", new Class[]{Integer.TYPE}, Void.TYPE);
            }
        }
    }

    /**
     * 子View状态发生变化触发的回调
     * @param isClose 子View是否关闭
     */
    @CallSuper
    public void onSwipeStateChanged(boolean isClose) {
        if( PatchProxy.isSupport(new Object[]{new Byte(isClose ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, "1c53cc18d490c74d4c0d4edb3a964dc6", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isClose ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, "1c53cc18d490c74d4c0d4edb3a964dc6", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Runs when the helper returns to idle, so overrides must call through to clear the
        // offset; it is cleared even when the child ends closed and is written again on the next
        // move.
        swipeOffset = 0;
    }

    public static final class SwipeListener {

    }
}
