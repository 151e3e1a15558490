/*
 * Shows a bottom sheet as the first child of this FrameLayout and moves it up and down by shifting
 * that child's top. It tracks the visible sheet height in currentHeight and a discrete state:
 * expanded, half expanded, custom expanded, collapsed, dragging or settling. Three input paths
 * feed the same height bookkeeping: ViewDragHelper drags through DragHelperCallback, nested
 * scrolls from a scrolling descendant through dragChild, and rightward horizontal swipes through
 * dragSheetBy. On release, calculateTargetState picks a resting state from velocity and position,
 * and settleToState moves there with either a ValueAnimator or ViewDragHelper plus SettleRunnable.
 * Height and state changes go through setCurrentHeightInternal and setStateInternal, which notify
 * the registered BottomSheetCallback listeners.
 */
package com.meituan.android.mrn.component.bottomSheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.math.MathUtils;
import android.support.v4.util.Pools;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ForkPixelUtil;
import com.meituan.android.common.weaver.interfaces.profiling.Constants;
import com.meituan.android.mrn.component.R;
import com.meituan.android.mrn.component.utils.NestedScrollUtils;
import com.meituan.android.mrn.horn.HornConfig;
import com.meituan.android.mrn.horn.HornConfig2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * currentHeight is measured up from the container's bottom edge. layoutChild puts the child's top
 * at getHeight() - currentHeight, and every move path shifts the top by the same amount the height
 * changes, in the opposite direction. So a height of 0 hides the sheet below the container and
 * getHeight() shows it fully.
 */
public class RCTBottomSheetView extends FrameLayout implements NestedScrollingParent2 {
    /**
     * Read by the PatchProxy.isSupport checks at the top of many methods. When isSupport reports
     * true for the given arguments and id, the arguments go to PatchProxy.accessDispatch and its
     * result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "RCTBottomSheetView";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollDirection {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DragMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DragState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HeightMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    // Default state of Bottom Sheet
    public static final int STATE_DRAGGING = 1;
    /**
     * Values 3 to 6 are the resting states that setStateInternal may record in lastStableState.
     * DRAGGING and SETTLING are transitional and never stored there.
     */
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HALF_EXPANDED = 4;
    public static final int STATE_COLLAPSED = 5;

    /**
     * Resting state at getCustomExpandedHeight(), which falls back to the half-expanded height
     * when customExpandedHeight is not positive. It is reachable only while customExpandedEnabled
     * is true.
     */
    public static final int STATE_CUSTOM_EXPANDED = 6;

    /**
     * Same sign convention as dragVerticalDirection: a finger moving down the screen (positive y
     * delta) is -1 and moving up is 1.
     */
    public static final int SCROLL_DIRECTION_DOWN = -1;
    public static final int SCROLL_DIRECTION_UP = 1;
    public static final int SCROLL_DIRECTION_HORIZONTAL = 2;

    // 拖动来源: 无, 水平拖动, 嵌套滚动
    public static final int DRAG_STATE_IDLE = 0;
    /**
     * Stored in scrollSource. HORIZONTAL marks a rightward swipe that resizes the sheet through
     * dragSheetBy. NESTED_SCROLL marks a move made by dragChild for a scrolling descendant.
     */
    public static final int DRAG_STATE_HORIZONTAL = 1;
    public static final int DRAG_STATE_NESTED_SCROLL = 2;

    /**
     * updateCloseEnabled maps these to closeEnabled: NONE forbids dragging, SCROLL_ONLY forbids it
     * while expanded or custom expanded, and ALL and FIXED allow it. With nestedDragEnabled, FIXED
     * also keeps a half-expanded sheet from being pulled higher.
     */
    public static final int DRAG_MODE_NONE = 0;
    public static final int DRAG_MODE_ALL = 1;
    public static final int DRAG_MODE_SCROLL_ONLY = 2;
    public static final int DRAG_MODE_FIXED = 3;

    /**
     * findCoreView accepts a descendant whose content description equals this string, as an
     * alternative to being a BottomSheetCoreView.
     */
    public static final String CORE_VIEW_TAG = "bottomsheet_coreview";

    /**
     * Only AUTO_FIT changes behaviour in this class. In that mode the core view (React context) or
     * the child (otherwise) is remeasured to the current sheet height, but to no less than the
     * auto-fit minimum, as the sheet moves.
     */
    public static final int HEIGHT_MODE_CONTENT = 0;
    public static final int HEIGHT_MODE_UNSET = -1;
    public static final int HEIGHT_MODE_AUTO_FIT = 1;

    /**
     * Shared by all instances through a SynchronizedPool. It keeps up to 12 spare Rects for the
     * hit tests in isTouchInView, so a touch-down does not allocate them each time.
     */
    public static final Pools.Pool<Rect> RECT_POOL = new Pools.SynchronizedPool<>(12);

    /**
     * Java Utility - 获取 Rect
     */
    @NonNull
    public static Rect obtainRect() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14041976)) {
            return (Rect) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14041976);
        }
        // acquire returns null on an empty pool, so a new Rect is allocated instead. Callers hand
        // it back through recycleRect.
        Rect rect = RECT_POOL.acquire();
        if (rect == null) {
            return new Rect();
        }
        return rect;
    }

    /**
     * Java Utility - 回收 Rect
     */
    public static void recycleRect(@NonNull Rect rect) {
        Object[] args = {rect};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4740608)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4740608);
            return;
        }
        // Emptying the Rect before release means any Rect later taken from the pool starts empty.
        // Releasing into a pool that already holds 12 drops the Rect.
        rect.setEmpty();
        RECT_POOL.release(rect);
    }

    /**
     * Java Utility - 获取与父容器之间的偏移量
     */
    public static int getOffsetFromAncestor(View parent, View child) {
        Object[] args = {parent, child};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11352663)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11352663);
        }
        // Sums getTop() of child and of each parent up to, but not including, parent. The
        // recursion ends at parent, or at the first ancestor that is not a ViewGroup. Example: a
        // core view with top 20 inside a container with top 30 inside the sheet gives 50.
        if (child == parent) {
            return 0;
        }

        int offset = child.getTop();
        ViewParent parentView = child.getParent();
        if (parentView instanceof ViewGroup) {
            offset += getOffsetFromAncestor(parent, (View) parentView);
        }

        return offset;
    }

    // 初始化坐标 X 位置
    public int initialTouchX;

    // 初始化坐标 Y 位置
    public int initialTouchY;

    // 上一次触摸坐标 X 位置
    public int lastTouchX;

    // 上一次触摸坐标 Y 位置
    public int lastTouchY;

    // Down 时触摸坐标 X 位置
    public int downX;

    // Down 时触摸坐标 Y 位置
    public int downY;

    /**
     * state is the live state. lastStableState keeps the last resting state, so code running
     * during a drag can tell, for example, that the drag began from half expanded.
     */
    public int state = STATE_COLLAPSED;
    public int lastStableState = STATE_COLLAPSED;

    /**
     * isDragAccepted is set by canStartDrag once a rightward swipe passes the slop. From then on
     * canStartDrag returns true, and the horizontal path takes over the gesture.
     */
    public int scrollSource = DRAG_STATE_IDLE;
    public boolean isDragAccepted = false;

    // 滚动完成后是否需要释放
    public boolean needsSettleAfterScroll;

    /**
     * Created on demand in dispatchTouchEvent and fed every event of the gesture. resetTouchState
     * recycles it on the next ACTION_DOWN.
     */
    public VelocityTracker velocityTracker;
    /**
     * True from onNestedPreScroll until onStopNestedScroll. The ScrollView and RecyclerView
     * listeners skip dragChild while it is set, so one scroll is not applied to the sheet twice.
     */
    public boolean isNestedScrolling;
    public ViewDragHelper viewDragHelper;

    /**
     * Multiplies the horizontal delta in onTouchEvent before it becomes a height change. It is set
     * in the constructor.
     */
    public float densityScale = 1f;

    /**
     * Zero means no direction is known yet. It is set from move deltas in dispatchTouchEvent and
     * clampViewPositionVertical, and cleared by resetTouchState.
     */
    public int dragVerticalDirection = 0; // -1 down, 1 up

    public boolean halfExpandedEnabled = false;
    /**
     * A value of 0 or less means half the container height. Positive values are capped at the
     * container height by getHalfExpandedHeight.
     */
    public int halfExpandedHeight = -1;
    public boolean customExpandedEnabled = false; // 控制 CUSTOM_EXPANDED 状态开关
    /**
     * getCustomExpandedHeight falls back to the half-expanded height while this is 0 or less, and
     * does not cap it at the container height.
     */
    public int customExpandedHeight = -1; // 控制 CUSTOM_EXPANDED 状态高度

    // Bottom Sheet 当前高度
    public int currentHeight = 0;
    /**
     * Changed through setHeightMode, which requests a layout so onMeasure and layoutChild pick up
     * the new mode.
     */
    public int heightMode = HEIGHT_MODE_UNSET;

    /**
     * Capped at the container height by getMinHeightForAutoFit. Example: 600 in a 500-pixel-high
     * container gives 500.
     */
    public int minHeightForAutoFit = 0;

    /**
     * With maskClosable, a touch-down that is not on the scrolling descendant may be intercepted
     * as a mask tap. A tap on a half-expanded sheet then closes it on ACTION_UP.
     */
    public boolean maskClosable = true;

    /**
     * Chooses how a mask tap is recognised: when true, only touches outside the sheet child's
     * bounds count; when false, any touch-down off the scrolling descendant counts.
     */
    public boolean maskClosableOptEnabled = true;
    public boolean nestedScrollViewFlingEnabled = false;
    public boolean nestedRecyclerViewFlingEnabled = false;

    /**
     * Fractions of a height used by calculateTargetState. A slow release below halfHeight *
     * closeHeightRatio collapses the sheet. Example: half height 800 with 0.85 gives a cutoff of
     * 680.
     */
    public float closeHeightRatio = 0.85f;
    /**
     * Applied to the full container height when the sheet was last fully expanded. A value of 0 or
     * less makes getExpandedCloseHeightRatio return closeHeightRatio instead.
     */
    public float expandedCloseHeightRatio = -1f;
    public boolean recyclerViewCanScrollOptEnabled = false;

    public int dragMode = DRAG_MODE_ALL;
    /**
     * Assigned only in the constructor, from HornConfig. It turns on the fixed-mode limits and the
     * direction tracking in the drag paths.
     */
    public boolean nestedDragEnabled;
    public boolean closeEnabled = true;
    public boolean dragToHalfExpandedEnabled = true;
    public boolean dragHalfExpandedToCloseEnabled = true;

    public boolean nestedWebViewScrollEnabled = false;
    public boolean halfExpandedFFPEnabled = false;
    /**
     * Read from the config in the constructor. Either this flag or standardCloseRequested (set by
     * setEnableStandardClose) enables shouldCloseBySlowDrag.
     */
    public boolean standardCloseEnabled = false;
    public boolean standardCloseRequested = false;
    /**
     * touchFraction and touchStartHeight stay at -1 unless a touch-down landed on a half-expanded
     * sheet with slow-drag closing enabled. shouldCloseBySlowDrag returns false while they are
     * unset.
     */
    public float touchFraction = -1f;
    public int touchStartHeight = -1;
    public boolean horizontalDragEnabled = false;

    /**
     * Created on the first ViewDragHelper settle and reused afterwards. It keeps the child it was
     * created with as targetView.
     */
    public SettleRunnable settleRunnable = null;

    /**
     * Weak cache filled by getScrollingChild and cleared on every ACTION_DOWN, so each gesture
     * searches again.
     */
    public WeakReference<View> scrollingChildRef;
    /**
     * -1 means no pointer is tracked. It is set only when a touch-down lands on the scrolling
     * descendant.
     */
    public int activePointerId;
    public float maxFlingVelocity;
    public int touchSlop;

    /**
     * isScrollChildTouched routes tryCaptureView to the descendant-specific rules.
     * pendingDragOnMask records that the touch-down was taken as a mask tap.
     */
    public boolean isScrollChildTouched;
    public boolean pendingDragOnMask;

    public BottomSheetCallback bottomSheetCallback;
    /**
     * Listeners in this list are notified before the single bottomSheetCallback, in the order they
     * were added.
     */
    public ArrayList<BottomSheetCallback> bottomSheetCallbacks = new ArrayList<>();

    // 展开时的初始高度
    public int initialHeight = 0;

    // 动画时长 (小于 0 时使用 ViewDragHelper 滑动)
    public long animationDuration = -1;

    /**
     * Weak cache for getCoreView, cleared on every ACTION_DOWN.
     */
    public WeakReference<View> coreViewRef;

    // 动画状态标志
    public AtomicBoolean isAnimating = new AtomicBoolean(false);
    // 动画管理
    public AtomicReference<ValueAnimator> animatorRef = new AtomicReference<>();

    /**
     * Moves the sheet along with a RecyclerView's own scrolling, such as a fling that continues
     * after the finger lifts. It acts only outside a nested scroll, while closing is allowed, and
     * while the sheet child's top is below the container's top. A positive dy (content moving up)
     * raises the sheet through dragChild.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View child = getChild();
            if (nestedRecyclerViewFlingEnabled && closeEnabled && !isNestedScrolling && child != null && child.getTop() > 0) {
                dragChild(recyclerView, dy, null);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only passes the call on to the default handler.
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    // ViewDragHelper 处理拖动
    public class DragHelperCallback extends ViewDragHelper.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DragHelperCallback() {
            Object[] args = {RCTBottomSheetView.this};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2151234)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2151234);
            }
        }

        /**
         * Decides whether ViewDragHelper may grab the sheet child. Capture is refused when closing
         * is disabled or a drag is already running. If the touch began on the scrolling
         * descendant, capture is allowed only when that descendant cannot scroll either way, or
         * for a WebView in the cases below; otherwise the descendant keeps the gesture. Outside
         * the descendant, an expanded sheet still yields to a descendant that can scroll up.
         */
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            Object[] args = {child, new Integer(pointerId)};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15440600)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15440600);
            }
            if (!closeEnabled) {
                return false;
            }
            if (state == STATE_DRAGGING) {
                return false;
            }
            if (isScrollChildTouched) {
                View scrollingChild = getScrollingChild();
                // 内嵌的节点上下都不能滚动时, 拖动整个 BottomSheet
                if (scrollingChild != null && dragVerticalDirection != 0 &&
                        !NestedScrollUtils.canScrollVerticallyCompat(scrollingChild, -1, recyclerViewCanScrollOptEnabled) &&
                        !NestedScrollUtils.canScrollVerticallyCompat(scrollingChild, 1, recyclerViewCanScrollOptEnabled)
                ) {
                    return checkWhetherCanDragOrNot();
                }

                // WebView rules apply only with nestedWebViewScrollEnabled. A half-expanded sheet
                // may be captured, and an expanded one only when the finger moves down and the
                // WebView cannot scroll further that way.
                if (nestedWebViewScrollEnabled && scrollingChild instanceof WebView) {
                    if (state == STATE_HALF_EXPANDED) {
                        // With nested drag in fixed mode, a half-expanded sheet leaves the gesture
                        // to a WebView that can still scroll in the drag direction.
                        if (nestedDragEnabled && NestedScrollUtils.canScrollVerticallyCompat(scrollingChild, dragVerticalDirection, recyclerViewCanScrollOptEnabled) && isDragModeFixed()) {
                            return false;
                        }
                        return checkWhetherCanDragOrNot();
                    }
                    if (state == STATE_EXPANDED && dragVerticalDirection < 0
                            && !NestedScrollUtils.canScrollVerticallyCompat(scrollingChild, dragVerticalDirection, recyclerViewCanScrollOptEnabled)) {
                        return checkWhetherCanDragOrNot();
                    }
                }

                return false;
            }
            if (state == STATE_EXPANDED && pointerId == activePointerId) {
                View scrollingChild = getScrollingChild();
                if (scrollingChild != null && NestedScrollUtils.canScrollVerticallyCompat(scrollingChild, -1, recyclerViewCanScrollOptEnabled)) {
                    return false;
                }
            }
            return checkWhetherCanDragOrNot();
        }

        /**
         * Without nested drag every capture is allowed. With it, the only refusal is a
         * half-expanded sheet in fixed mode being pulled up (dragVerticalDirection == 1). The
         * chain of ORs is the negation of that one combined condition.
         */
        public final boolean checkWhetherCanDragOrNot() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2700041)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2700041);
            }
            if (!nestedDragEnabled) {
                return true;
            }
            return state != STATE_HALF_EXPANDED || dragVerticalDirection == 0 ||
                    dragVerticalDirection != 1 || !isDragModeFixed();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            Object[] args = {child, new Integer(top), new Integer(dy)};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8546096)) {
                return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8546096);
            }
            if (nestedDragEnabled) {
                // Only deltas larger than the touch slop update the direction. A positive dy
                // (moving down) is stored as -1.
                if (Math.abs(dy) > touchSlop) {
                    // Signed to indicate direction
                    dragVerticalDirection = dy > 0 ? -1 : 1;
                }
                int currentTop = child.getTop();
                // Visible height worked out from the child's actual top rather than from
                // currentHeight.
                int currentRangeHeight = getHeight() - currentTop;
                if (state == STATE_HALF_EXPANDED) {
                    if (dy < 0 && isDragModeFixed()) {
                        // 固定拖动模式下, 半展开时不允许继续上拉
                        return currentTop;
                    }
                } else if (state == STATE_DRAGGING && lastStableState == STATE_HALF_EXPANDED && dy < 0
                        && currentRangeHeight >= initialHeight && isDragModeFixed()) {
                    // 从半展开状态拖动时, 不超过初始高度
                    return getHeight() - initialHeight;
                }
            }

            // Example: container 2000 and half height 800 give a floor of 1200, so a requested top
            // of 1500 is held at 1200.
            if (isHalfExpandedToCloseDisabled()) {
                int value = getHeight() - getHalfExpandedHeight();
                if (top > value) {
                    // 如果不允许 Half 拖动为关闭, 则不允许下沉到半展开以下
                    return value;
                }
            }

            // The ceiling is the higher of the two intermediate heights. Example: container 2000,
            // half 800, custom 1400 give a minimum top of 600, so the drag stops at the custom
            // position. With a custom height of 600 instead, the limit is the half top, 1200.
            if (customExpandedEnabled) {
                int currentHalfExpandedHeight = getHalfExpandedHeight();
                int currentCustomExpandedHeight = getCustomExpandedHeight();
                int halfTop = getHeight() - currentHalfExpandedHeight;
                if (currentHalfExpandedHeight >= currentCustomExpandedHeight) {
                    if (top < halfTop) {
                        return halfTop;
                    }
                } else {
                    int height = getHeight() - currentCustomExpandedHeight;
                    if (top < height) {
                        return height;
                    }
                }
            }
            // Keeps the child between fully shown (top 0) and fully hidden (top equal to the
            // container height).
            return MathUtils.clamp(top, 0, getHeight());
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            Object[] args = {child};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8575662)) {
                return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8575662);
            }
            // 返回 Container 内拖动范围
            return getHeight();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            Object[] args = {new Integer(state)};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1224835)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1224835);
                return;
            }
            // The parameter hides the field of the same name. Only the start of a drag is mirrored
            // here; settling and final states come from settleToState and SettleRunnable.
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            Object[] args = {changedView, new Integer(left), new Integer(top), new Integer(dx), new Integer(dy)};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5451603)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5451603);
                return;
            }
            // 根据位置更新当前高度状态
            setCurrentHeightInternal(currentHeight - dy);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            Object[] args = {releasedChild, new Float(xvel), new Float(yvel)};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4896847)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4896847);
                return;
            }
            // 高度状态完成后的值
            int targetState = calculateTargetState(yvel);
            // settleCaptured is true, so settleToState uses ViewDragHelper.settleCapturedViewAt
            // even when animationDuration is set. The velocity used is the one ViewDragHelper
            // passes in.
            settleToState(targetState, true);
        }
    }

    private View getScrollingChild() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12608640)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12608640);
        }
        // 提供缓存逻辑
        View scrollingChild = scrollingChildRef != null ? scrollingChildRef.get() : null;
        if (scrollingChild == null && getChildCount() > 0) {
            View child = getChildAt(0);
            if (NestedScrollUtils.findNestedScrollingChild(child) == null) {
                setupScrollView(child);
            }
            scrollingChild = NestedScrollUtils.findNestedScrollingChild(child);
            if (scrollingChild != null) {
                scrollingChildRef = new WeakReference<>(scrollingChild);
            }
        }
        return scrollingChild;
    }

    private View getCoreView() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1544907)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1544907);
        }
        // Prefers a tagged or BottomSheetCoreView descendant of the first child. With no match and
        // only one child, that child serves as the core view. With several children and no match
        // it returns null and caches nothing.
        View coreView = coreViewRef != null ? coreViewRef.get() : null;
        if (coreView == null && getChildCount() > 0) {
            View child = getChildAt(0);
            coreView = findCoreView(child);
            if (coreView != null) {
                coreViewRef = new WeakReference<>(coreView);
            } else if (child != null && getChildCount() <= 1) {
                coreViewRef = new WeakReference<>(child);
                coreView = child;
            }
        }
        return coreView;
    }

    public final View findCoreView(View child) {
        Object[] args = {child};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13494936)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13494936);
        }
        // Depth-first, a parent before its children, in child order; the first match wins and ends
        // the search.
        if (child instanceof BottomSheetCoreView || CORE_VIEW_TAG.equals(child.getContentDescription())) {
            return child;
        }
        if (child instanceof ViewGroup) {
            int count = ((ViewGroup) child).getChildCount();
            for (int index = 0; index < count; ++index) {
                View coreView = findCoreView(((ViewGroup) child).getChildAt(index));
                if (coreView != null) {
                    return coreView;
                }
            }
        }
        return null;
    }

    private View getChild() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12256919)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12256919);
        }
        // Only the first child is treated as the sheet; later children are never moved by the drag
        // or layout code here.
        int childCount = getChildCount();
        if (childCount > 0) {
            return getChildAt(0);
        }
        return null;
    }

    private float getXVelocity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5921578)) {
            return (Float) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5921578);
        }
        if (velocityTracker == null) {
            return 0;
        }

        // computeCurrentVelocity(1000, ...) gives pixels per second, capped at the platform's
        // maximum fling velocity. Before the tracker exists the method returns 0.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return velocityTracker.getXVelocity(activePointerId);
    }

    private float getYVelocity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6039820)) {
            return (Float) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6039820);
        }
        if (velocityTracker == null) {
            return 0;
        }

        // Same units and cap as getXVelocity. Positive values mean the finger moved down.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return velocityTracker.getYVelocity(activePointerId);
    }

    private void setCurrentHeightInternal(int height) {
        Object[] args = {new Integer(height)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11037504)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11037504);
            return;
        }
        // An unchanged height returns with no side effects, so repeated layouts at the same height
        // send no callbacks.
        if (height != currentHeight) {
            currentHeight = height;
            // 针对于存在 heightMode 设置非回调时, 触摸时由于 ViewDragHelper 滑动，无法实时更新高度
            if (heightMode == HEIGHT_MODE_AUTO_FIT && getHeight() > 0) {
                if (isReactContext()) {
                    layoutChild(true);
                } else {
                    requestLayout();
                }
            }
            // Listeners get the state as it stands at this moment. Callers here set the state
            // before the height, so both arrive together.
            for (int index = 0; index < bottomSheetCallbacks.size(); index++) {
                bottomSheetCallbacks.get(index).onHeightChanged(this, state, currentHeight);
            }
            if (bottomSheetCallback != null) {
                bottomSheetCallback.onHeightChanged(this, state, currentHeight);
            }
        }
    }

    private void setInitialHeightIfNeeded(int state) {
        Object[] args = {new Integer(state)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7934110)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7934110);
            return;
        }
        // Saves the target resting height for half and custom states; other states leave
        // initialHeight as it was. dragChild and clampViewPositionVertical use it as the ceiling
        // when dragging up from half expanded in fixed mode.
        if (state == STATE_HALF_EXPANDED) {
            initialHeight = getHalfExpandedHeight();
        } else if (state == STATE_CUSTOM_EXPANDED) {
            initialHeight = getCustomExpandedHeight();
        }
    }

    private void setStateInternal(@State int state) {
        Object[] args = {new Integer(state)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4053864)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4053864);
            return;
        }
        // Listeners fire only on a real change, in the same order as height callbacks: list first,
        // then the single callback.
        if (state != this.state) {
            this.state = state;
            for (int index = 0; index < bottomSheetCallbacks.size(); index++) {
                bottomSheetCallbacks.get(index).onStateChanged(this, state);
            }
            if (bottomSheetCallback != null) {
                bottomSheetCallback.onStateChanged(this, state);
            }
        }

        // 记录上一次的稳定状态
        if (state != lastStableState) {
            // lastStableState only ever holds one of the four resting states. DRAGGING and
            // SETTLING leave it alone, so release logic can still see where a drag began.
            if (state == STATE_COLLAPSED
                    || state == STATE_HALF_EXPANDED
                    || state == STATE_CUSTOM_EXPANDED
                    || state == STATE_EXPANDED
            ) {
                lastStableState = state;
            }
        }
    }

    private void setupScrollView(@Nullable View child) {
        Object[] args = {child};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6082801)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6082801);
            return;
        }
        // Walks down each branch until it reaches a ScrollView or WebView and does not descend
        // into them. ScrollViews get nested scrolling turned on; WebViews get a tag under
        // R.id.react_test_id.
        if (child == null) {
            return;
        }
        if (child instanceof ScrollView) {
            // ScrollView 嵌套时需要开启嵌套滚动
            child.setNestedScrollingEnabled(true);
        }else if (child instanceof WebView) {
            child.setTag(R.id.react_test_id, "nestedscroll.target");
        }else if (child instanceof ViewGroup) {
            int count = ((ViewGroup) child).getChildCount();
            for (int index = 0; index < count; ++index) {
                View currentChild = ((ViewGroup) child).getChildAt(index);
                setupScrollView(currentChild);
            }
        }
    }

    // Bottom Sheet API
    /////////////////////////////////////////////////////////////////////////////////////
    public void setBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        // Replaces the single callback. Listeners added through addBottomSheetCallback are kept
        // separately and are not affected.
        bottomSheetCallback = callback;
    }

    public void addBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        Object[] args = {callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6897809)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6897809);
            return;
        }
        // contains uses equals, so adding the same listener twice registers it once.
        if (!bottomSheetCallbacks.contains(callback)) {
            bottomSheetCallbacks.add(callback);
        }
    }
    public void removeBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        Object[] args = {callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8470300)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8470300);
            return;
        }
        // Removing a listener that was never added does nothing.
        bottomSheetCallbacks.remove(callback);
    }

    public void show(boolean halfExpanded, boolean isAnimated) {
        Object[] args = {new Byte(halfExpanded ? (byte) 1 : (byte) 0), new Byte(isAnimated ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16562863)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16562863);
            return;
        }
        FLog.J(TAG, "show halfExpanded:" + halfExpanded + ", animate:" + isAnimated);
        // Animated show targets half expanded only when both halfExpandedEnabled and halfExpanded
        // are true; otherwise it targets fully expanded. With a layout pending, the settle is
        // posted to run later, after the pending layout has had a chance to size the container.
        if (isAnimated) {
            @State int finalState = halfExpandedEnabled && halfExpanded ? STATE_HALF_EXPANDED : STATE_EXPANDED;
            if (isLayoutRequested()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // 已经 Layout 过的做一层 Layout 高度的同步处理
                        setInitialHeightIfNeeded(finalState);
                        settleToState(finalState, false);
                    }
                });
            } else {
                setInitialHeightIfNeeded(finalState);
                settleToState(finalState, false);
            }
            return;
        }
        // The non-animated path sets the state and height directly, then requests a layout in
        // which onLayout and layoutChild move the child.
        int targetState;
        if (halfExpandedEnabled && halfExpanded) {
            int halfExpandedValue = getHalfExpandedHeight();
            initialHeight = halfExpandedValue;
            targetState = STATE_HALF_EXPANDED;
            setStateInternal(targetState);
            // Before the container is laid out getHeight() is 0, so the half height is 0 and
            // currentHeight is left as it is. onLayout sets the half height once the container has
            // a size, because the state is already half expanded.
            if (halfExpandedValue > 0) {
                setCurrentHeightInternal(halfExpandedValue);
            }
        } else {
            targetState = STATE_EXPANDED;
            setStateInternal(targetState);
            // getHeight() may still be 0 here; onLayout sets the full height again for the
            // expanded state.
            setCurrentHeightInternal(getHeight());
        }
        requestLayout();
    }

    public void close(boolean isAnimated) {
        Object[] args = {new Byte(isAnimated ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8197310)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8197310);
            return;
        }
        FLog.J(TAG, "close animate:" + isAnimated);
        // Animated close follows the same pending-layout rule as show. The non-animated close sets
        // COLLAPSED before height 0, so listeners see both at once.
        if (isAnimated) {
            if (isLayoutRequested()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        settleToState(STATE_COLLAPSED, false);
                    }
                });
            } else {
                settleToState(STATE_COLLAPSED, false);
            }
        } else {
            setStateInternal(STATE_COLLAPSED);
            setCurrentHeightInternal(0);
            requestLayout();
        }
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    /**
     * A negative duration makes settleToState use ViewDragHelper; 0 or more uses a ValueAnimator
     * lasting that many milliseconds. Drag releases use ViewDragHelper whatever the value.
     */
    public void setAnimationDuration(long duration) {
        Object[] args = {new Long(duration)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8543799)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8543799);
            return;
        }
        this.animationDuration = duration;
    }

    public void setCustomExpandedEnable(boolean needExpanded) {
        this.customExpandedEnabled = needExpanded;
    }
    public void setCustomExpandedHeight(int customHeight) {
        this.customExpandedHeight = customHeight;
    }
    public void setHalfExpandedEnable(boolean halfExpanded) {
        this.halfExpandedEnabled = halfExpanded;
    }
    /**
     * Read only in onViewAdded, so it affects children added after it is set.
     */
    public void setHalfExpandedFFPEnable(boolean halfExpandedFFPEnable) {
        this.halfExpandedFFPEnabled = halfExpandedFFPEnable;
    }

    public void setHalfExpandedHeight(int halfHeight) {
        Object[] args = {new Integer(halfHeight)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16328838)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16328838);
            return;
        }
        FLog.J(TAG, "setHalfExpandedHeight height:" + halfHeight + ", mHalfExpandedHeight:" + this.halfExpandedHeight + ", mState:" + this.state);
        // Values of 0 or less are ignored, so this setter cannot bring back the half-of-container
        // default. A sheet that is half expanded moves to the new height at once.
        if (halfHeight > 0) {
            this.halfExpandedHeight = halfHeight;
            if (state == STATE_HALF_EXPANDED) {
                setCurrentHeightInternal(halfHeight);
            }
            requestLayout();
        }
    }

    public void setHeightMode(@HeightMode int mode) {
        Object[] args = {new Integer(mode)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4298422)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4298422);
            return;
        }
        this.heightMode = mode;
        requestLayout();
    }

    public void setMinHeightForAutoFit(int minHeight) {
        Object[] args = {new Integer(minHeight)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12049710)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12049710);
            return;
        }
        FLog.J(TAG, "setMinHeightForAutoFit minHeight:" + minHeight);
        // Read at measure and layout time, so a layout is requested right away.
        this.minHeightForAutoFit = minHeight;
        requestLayout();
    }

    private int getMinHeightForAutoFit() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12713115)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12713115);
        }
        return Math.min(getHeight(), minHeightForAutoFit);
    }

    public void setMaskClosable(boolean maskClosable) {
        this.maskClosable = maskClosable;
    }

    public void setDragMode(@DragMode int dragMode){
        this.dragMode = dragMode;
    }

    public void setDragToHalfExpandedEnable(boolean enable){
        this.dragToHalfExpandedEnabled = enable;
    }

    public void setMaskClosableOptEnable(boolean isEnable){
        this.maskClosableOptEnabled = isEnable;
    }

    public void setNestedScrollViewFlingEnable(boolean nestedScrollViewFlingEnable){
        this.nestedScrollViewFlingEnabled = nestedScrollViewFlingEnable;
    }

    public void setNestedRecyclerViewFlingEnable(boolean nestedRecyclerViewFlingEnable){
        this.nestedRecyclerViewFlingEnabled = nestedRecyclerViewFlingEnable;
    }

    public void setCloseHeightRatio(float ratio){
        this.closeHeightRatio = ratio;
    }
    public float getExpandedCloseHeightRatio(){
        // Example: an expanded ratio of -1 with closeHeightRatio 0.85 returns 0.85.
        return expandedCloseHeightRatio <= 0f ? closeHeightRatio : expandedCloseHeightRatio;
    }
    public void setExpandedCloseHeightRatio(float ratio){
        this.expandedCloseHeightRatio = ratio;
    }

    public void setRecyclerViewCanScrollOptEnable(boolean recyclerViewCanScrollOptEnable){
        this.recyclerViewCanScrollOptEnabled = recyclerViewCanScrollOptEnable;
    }

    public void setDragHalfExpandedToCloseEnable(boolean enable){
        dragHalfExpandedToCloseEnabled = enable;
    }

    public void setNestedWebViewScrollEnable(boolean nestedWebViewScrollEnable){
        this.nestedWebViewScrollEnabled = nestedWebViewScrollEnable;
    }


    /**
     * Either this flag or the config flag standardCloseEnabled turns on the touch recording in
     * dispatchTouchEvent and the check in shouldCloseBySlowDrag.
     */
    public void setEnableStandardClose(boolean enable) {
        standardCloseRequested = enable;
    }

    /**
     * Checked first in canStartDrag; while false, horizontal swipes never move the sheet.
     */
    public void setHorizontalDragEnable(boolean enable) {
        horizontalDragEnabled = enable;
    }

    public boolean isDragModeFixed(){
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9568721)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9568721);
        }
        return dragMode == DRAG_MODE_FIXED;
    }

    public boolean isHalfExpandedToCloseDisabled(){
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14667366)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14667366);
        }
        return !dragHalfExpandedToCloseEnabled;
    }

    public final boolean isReactContext() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1535510)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1535510);
        }
        // Chooses between relaying out the core view directly (React context) and a normal
        // requestLayout for AUTO_FIT height changes.
        return getContext() instanceof ReactContext;
    }

    public final void resetTouchState() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7584022)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7584022);
            return;
        }
        // Called from dispatchTouchEvent on every ACTION_DOWN, before the event reaches
        // interception, so caches, velocity data and slow-drag records start fresh for each
        // gesture.
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        scrollingChildRef = null;
        coreViewRef = null;
        dragVerticalDirection = 0;
        touchFraction = -1f;
        touchStartHeight = -1;
        // 重置关闭允许
        updateCloseEnabled();
    }

    /**
     * Drives a ViewDragHelper settle one frame at a time. Each run advances continueSettling and
     * reposts itself for the next animation frame until the helper stops, then sets the final
     * state. isSettling stops settleToState from posting a second copy, and targetState may be
     * changed mid-flight, with the last value winning.
     */
    public class SettleRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean isSettling;
        public View targetView;
        public int targetState;

        public SettleRunnable(View view, int initState) {
            Object[] args = {RCTBottomSheetView.this, view, new Integer(initState)};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13970193)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13970193);
                return;
            }
            this.targetView = view;
            this.targetState = initState;
        }

        @Override
        public void run() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11580658)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11580658);
                return;
            }
            // continueSettling(true) moves the child one step. ViewDragHelper passes each move to
            // onViewPositionChanged, which keeps currentHeight in step.
            if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(targetView, this);
                return;
            } else if (state == STATE_SETTLING && targetState == STATE_HALF_EXPANDED
                    && getHeight() > 0 && getHalfExpandedHeight() == getHeight() && currentHeight == getHeight()) {
                // 半展开高度等于容器高度时, 实际为完全展开
                setStateInternal(STATE_EXPANDED);
            } else {
                setStateInternal(targetState);
            }
            // Cleared only after the final state is set; the next settleToState posts the runnable
            // again.
            isSettling = false;
        }
    }

    // 拖动高度处理
    public final void dragChild(@NonNull View target, int dy, int[] consumed) {
        Object[] args = {target, new Integer(dy), consumed};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8206692)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8206692);
            return;
        }
        // Applies a nested-scroll delta to the sheet before the scrolling descendant sees it. dy >
        // 0 (content pushed up) raises the sheet; dy < 0 lowers it only once the target cannot
        // scroll further toward its top. The amount moved goes into consumed[1] so the descendant
        // scrolls only by what is left. consumed is null when called from the scroll listeners.
        if (dy > 0) {
            if (nestedDragEnabled) {
                // In fixed mode, a half-expanded sheet, or one dragged up from half to
                // initialHeight, consumes nothing and the descendant scrolls by the whole delta.
                if (state == STATE_HALF_EXPANDED && isDragModeFixed()) {
                    if (consumed != null && consumed.length > 1) {
                        consumed[1] = 0;
                    }
                    return;
                }else if (state == STATE_DRAGGING && lastStableState == STATE_HALF_EXPANDED &&  isDragModeFixed() && currentHeight >= initialHeight) {
                    if (consumed != null && consumed.length > 1) {
                        consumed[1] = 0;
                    }
                    return;
                }
            }

            // With custom expanded on, upward growth stops once the height reaches
            // getCustomExpandedHeight(). If the half height is at least the custom height, the
            // custom height is reached first, so both branches stop there.
            if (customExpandedEnabled) {
                if (getHalfExpandedHeight() >= getCustomExpandedHeight() && currentHeight >= getHalfExpandedHeight()) {
                    if (consumed != null && consumed.length > 1) {
                        consumed[1] = 0;
                    }
                    return;
                } else if (currentHeight >= getCustomExpandedHeight()) {
                    if (consumed != null && consumed.length > 1) {
                        consumed[1] = 0;
                    }
                    return;
                }
            }

            // Example: container 2000, currentHeight 1950 and dy 80 without a custom state consume
            // min(50, 80) = 50. The child moves up 50 and the state becomes EXPANDED at 2000.
            if (currentHeight < getHeight()) {
                // 此处需要加 Max 限制, 否则上限为 Expanded 高度
                int maxHeight = getHeight();
                if (customExpandedEnabled) {
                    maxHeight = Math.min(getHeight(), getCustomExpandedHeight());
                }
                int canConsumed = Math.min(maxHeight - currentHeight, dy);
                View childView = getChild();
                if (childView != null) {
                    ViewCompat.offsetTopAndBottom(childView, -canConsumed);
                    scrollSource = DRAG_STATE_NESTED_SCROLL;
                }
                int newHeight = currentHeight + canConsumed;
                int newState;
                if (customExpandedEnabled && newHeight >= getCustomExpandedHeight()) {
                    newState = STATE_CUSTOM_EXPANDED;
                } else if (newHeight >= getHeight()) {
                    newState = STATE_EXPANDED;
                } else {
                    newState = STATE_DRAGGING;
                }
                setStateInternal(newState);
                setCurrentHeightInternal(newHeight);
                // Only a real move marks the sheet for settling, and only while it is left between
                // resting points. onStopNestedScroll reads the flag.
                if (canConsumed > 0) {
                    needsSettleAfterScroll = state == STATE_DRAGGING;
                }
                if (consumed != null) {
                    consumed[1] = canConsumed;
                }
            }
        } else if (dy < 0) {
            // 不允许半展开拖动关闭时, 不再下沉到半展开以下
            if (isHalfExpandedToCloseDisabled() && currentHeight <= getHalfExpandedHeight()) {
                if (consumed != null && consumed.length > 1) {
                    consumed[1] = 0;
                }
                return;
            } else {
                // Lowering starts only when the target is at its top, so the content scrolls back
                // first. Example: currentHeight 40 and dy -100 consume max(-40, -100) = -40, which
                // reaches 0 and COLLAPSED.
                if (!NestedScrollUtils.canScrollVerticallyCompat(target, -1, recyclerViewCanScrollOptEnabled) && currentHeight > 0) {
                    int canConsumed = Math.max(-currentHeight, dy);
                    final View childView = getChild();
                    if (childView != null) {
                        ViewCompat.offsetTopAndBottom(childView, -canConsumed);
                        scrollSource = DRAG_STATE_NESTED_SCROLL;
                    }
                    int newHeight = currentHeight + canConsumed;
                    int newState = newHeight <= 0 ? STATE_COLLAPSED : STATE_DRAGGING;
                    setStateInternal(newState);
                    setCurrentHeightInternal(newHeight);
                    // 设置释放状态
                    needsSettleAfterScroll = state == STATE_DRAGGING;
                    if (consumed != null) {
                        consumed[1] = canConsumed;
                    }
                }
            }
        }
    }

    /**
     * 移动 bottom sheet
     *
     * @param dy 滑动的距离
     * @return 实际消费的距离
     */
    public final int dragSheetBy(int dy) {
        Object[] args = {new Integer(dy)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10866120)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10866120);
        }
        // Same bookkeeping as dragChild but without the half, custom or fixed-mode limits; the
        // only bounds are 0 and the container height. It returns 0 when dy is 0 or the sheet is
        // already at the bound in that direction.
        if (dy > 0) {
            if (currentHeight < getHeight()) {
                // Example: container 2000, currentHeight 1900 and dy 300 consume 100 and end
                // EXPANDED. A later dy of -300 at height 200 consumes -200 and ends COLLAPSED.
                int consumed = Math.min(getHeight() - currentHeight, dy);
                View childView = getChild();
                if (childView != null) {
                    ViewCompat.offsetTopAndBottom(childView, -consumed);
                    scrollSource = DRAG_STATE_HORIZONTAL;
                }
                int newHeight = currentHeight + consumed;
                setStateInternal(newHeight >= getHeight() ? STATE_EXPANDED : STATE_DRAGGING);
                setCurrentHeightInternal(newHeight);
                return consumed;
            }
        } else if (dy < 0) {
            if (currentHeight > 0) {
                int consumed = Math.max(-currentHeight, dy);
                View childView = getChild();
                if (childView != null) {
                    ViewCompat.offsetTopAndBottom(childView, -consumed);
                    scrollSource = DRAG_STATE_HORIZONTAL;
                }
                int newHeight = currentHeight + consumed;
                setStateInternal(newHeight <= 0 ? STATE_COLLAPSED : STATE_DRAGGING);
                setCurrentHeightInternal(newHeight);
                return consumed;
            }
        }
        return 0;
    }

    public final boolean isTouchInView(View view, int x, int y) {
        Object[] args = {view, new Integer(x), new Integer(y)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5361803)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5361803);
        }
        // x and y are in this view's coordinates. The Rect goes back to the pool in finally, after
        // contains has produced the result.
        Rect rect = obtainRect();
        getDescendantRect(view, rect);
        try {
            return rect.contains(x, y);
        } finally {
            recycleRect(rect);
        }
    }

    public final void getDescendantRect(View child, Rect rect) {
        Object[] args = {child, rect};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6193816)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6193816);
            return;
        }
        NestedScrollUtils.getDescendantRect(this, child, rect);
    }

    /**
     * 布局子 View; 自适应高度模式下, 按当前高度重新测量并布局核心视图
     *
     * @param isNeedScrollingLayout 是否只联动布局核心视图
     */
    public final void layoutChild(boolean isNeedScrollingLayout) {
        Object[] args = {new Byte(isNeedScrollingLayout ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7442575)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7442575);
            return;
        }
        View bottomSheet = getChild();
        if (bottomSheet == null) {
            return;
        }
        // With false, the child is placed so its top is getHeight() - currentHeight, keeping its
        // measured size. With true that placement is skipped and only the auto-fit pass below
        // runs, which is what setCurrentHeightInternal asks for during drags.
        if (!isNeedScrollingLayout) {
            int top = getHeight() - currentHeight;
            bottomSheet.layout(bottomSheet.getLeft(), top, bottomSheet.getLeft() + bottomSheet.getMeasuredWidth(),
                    top + bottomSheet.getMeasuredHeight());
        }
        // The core view is remeasured to exactly max(auto-fit minimum, currentHeight) minus its
        // offset inside the sheet, then laid out where it is. Example: currentHeight 900, minimum
        // 600 and offset 100 give a core height of 800.
        if (isReactContext() && heightMode == HEIGHT_MODE_AUTO_FIT) {
            View coreView = getCoreView();
            if (coreView != null && coreView.getParent() instanceof ViewGroup) {
                int coreWidthSpec = MeasureSpec.makeMeasureSpec(coreView.getWidth(), MeasureSpec.EXACTLY);
                int coreViewOffsetFromAncestor = getOffsetFromAncestor(bottomSheet, coreView);
                int coreHeight = Math.max(getMinHeightForAutoFit(), currentHeight) - coreViewOffsetFromAncestor;

                coreView.measure(coreWidthSpec, MeasureSpec.makeMeasureSpec(coreHeight, MeasureSpec.EXACTLY));
                coreView.layout(coreView.getLeft(), coreView.getTop(), coreView.getRight(), coreView.getTop() + coreView.getMeasuredHeight());
            }
        }
    }

    /**
     * Chooses the resting state after a release from yvel (pixels per second, positive downward)
     * and currentHeight. The slow-drag close check comes first. Above ViewDragHelper's minimum
     * velocity the choice depends on direction. Below it, the height is compared with cutoffs and
     * with midpoints between the resting heights.
     */
    public final int calculateTargetState(float yvel) {
        Object[] args = {new Float(yvel)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11827194)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11827194);
        }
        final float velocityLimit = viewDragHelper.getMinVelocity();
        int targetState;
        // True when resting half expanded or dragging from there; canCloseOnFling needs it to hold
        // fixed-mode sheets at half.
        boolean isHalfExpandedState = state == STATE_HALF_EXPANDED ||
                (state == STATE_DRAGGING && lastStableState == STATE_HALF_EXPANDED);
        if (shouldCloseBySlowDrag()) {
            targetState = STATE_COLLAPSED;
        } else if (Math.abs(yvel) > velocityLimit) {
            if (yvel > 0) {      // 速度向下
                if (isHalfExpandedToCloseDisabled() && currentHeight <= getHalfExpandedHeight()) {
                    // 如果不允许 Half 拖动为关闭
                    targetState = STATE_HALF_EXPANDED;
                } else if (customExpandedEnabled && currentHeight > getCustomExpandedHeight()) {
                    targetState = STATE_CUSTOM_EXPANDED;
                } else if (halfExpandedEnabled && getHalfExpandedHeight() < getHeight() && dragToHalfExpandedEnabled) {
                    if (currentHeight > getHalfExpandedHeight()) {
                        // 半展开以上往下滑，吸附到半展开状态
                        targetState = STATE_HALF_EXPANDED;
                    } else {
                        // 半展开以下往下滑，速度或距离足够时收起
                        if (yvel > velocityLimit * 25 ||
                                currentHeight < (getHalfExpandedHeight() - ForkPixelUtil.dipToPixels(getContext(), 100.0F)) ||
                                currentHeight <= getHalfExpandedHeight() * closeHeightRatio) {
                            targetState = isHalfExpandedToCloseDisabled() ? STATE_HALF_EXPANDED : STATE_COLLAPSED;
                        } else {
                            targetState = STATE_HALF_EXPANDED;
                        }
                    }
                } else {
                    // Without a usable half state a downward fling closes the sheet, unless
                    // closing from half is disabled.
                    targetState = isHalfExpandedToCloseDisabled() ? STATE_HALF_EXPANDED : STATE_COLLAPSED;
                }
            } else {    // 速度向上
                // canCloseOnFling true keeps a fixed-mode sheet that started half expanded at
                // half, even when flung up.
                if (canCloseOnFling(isHalfExpandedState)) {
                    targetState = STATE_HALF_EXPANDED;
                } else if (customExpandedEnabled &&
                        (state == STATE_CUSTOM_EXPANDED || (state == STATE_DRAGGING && lastStableState == STATE_CUSTOM_EXPANDED))
                ){
                    targetState = STATE_CUSTOM_EXPANDED;
                } else if (customExpandedEnabled && (getCustomExpandedHeight() <= 0 ||
                        getHalfExpandedHeight() <= 0 ||
                        currentHeight < 0 ||
                        getHalfExpandedHeight() >= getCustomExpandedHeight())) {
                    targetState = STATE_HALF_EXPANDED;
                } else if (customExpandedEnabled && currentHeight > getHalfExpandedHeight()) {
                    targetState = STATE_CUSTOM_EXPANDED;
                } else if (halfExpandedEnabled && getHalfExpandedHeight() < getHeight() && currentHeight <= getHalfExpandedHeight()) {
                    if (dragToHalfExpandedEnabled) {
                        targetState = STATE_HALF_EXPANDED;
                    } else {
                        if (lastStableState == STATE_HALF_EXPANDED && currentHeight < getHalfExpandedHeight()) {
                            targetState = STATE_HALF_EXPANDED;
                        } else {
                            targetState = customExpandedEnabled ? STATE_CUSTOM_EXPANDED : STATE_EXPANDED;
                        }
                    }
                } else {
                    targetState = customExpandedEnabled ? STATE_CUSTOM_EXPANDED : STATE_EXPANDED;
                }
            }
        } else {
            // 速度低于设置的最低速度时, 直接进入高度比较
            if (halfExpandedEnabled && getHalfExpandedHeight() < getHeight()) {
                // A sheet last fully expanded that may not stop at half either closes below
                // getHeight() * getExpandedCloseHeightRatio() or reopens fully. Example: container
                // 2000 and ratio 0.85 give a cutoff of 1700.
                if (lastStableState == STATE_EXPANDED && !dragToHalfExpandedEnabled) {
                    if (currentHeight < getHeight() * getExpandedCloseHeightRatio()) {
                        targetState = STATE_COLLAPSED;
                    } else {
                        targetState = STATE_EXPANDED;
                    }
                } else if (currentHeight < getHalfExpandedHeight() * closeHeightRatio) {
                    // A slow release under the half-height cutoff closes the sheet. If closing
                    // from half is disabled it is held at half.
                    targetState = isHalfExpandedToCloseDisabled() ? STATE_HALF_EXPANDED : STATE_COLLAPSED;
                } else if (customExpandedEnabled) {
                    int halfExpandedHeightValue = getHalfExpandedHeight();
                    int customExpandedHeightValue = getCustomExpandedHeight();
                    int containerHeight = getHeight();
                    // Midpoints decide. Example: half 800, custom 1400, container 2000: below 1100
                    // gives half, and 1100 or above gives custom unless the sheet is held at half.
                    // Full expansion is not chosen in this branch, because customExpandedEnabled
                    // is true here.
                    if (currentHeight < halfExpandedHeightValue + (customExpandedHeightValue - halfExpandedHeightValue) / 2) {
                        targetState = STATE_HALF_EXPANDED;
                    } else if (currentHeight < customExpandedHeightValue + (containerHeight - customExpandedHeightValue) / 2) {
                        targetState = canCloseOnFling(isHalfExpandedState) ? STATE_HALF_EXPANDED : STATE_CUSTOM_EXPANDED;
                    } else {
                        targetState = canCloseOnFling(isHalfExpandedState) ? STATE_HALF_EXPANDED : (customExpandedEnabled ? STATE_CUSTOM_EXPANDED : STATE_EXPANDED);
                    }
                } else {
                    int halfExpandedHeightValue = getHalfExpandedHeight();
                    int containerHeight = getHeight();
                    // Example: half 800 and container 2000 give a midpoint of 1400. Heights below
                    // it go to half, others to expanded unless the sheet is held at half.
                    if (currentHeight < (halfExpandedHeightValue + containerHeight) / 2) {
                        targetState = STATE_HALF_EXPANDED;
                    } else {
                        targetState = canCloseOnFling(isHalfExpandedState) ? STATE_HALF_EXPANDED : STATE_EXPANDED;
                    }
                }
            } else {
                // No usable half state: compare with the container height times the expanded
                // ratio, for example 1700 of 2000 at 0.85.
                if (currentHeight < getHeight() * getExpandedCloseHeightRatio()) {
                    targetState = isHalfExpandedToCloseDisabled() ? STATE_HALF_EXPANDED : STATE_COLLAPSED;
                } else {
                    targetState = canCloseOnFling(isHalfExpandedState) ? STATE_HALF_EXPANDED : (customExpandedEnabled ? STATE_CUSTOM_EXPANDED : STATE_EXPANDED);
                }
            }
        }
        return targetState;
    }

    public final int getTargetStateByVelocity(boolean isStableState) {
        Object[] args = {new Byte(isStableState ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13711692)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13711692);
        }
        // With isStableState true (the horizontal-swipe release) the tracker's x velocity stands
        // in for y velocity. A rightward fling is positive, the same sign as a downward fling,
        // which matches dragSheetBy, where moving right lowers the sheet. With false, the y
        // velocity is used.
        float yvel = isStableState ? getXVelocity() : getYVelocity();
        return calculateTargetState(yvel);
    }

    public final void animateToState(final int targetState) {
        Object[] args = {new Integer(targetState)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5496805)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5496805);
            return;
        }
        // Animates the child's top from where it is to the position for targetState over
        // animationDuration milliseconds, slowing toward the end. Each frame moves the child and
        // updates currentHeight, so listeners see the height change smoothly.
        final View child = getChild();
        if (child == null) {
            return;
        }
        // 执行时先取消掉历史动画
        ValueAnimator lastAnimator = animatorRef.get();
        if (isAnimating.get() && lastAnimator != null) {
            lastAnimator.cancel();
        }

        int top = child.getTop();
        // getHeightForState returns a top, not a height. Example: container 2000 and half height
        // 800 give 1200.
        int targetTop = getHeightForState(targetState);

        // Already in place: the state is set directly and no animator is created.
        if (top == targetTop) {
            setStateInternal(targetState);
            return;
        }

        // 设置动画状态
        isAnimating.set(true);
        @State int transitionState = STATE_SETTLING;
        setStateInternal(transitionState);
        ValueAnimator animator = ValueAnimator.ofInt(top, targetTop);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentTop = (int) animation.getAnimatedValue();
                // Sets top and bottom directly, so the child keeps its height while moving. The
                // layout position is replaced rather than offset.
                child.setTop(currentTop);
                child.setBottom(currentTop + child.getHeight());
                // Example: container 2000 and animated top 1200 give a height of 800.
                int newHeight = getHeight() - currentTop;
                setCurrentHeightInternal(newHeight);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating.set(false);
                animatorRef.compareAndSet((ValueAnimator) animation, null);
            }

            // onAnimationEnd also runs after onAnimationCancel. The cancel listener has then
            // already cleared the ref, so a cancelled animation does not set targetState.
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating.set(false);
                if (animatorRef.compareAndSet((ValueAnimator) animation, null)) {
                    setStateInternal(targetState);
                }
            }
        });
        // The ref is set before start(), so the end listener's compareAndSet finds this animator
        // however soon it ends.
        animatorRef.set(animator);
        animator.start();
    }

    public final int getHeightForState(int state) {
        Object[] args = {new Integer(state)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3203660)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3203660);
        }
        // Returns the child top that shows the sheet at the state's resting height. Collapsed
        // gives the container height. EXPANDED and every other value, including DRAGGING and
        // SETTLING, give 0.
        switch (state) {
            case STATE_HALF_EXPANDED:
                return getHeight() - getHalfExpandedHeight();
            case STATE_CUSTOM_EXPANDED:
                return getHeight() - getCustomExpandedHeight();
            case STATE_COLLAPSED:
                return getHeight();
            default:
                return 0;
        }
    }

    private int getHalfExpandedHeight () {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14673018)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14673018);
        }
        // Example: in a 2000-pixel container an unset value gives 1000, and a set value of 2500
        // gives 2000.
        return halfExpandedHeight > 0 ? Math.min(getHeight(), halfExpandedHeight) : getHeight() / 2;
    }

    private int getCustomExpandedHeight () {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 939104)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 939104);
        }
        // Unlike the half height, a positive custom height is returned as set, even if it is
        // taller than the container.
        return customExpandedHeight <= 0 ? getHalfExpandedHeight() : customExpandedHeight;
    }

    public final void settleToState(final int targetState, boolean settleCaptured) {
        Object[] args = {new Integer(targetState), new Byte(settleCaptured ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9380835)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9380835);
            return;
        }
        // Moves the sheet to the resting position for targetState. The ValueAnimator path is used
        // when animationDuration >= 0 and the call is not finishing a captured drag. Otherwise
        // ViewDragHelper settles the child, and if it reports nothing to move the state is set at
        // once.
        View child = getChild();
        if (child == null) {
            return;
        }
        // 优先使用动画实现
        if (animationDuration >= 0 && !settleCaptured) {
            animateToState(targetState);
            return;
        }

        // 默认 ViewDragHelper 降级处理
        int top = 0;
        if (targetState == STATE_HALF_EXPANDED) {
            top = getHeight() - getHalfExpandedHeight();
        } else if (targetState == STATE_CUSTOM_EXPANDED) {
            top = getHeight() - getCustomExpandedHeight();
        } else if (targetState == STATE_COLLAPSED) {
            top = getHeight();
        }
        // ViewDragHelper accepts settleCapturedViewAt only from inside onViewReleased, which is
        // where settleCaptured is true. Other callers slide the child with smoothSlideViewTo.
        boolean animated = settleCaptured ? viewDragHelper.settleCapturedViewAt(child.getLeft(), top)
                : viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);
        if (animated) {
            setStateInternal(STATE_SETTLING);
            if (settleRunnable == null) {
                settleRunnable = new SettleRunnable(child, targetState);
            }
            // Posting only when not already settling keeps two runnables from stepping the helper
            // in one frame. A settle already under way just takes the new target.
            if (!settleRunnable.isSettling) {
                settleRunnable.targetState = targetState;
                ViewCompat.postOnAnimation(child, settleRunnable);
                settleRunnable.isSettling = true;
            } else {
                settleRunnable.targetState = targetState;
            }
        } else {
            setStateInternal(targetState);
        }
    }

    public final boolean checkNestedDragStart(MotionEvent event) {
        Object[] args = {event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16605485)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16605485);
        }
        // Called from onInterceptTouchEvent on moves. The delta is measured from the touch-down
        // point, not from the previous move. Only half-expanded or fully expanded sheets qualify,
        // and a true result routes later moves in onTouchEvent to dragSheetBy.
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int dx = x - initialTouchX;
        int dy = y - initialTouchY;

        if ((state == STATE_HALF_EXPANDED || state == STATE_EXPANDED)) {
            if (canStartDrag(dx, dy)) {
                scrollSource = DRAG_STATE_HORIZONTAL;
                return true;
            }
        }
        return false;
    }

    public final boolean canStartDrag(int dx, int dy) {
        Object[] args = {new Integer(dx), new Integer(dy)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5148860)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5148860);
        }
        // Acceptance takes two steps. The first qualifying move only sets isDragAccepted and
        // returns false; the next move returns true. Example: slop 24, dx 30 and dy 10 qualify,
        // while dx 30 and dy 40 do not, because the move is mostly vertical.
        if (!horizontalDragEnabled) {
            return false;
        }
        if (scrollSource == DRAG_STATE_HORIZONTAL || isDragAccepted) {
            return true;
        }
        if (scrollSource == DRAG_STATE_IDLE) {
            if ((state == STATE_HALF_EXPANDED || state == STATE_EXPANDED)) {
                // 向右的水平拖动超过阈值时接受, 下一次移动开始拖动
                if (dx > 0 && dx > Math.abs(dy) && dx > touchSlop) {
                    isDragAccepted = true;
                }
            }
        }
        return false;
    }

    public final void settleOnRelease() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2133712)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2133712);
            return;
        }
        // Called on up or cancel after a horizontal drag. A sheet at full height just records
        // EXPANDED and does not move.
        if (getHeight() > 0 && currentHeight >= getHeight()) {
            setStateInternal(STATE_EXPANDED);
        } else {
            int targetState = getTargetStateByVelocity(true);
            // A sheet last resting fully expanded never stops at half after a horizontal swipe; a
            // half target is turned into a close.
            if (targetState == STATE_HALF_EXPANDED && lastStableState == STATE_EXPANDED) {
                targetState = STATE_COLLAPSED;
            }
            settleToState(targetState, false);
        }
    }

    public final boolean canCloseOnFling(boolean isHalfExpandedState) {
        Object[] args = {new Byte(isHalfExpandedState ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14232395)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14232395);
        }
        // True only with nested drag, a half-expanded start and fixed drag mode.
        // calculateTargetState then holds the sheet at half.
        return nestedDragEnabled && isHalfExpandedState && isDragModeFixed();
    }

    public final void updateCloseEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2934223)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2934223);
            return;
        }
        // Example: SCROLL_ONLY while expanded gives false, so tryCaptureView and
        // onStartNestedScroll refuse the next gesture's drag.
        if (dragMode == DRAG_MODE_NONE)
            closeEnabled = false;
        else if (dragMode == DRAG_MODE_SCROLL_ONLY)
            closeEnabled = state != STATE_EXPANDED && state != STATE_CUSTOM_EXPANDED;
        else
            closeEnabled = true;
    }

    // 根据按下位置和下滑距离判断是否关闭
    @SuppressLint("DefaultLocale")
    public final boolean shouldCloseBySlowDrag() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4868477)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4868477);
        }
        // Closes a sheet dragged far enough down from a half-expanded start, whatever the release
        // velocity. touchFraction is the touch-down position below the sheet's top, as a fraction
        // of the half height.
        if (!standardCloseEnabled && !standardCloseRequested) {
            return false;
        }
        if (touchFraction < 0f || touchStartHeight <= 0) {
            return false;
        }
        final int halfHeight = getHalfExpandedHeight();
        if (halfHeight <= 0) {
            return false;
        }

        // Touches within the top 20% need 23% of the half height of travel; lower touches need
        // 25%. Example: half 800 and fraction 0.5 need 200, so a start at 800 released at 590 (210
        // travelled) closes.
        float dragThreshold = touchFraction > 0.2f ? 0.25f : 0.23f;
        int slidedDistance = touchStartHeight - currentHeight;
        float needDistance = halfHeight * dragThreshold;
        FLog.J(TAG, String.format("实际下滑距离：%d, 需要下滑距离：%f, 半屏高度：%d, 关闭百分比：%f", slidedDistance, needDistance, halfHeight, dragThreshold));
        return slidedDistance >= needDistance;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        Object[] args = {child, target, new Integer(axes)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15481843)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15481843);
        }
        // Treats the older overload as a touch-driven scroll.
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        Object[] args = {child, target, new Integer(axes), new Integer(type)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10178948)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10178948);
        }
        // Accepts only touch-driven vertical nested scrolls while closing is allowed. Momentum
        // scrolls reach the sheet through the scroll listeners instead. The settle flag is cleared
        // so a new scroll does not reuse one from before.
        if (type == ViewCompat.TYPE_TOUCH && closeEnabled) {
            needsSettleAfterScroll = false;
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        }
        return false;
    }

    /**
     * Nothing extra is set up when a nested scroll is accepted.
     */
    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Object[] args = {target, new Integer(dx), new Integer(dy), consumed};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12223768)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12223768);
            return;
        }
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        Object[] args = {target, new Integer(dx), new Integer(dy), consumed, new Integer(type)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15859503)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15859503);
            return;
        }
        // Non-touch steps are ignored; this keeps a descendant's fling from moving the sheet
        // through this path.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            return;
        }
        isNestedScrolling = true;
        dragChild(target, dy, consumed);
    }

    /**
     * What the descendant leaves unconsumed after its own scroll is not used; all sheet movement
     * happens before the scroll, in onNestedPreScroll.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public void onStopNestedScroll(View target) {
        Object[] args = {target};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2943735)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2943735);
            return;
        }
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull final View target, int type) {
        Object[] args = {target, new Integer(type)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9648814)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9648814);
            return;
        }
        isNestedScrolling = false;
        if (scrollSource == DRAG_STATE_NESTED_SCROLL) {
            scrollSource = DRAG_STATE_IDLE;
        }

        // At full height, with a target that can still scroll either way, the sheet just records
        // EXPANDED and skips settling.
        if (getHeight() > 0 && currentHeight >= getHeight() &&
                (NestedScrollUtils.canScrollVerticallyCompat(target, -1, recyclerViewCanScrollOptEnabled) || NestedScrollUtils.canScrollVerticallyCompat(target, 1, recyclerViewCanScrollOptEnabled))) {
            setStateInternal(STATE_EXPANDED);
            return;
        }
        // Settles only when a nested drag left the sheet between resting points, using the y
        // velocity from this view's own tracker.
        if (!needsSettleAfterScroll) {
            return;
        }
        int targetState = getTargetStateByVelocity(false);
        settleToState(targetState, false);
        needsSettleAfterScroll = false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Object[] args = {target, new Float(velocityX), new Float(velocityY), new Byte(consumed ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5690056)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5690056);
        }
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Object[] args = {target, new Float(velocityX), new Float(velocityY)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6165995)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6165995);
        }

        // Returning true consumes the fling so the descendant does not scroll with it. Only the
        // cached scrolling descendant is considered.
        View scrollingChild = getScrollingChild();

        if(scrollingChild != null) {
            // 半展开状态下, 拖动 recyclerView, 快速滑动时避免直接滑动到最大
            if (nestedDragEnabled && state == STATE_HALF_EXPANDED) {
                if (velocityY < 0) { // fling up
                    if (NestedScrollUtils.canScrollVerticallyCompat(target, 1, recyclerViewCanScrollOptEnabled) || isDragModeFixed()) {
                        return false;
                    }
                } else if (velocityY > 0){ // fling down
                    if (NestedScrollUtils.canScrollVerticallyCompat(target, -1, recyclerViewCanScrollOptEnabled) || isDragModeFixed()) {
                        return false;
                    }
                }
            }
            // A half-expanded sheet that may not close consumes a downward fling only when the
            // content is already at its top.
            if (state == STATE_HALF_EXPANDED && isHalfExpandedToCloseDisabled() && velocityY > 0){
                return !NestedScrollUtils.canScrollVerticallyCompat(target, -1, recyclerViewCanScrollOptEnabled);
            }
            // At or above the custom height, an upward fling is consumed only once the content
            // cannot scroll further down.
            if (customExpandedEnabled && currentHeight >= getCustomExpandedHeight() && velocityY < 0){
                return !NestedScrollUtils.canScrollVerticallyCompat(target, 1, recyclerViewCanScrollOptEnabled);
            }
            // By default, the fling is consumed when the target is the cached descendant and the
            // sheet is not fully expanded, and the fling is downward or the content is at its top.
            return target == scrollingChild && state != STATE_EXPANDED
                    && (velocityY > 0 || !NestedScrollUtils.canScrollVerticallyCompat(target, -1, recyclerViewCanScrollOptEnabled));
        }
        return false;
    }

    @Override
    public void computeScroll() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9435631)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9435631);
            return;
        }
        // Steps ViewDragHelper on each draw, alongside SettleRunnable. continueSettling returns
        // false once the helper is idle, so the invalidation stops.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Object[] args = {event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 359930)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 359930);
        }
        // Sees every event before interception. downX and downY are overwritten on each move, so
        // move deltas here are per event, unlike the touch-down-based deltas in
        // checkNestedDragStart.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouchState();
            downX = (int) event.getX();
            downY = (int) event.getY();
            if ((standardCloseEnabled || standardCloseRequested) && state == STATE_HALF_EXPANDED) {
                int halfHeight = getHalfExpandedHeight();
                if (halfHeight > 0) {
                    View child = getChild();
                    if (child != null) {
                        int top = child.getTop();
                        int dragY = (int) event.getY() - top;
                        // Example: sheet top 1200, touch y 1400 and half height 800 give a
                        // fraction of 0.25, with touchStartHeight set to the current height.
                        touchFraction = (float) dragY / halfHeight;
                        touchStartHeight = currentHeight;
                    }
                }
            }
            if (nestedDragEnabled) {
                dragVerticalDirection = 0;
            }
        }else if (action == MotionEvent.ACTION_MOVE) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final int dx = x - downX;
            final int dy = y - downY;
            downX = x;
            downY = y;
            // Only mostly vertical moves beyond the slop count. Example: dy 30, dx 5 and slop 24
            // give -1, a finger moving down.
            if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > touchSlop) {
                dragVerticalDirection = (dy > 0) ? -1 : 1;
            }
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Object[] args = {ev};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1251365)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1251365);
        }
        // On touch-down, per-gesture flags are cleared and the start point is saved. Unless the
        // sheet is settling, the touch is then classed as on the scrolling descendant or on the
        // mask.
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrollSource = DRAG_STATE_IDLE;
                isDragAccepted = false;
                isScrollChildTouched = false;
                pendingDragOnMask = false;

                initialTouchX = lastTouchX = (int) ev.getX();
                initialTouchY = lastTouchY = (int) ev.getY();

                if (state != STATE_SETTLING) {
                    View scrollingChild = getScrollingChild();

                    if (scrollingChild != null && isTouchInView(scrollingChild, initialTouchX, initialTouchY)) {
                        activePointerId = ev.getPointerId(ev.getActionIndex());
                        isScrollChildTouched = true;
                        // Runs on every touch-down on the descendant. The RecyclerView listener is
                        // removed before it is added, so it is never registered twice.
                        attachScrollListener(scrollingChild);

                        FLog.J(TAG, "findNestedScrollingChild target:" + scrollingChild.getClass().getSimpleName() + ", height:" + scrollingChild.getHeight());
                        FLog.J(TAG, String.format("ACTION_DOWN ViewGroupUtils.canScrollVertically(scrollingChild, -1/1):%s/%s",
                                NestedScrollUtils.canScrollVerticallyCompat(scrollingChild, -1, recyclerViewCanScrollOptEnabled),
                                NestedScrollUtils.canScrollVerticallyCompat(scrollingChild, 1, recyclerViewCanScrollOptEnabled)));
                    } else if (maskClosable) {
                        // Without the optional check, any touch-down off the scrolling descendant
                        // is taken as a mask tap and intercepted at once.
                        if (!maskClosableOptEnabled) {
                            pendingDragOnMask = true;
                            return true;
                        }
                        View coreView = getChild();
                        // With the optional check, only touches outside the sheet child's bounds
                        // are taken as mask taps.
                        if (coreView != null && !isTouchInView(coreView, initialTouchX, initialTouchY)) {
                            pendingDragOnMask = true;
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkNestedDragStart(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollSource = DRAG_STATE_IDLE;
                isDragAccepted = false;
                isScrollChildTouched = false;
                pendingDragOnMask = false;
                activePointerId = -1;
                break;
            default:
                break;
        }

        // The early returns above skip this call, so ViewDragHelper does not see those
        // touch-downs.
        return viewDragHelper != null && viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] args = {event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1064860)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1064860);
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Only the horizontal delta since the previous event matters here; lastTouchY is
                // kept up to date but not used.
                int dx = x - lastTouchX;

                lastTouchX = x;
                lastTouchY = y;
                if (scrollSource == DRAG_STATE_HORIZONTAL) {
                    // The horizontal delta becomes a height change of the opposite sign, scaled by
                    // densityScale. Example: a 10-pixel move to the right with a scale of 1 lowers
                    // the sheet by 10.
                    dragSheetBy(-(int)(dx * densityScale));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A mask tap on a half-expanded sheet closes it with animation. Control then falls
                // through to the cancel handling.
                if (maskClosable && pendingDragOnMask && state == STATE_HALF_EXPANDED) {
                    close(true);
                }
                // continue
            case MotionEvent.ACTION_CANCEL:
                if (scrollSource == DRAG_STATE_HORIZONTAL) {
                    settleOnRelease();
                }
                scrollSource = DRAG_STATE_IDLE;
                break;
            default:
                break;
        }

        // While a mask tap is pending on a half-expanded sheet, events are claimed here and do not
        // reach ViewDragHelper.
        if (maskClosable && pendingDragOnMask && state == STATE_HALF_EXPANDED) {
            return true;
        }
        if (viewDragHelper != null) {
            viewDragHelper.processTouchEvent(event);
        }
        // Returns true while a drag is in progress, telling the framework the event was handled.
        return state == STATE_DRAGGING;
    }

    @Override
    public void onViewAdded(View child) {
        Object[] args = {child};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11711795)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11711795);
            return;
        }
        super.onViewAdded(child);
        // Tags only children added while both flags are set; changing the flags later does not
        // re-tag existing children.
        if (halfExpandedEnabled && halfExpandedFFPEnabled && child != null) {
            child.setTag(Constants.INSPECT_VIEW_ID, "ffp_inspect_view");
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Object[] args = {new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 399172)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 399172);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // After FrameLayout places the child, currentHeight is reset to the resting height of the
        // current state, so a change in container size carries over. Dragging, settling and
        // collapsed states keep their height.
        if (state == STATE_EXPANDED) {
            setCurrentHeightInternal(getHeight());
        } else if (state == STATE_HALF_EXPANDED) {
            setCurrentHeightInternal(getHalfExpandedHeight());
        } else if (state == STATE_CUSTOM_EXPANDED) {
            setCurrentHeightInternal(getCustomExpandedHeight());
        }

        // Moves the child back to getHeight() - currentHeight, because super.onLayout placed it at
        // its FrameLayout position.
        layoutChild(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] args = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1158437)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1158437);
            return;
        }
        // Outside a React context in AUTO_FIT mode, the child is measured to exactly max(auto-fit
        // minimum, currentHeight), with its width from the standard child spec. Example: minimum
        // 600 and currentHeight 400 give 600.
        if (!isReactContext() && heightMode == HEIGHT_MODE_AUTO_FIT) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            View child = getChild();
            if (child == null) {
                return;
            }
            LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() +
                    childLayoutParams.leftMargin + childLayoutParams.rightMargin, childLayoutParams.width);
            // getMinHeightForAutoFit depends on getHeight(), which is 0 before the first layout,
            // so the first pass uses currentHeight alone.
            int childMinHeight = Math.max(getMinHeightForAutoFit(), currentHeight);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childMinHeight, MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3781304)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3781304);
            return;
        }
        super.onDetachedFromWindow();

        // 清除动画
        ValueAnimator animator = animatorRef.get();

        // Cancelled before its listeners are removed, so the cancel and end callbacks still run
        // once and clear animatorRef. The cancelled animation's target state is not applied.
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animatorRef.set(null);
        }
        isAnimating.set(false);
    }

    public final void attachScrollListener(@NonNull View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9152209)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9152209);
            return;
        }
        // For a ScrollView on API 23 or higher, this replaces the ScrollView's scroll-change
        // listener with one that moves the sheet by each scroll delta when not nested scrolling.
        if (nestedScrollViewFlingEnabled && view instanceof ScrollView) {
            // onScrollChange 仅限于 API Level >= 23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((ScrollView) view).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        View child = getChild();
                        // Scrolling the content up increases scrollY, so dy is positive and
                        // dragChild raises the sheet.
                        int dy = scrollY - oldScrollY;
                        if (!isNestedScrolling && closeEnabled && child != null && child.getTop() > 0) {
                            dragChild(view, dy, null);
                        }
                    }
                });
            }
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).removeOnScrollListener(scrollListener);
            if (nestedRecyclerViewFlingEnabled) {
                ((RecyclerView) view).addOnScrollListener(scrollListener);
            }
        }
    }

    public int getState() {
        return state;
    }

    /**
     * onHeightChanged fires from setCurrentHeightInternal on every drag step and animation frame.
     * onStateChanged fires from setStateInternal only when the state actually changes. For each
     * change, listeners added through addBottomSheetCallback are called before the single
     * callback.
     */
    public abstract static class BottomSheetCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 高度变化时回调
         *
         * @param sheet 当前实例
         * @param currentState 当前状态
         * @param newHeight 新高度
         */
        public abstract void onHeightChanged(@NonNull RCTBottomSheetView sheet, int currentState, int newHeight);

        /**
         * 状态变化时回调
         *
         * @param sheet 当前实例
         * @param newState 新状态
         */
        public abstract void onStateChanged(@NonNull RCTBottomSheetView sheet, int newState);
    }

    public RCTBottomSheetView(@NonNull Context context) {
        // Chains to the three-argument constructor with defStyleAttr -1, which does the setup.
        this(context, null);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12124097)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12124097);
        }
    }

    public RCTBottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8587383)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8587383);
        }
    }

    public RCTBottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, new Integer(defStyleAttr)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13260197)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13260197);
            return;
        }
        // ViewDragHelper is created with sensitivity 1.0, using DragHelperCallback. The slop and
        // maximum fling velocity come from the platform's scaled ViewConfiguration values.
        viewDragHelper = ViewDragHelper.create(this, 1.0F, new DragHelperCallback());
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        touchSlop = viewConfiguration.getScaledTouchSlop();
        int screenWidth = ForkPixelUtil.getScreenWidth(context);
        int realWidth = ForkPixelUtil.getRealScreenWidth(context);
        // Ratio of the two screen widths from getScreenWidth and getRealScreenWidth. It is 1 when they match.
        densityScale = (float) screenWidth / (float) realWidth;

        // Config flags are read once here. A null config leaves nestedDragEnabled and
        // standardCloseEnabled false.
        HornConfig2 horn = HornConfig.getConfig();
        if (horn != null) {
            nestedDragEnabled = horn.isNestedDragEnabled();
            standardCloseEnabled = horn.isStandardCloseEnabled();
        }
    }

}
