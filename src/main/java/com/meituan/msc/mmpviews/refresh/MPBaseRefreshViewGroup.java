/*
 * Implements a pull-to-refresh container. Pulling down while the target view is at its top scrolls
 * the drag view to a negative scroll Y, which opens a header area above the content. Gestures
 * reach it by two paths: its own touch interception, or nested scrolling where it acts as parent
 * to the target and child to its own ancestors. Both paths share isDragging, isRefreshing,
 * dragOffset and startY. Both go through applyDragOffset while the finger moves and onRelease when
 * it lifts. That step decides between refreshing (settling at minus the threshold), cancelling, or
 * completing, and it sends the matching refresher event. SettleAnimator animates every settle
 * through scrollTargetTo, which subclasses supply together with the drag and target views.
 */
package com.meituan.msc.mmpviews.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;
import com.meituan.msc.mmpviews.shell.background.ColorUtil;
import com.meituan.msc.mmpviews.util.EventNames;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheRenderer;
import com.meituan.msc.uimanager.InstanceResolver;
import com.meituan.msc.uimanager.PixelUtil;

public abstract class MPBaseRefreshViewGroup extends ShellViewGroup implements
        NestedScrollingParent2,
        NestedScrollingChild2,
        RefresherView {
    /**
     * Threshold in dp. The pixel value below is derived from it when the instance is created.
     */
    public static final int DEFAULT_THRESHOLD_DP = 45;
    /**
     * Pixels of scroll per pixel of finger movement in the unlimited mode. Pulling 200px moves the
     * header 100px.
     */
    public static final float DRAG_RATIO = 0.5f;
    /**
     * Fraction of the view height used as the curve range in onLayout when limitedScroll is on.
     */
    public static final float SETTLE_RATIO = 0.3f;

    public NestedScrollingParentHelper parentHelper;
    public NestedScrollingChildHelper childHelper;

    /**
     * Distance the header must be pulled past to trigger a refresh. It is also the resting offset
     * (negated) while refreshing. setRefresherThreshold stores the host value here as raw pixels.
     */
    public int refreshThresholdPx = (int) PixelUtil.toPixelFromDIP(DEFAULT_THRESHOLD_DP);
    public int backgroundColor = Color.TRANSPARENT;

    public String refresherStyle;

    /**
     * canRefresh needs this, refresherEnabled, and the absence of a rendering-cache context all at
     * once.
     */
    public boolean supportRefresh = false;
    public boolean refresherEnabled = false;
    public boolean isDragging;
    public boolean isRefreshing;
    /**
     * lastY is the latest finger Y. startY is the Y where the drag began, so each move applies
     * startY minus lastY.
     */
    public float lastY;
    public float startY;
    public SettleAnimator settleAnimator = null;
    public boolean isNestedScrolling;
    public boolean nestedMoved;
    /**
     * Accumulated raw nested-scroll distance for the current nested gesture. It is negative while
     * pulling the header down, and it is reset when a nested scroll is accepted or released.
     */
    public float dragOffset;
    /**
     * Receives what this view's own nested parent consumed in onNestedPreScroll.
     */
    public int[] nestedOffset = new int[2];
    public RefreshStyleHandler refreshIndicator;
    /**
     * Built from the threshold at construction time. onLayout resets its start and range only when
     * limitedScroll is on.
     */
    public OverScrollCurve scroller = new OverScrollCurve(refreshThresholdPx, refreshThresholdPx * 2f);

    /**
     * Picks which offset is reported with refresh start, complete and cancel events, and whether
     * drag events keep firing during a refresh.
     */
    public boolean useRefreshEvent;
    public boolean refreshFixEnabled = false;
    public boolean limitedScroll;
    public boolean nestedEnabled = true;
    /**
     * When true, the first movement beyond touch slop classifies the gesture. A gesture that is
     * mostly horizontal is never intercepted until the next up or cancel. touchActive marks that
     * this check has not yet run for the current gesture.
     */
    public boolean touchFixEnabled;
    public boolean horizontalGesture = false;
    public float downY;
    public boolean touchActive = false;
    public float downX = 0;
    public boolean renderCached;

    /**
     * Feature flags are read only from a ReactContext. With any other context they keep their
     * field defaults.
     */
    public MPBaseRefreshViewGroup(Context context) {
        super(context);
        if (context instanceof ReactContext) {
            ReactContext reactContext = (ReactContext) context;
            useRefreshEvent = EventNames.isAlignDisabled(reactContext, "RefreshEvent");
            refreshFixEnabled = reactContext.getRuntimeDelegate().enableRefreshFix();
            limitedScroll = reactContext.getRuntimeDelegate().enableLimitedRefreshScroll();
            touchFixEnabled = MSCRenderPageConfig.getBooleanConfig(reactContext, false,
                    RenderPageConfigProvider.getInstance());
            renderCached = RenderingCacheRenderer.isRenderingCacheContext(context);
        }

        // The helpers must exist before setNestedScrollingEnabled, because that override delegates
        // to childHelper.
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public abstract View getDragView();

    public abstract View getTargetView();

    public abstract void scrollTargetTo(int x, int y);

    public abstract int getRefScrollY();

    /**
     * Converts the current scroll position back into a raw finger distance, the reverse of
     * applyDragOffset. In the unlimited mode a scroll Y of -45 gives -90.
     */
    private int getDragScrollY() {
        if (limitedScroll) {
            return Math.round(scroller.accelerate(getRefScrollY()));
        } else {
            return Math.round(getRefScrollY() / DRAG_RATIO);
        }
    }

    /**
     * With no target view this reports true, so the code treats content as scrolled and never
     * starts a pull.
     */
    private boolean canTargetScrollUp() {
        View targetView = getTargetView();
        if (targetView != null) {
            return targetView.canScrollVertically(-1);
        }
        return true;
    }

    private int getRefreshThreshold() {
        return refreshThresholdPx;
    }

    /**
     * No-op when the state is unchanged, so repeated host triggers do not replay the animation or
     * the events. Starting settles the header at minus the threshold. Stopping settles it at 0.
     */
    private void setRefreshing(boolean refreshing) {
        if (refreshing == isRefreshing) {
            return;
        }
        if (refreshing) {
            animateOffset(Math.round(-getRefreshThreshold()));
            notifyRefreshStart();
        } else {
            animateOffset(0);
            notifyRefreshComplete();
        }
        isRefreshing = refreshing;
    }

    /**
     * In the legacy mode the start event carries the current pull distance, the negated scroll Y.
     * Otherwise it carries the threshold.
     */
    private void notifyRefreshStart() {
        if (useRefreshEvent) {
            dispatchRefreshEvent(2, getRefreshThreshold());
        } else {
            dispatchRefreshEvent(2, -getRefScrollY());
        }
        if (isIndicatorEnabled()) {
            refreshIndicator.start(this);
        }
    }

    private void notifyRefreshComplete() {
        if (useRefreshEvent) {
            dispatchRefreshEvent(3, 0);
        } else {
            dispatchRefreshEvent(3, getRefreshThreshold());
        }
        if (isIndicatorEnabled()) {
            refreshIndicator.stop();
        }
    }

    /**
     * Sent when the header was pulled but released short of the threshold, with the pull distance
     * in the legacy mode and 0 otherwise.
     */
    public final void notifyRefreshCancel() {
        if (useRefreshEvent) {
            dispatchRefreshEvent(4, 0);
        } else {
            dispatchRefreshEvent(4, -getRefScrollY());
        }
    }

    // state: 1 拖动中, 2 开始刷新, 3 刷新结束, 4 取消刷新
    public final void dispatchRefreshEvent(int state, int offset) {
        // The event is keyed by the delegate's React tag, and the dispatcher is resolved for that
        // tag. Offsets are positive pixels of header exposure.
        int tag = getDelegate().getReactTag();
        InstanceResolver.getEventDispatcher((ReactContext) getContext(), tag)
                .dispatchEvent(RefresherEvent.obtain(tag, getTargetView(), state, offset, useRefreshEvent));
    }

    /**
     * Any running settle is stopped first so two runnables never write the scroll position at
     * once. If the header already sits at the target, or there is no drag view, nothing is
     * animated.
     */
    private void animateOffset(int offset) {
        if (settleAnimator != null) {
            settleAnimator.stop();
        }

        View dragView = getDragView();
        // One animator instance is reused. Its start replaces the previous start time and offsets.
        if (dragView == null || getRefScrollY() == offset) {
            return;
        }

        if (settleAnimator == null) {
            settleAnimator = new SettleAnimator();
        }

        settleAnimator.setOffsets(getRefScrollY(), offset);
        settleAnimator.start();
    }

    public final boolean isDraggingDown() {
        return getRefScrollY() < 0;
    }

    public boolean canRefresh() {
        return supportRefresh && refresherEnabled && !this.renderCached;
    }

    public final boolean isIndicatorEnabled() {
        return MSCRenderConfig.isRefresherStyleEnabled() && refreshIndicator != null && refreshIndicator.hasStyle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        View dragView = getDragView();
        // Fills the exposed strip above the drag view, whose height is the negated scroll Y
        // (scroll Y -60 gives a 60px strip). The indicator draws into it. It is drawn before the
        // children so they paint over it.
        if (dragView != null && getRefScrollY() < 0
                && (backgroundColor != Color.TRANSPARENT || isIndicatorEnabled())) {
            Rect rect = new Rect(dragView.getLeft(), dragView.getTop(), dragView.getRight(),
                    dragView.getTop() + (-getRefScrollY()));
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(backgroundColor);
            canvas.drawRect(rect, paint);
            if (isIndicatorEnabled()) {
                refreshIndicator.draw(canvas, getRefScrollY(), getWidth(), rect.height(), paint,
                        getRefreshThreshold());
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Indicator resources are prepared on attach and released on detach, and only when a style
        // is active.
        if (isIndicatorEnabled()) {
            refreshIndicator.ensureIcon();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isIndicatorEnabled()) {
            refreshIndicator.release();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Range equals min(height, max(threshold, height times 0.3)). At height 1000 and threshold
        // 135 that is 300. At height 200 it is 135.
        if (limitedScroll) {
            scroller.setStart(refreshThresholdPx);
            scroller.setRange(Math.min(b - t, Math.max(refreshThresholdPx, (b - t) * SETTLE_RATIO)));
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // While refresh is possible and the target does not use nested scrolling, a child's
        // disallow request is dropped. That keeps onInterceptTouchEvent able to take over a
        // pull-down.
        if (!canRefresh() || getTargetView() == null
                || ViewCompat.isNestedScrollingEnabled(getTargetView())) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flags are cleared before an up or cancel is dispatched, so onInterceptTouchEvent
        // sees a finished gesture. touchActive is set only after the down is dispatched, so
        // classification starts with the first move.
        if (!touchFixEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            horizontalGesture = false;
            touchActive = false;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchActive = true;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A gesture already judged horizontal is left entirely to the children.
        if (touchFixEnabled && horizontalGesture) {
            return false;
        }

        // Java binds && before ||. Interception is off when refresh is impossible, when a nested
        // scroll already drives the header, or while refreshing with a target that scrolls nested.
        if (!canRefresh() || isNestedScrolling || isRefreshing && getTargetView() != null
                && ViewCompat.isNestedScrollingEnabled(getTargetView())) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                downY = lastY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float nextY = ev.getY();
                // Deltas are measured from the down point, not the last move, so slop is checked
                // against the whole gesture.
                float deltaY = nextY - downY;
                float deltaX = ev.getX() - downX;

                ViewConfiguration configuration = ViewConfiguration.get(getContext());
                int touchSlop = configuration.getScaledTouchSlop();

                if (touchFixEnabled) {
                    float deltaTouch = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                    if (touchActive && deltaTouch > touchSlop) {
                        touchActive = false;
                        // Classification happens once per gesture. Equal movement on both axes
                        // counts as horizontal.
                        if (Math.abs(deltaY) <= Math.abs(deltaX)) {
                            horizontalGesture = true;
                            return false;
                        }
                    }
                }

                // A drag starts only for a downward move past slop while the target is at its top.
                // Recording startY at that moment makes the header start from zero instead of
                // jumping by the slop distance.
                if (Math.abs(deltaY) > touchSlop && deltaY >= 1 && !canTargetScrollUp()) {
                    if (!isDragging) {
                        startY = nextY;
                    }
                    isDragging = true;
                    lastY = nextY;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        // While refreshing every event is intercepted, including the down, so the header can be
        // pushed back up.
        return isDragging || isRefreshing;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same guard as onInterceptTouchEvent, so both handlers agree on who owns the gesture.
        if (!canRefresh() || isNestedScrolling || isRefreshing && getTargetView() != null
                && ViewCompat.isNestedScrollingEnabled(getTargetView())) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                lastY = startY;
                break;
            case MotionEvent.ACTION_MOVE:
                float nextY = ev.getY();
                if (isDragging || isRefreshing) {
                    lastY = nextY;
                    // The offset is negative while pulling down. startY 100 with lastY 300 gives
                    // -200, which becomes scroll -100 in the unlimited mode.
                    applyDragOffset(startY - lastY, false);
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    onRelease();
                }
                break;
        }
        // Returns true in every path past the guard, so the rest of the gesture stays with this
        // view.
        return true;
    }

    /**
     * Releasing past the threshold settles at minus the threshold and starts a refresh. With
     * threshold 135, scroll -200 gives 135 - 200 < 0, so it refreshes. Scroll -100 settles to 0
     * and completes a running refresh, or cancels a pull that never reached the threshold.
     */
    public final void onRelease() {
        float offset = getRefScrollY();
        if (getRefreshThreshold() + offset < 0) {
            animateOffset(Math.round(-getRefreshThreshold()));
            if (!isRefreshing) {
                notifyRefreshStart();
            }
            isRefreshing = true;
        } else if (offset < 0) {
            animateOffset(0);
            if (isRefreshing) {
                notifyRefreshComplete();
            } else {
                notifyRefreshCancel();
            }
            isRefreshing = false;
        } else {
            // With no header exposed, a completion is still reported if a refresh was running.
            // With refreshFixEnabled it is also reported when the target is at its top.
            if (isRefreshing || refreshFixEnabled && !canTargetScrollUp()) {
                notifyRefreshComplete();
            }
            isRefreshing = false;
        }
    }

    /**
     * skipStyle means the caller's offset already includes the refresh shift, as the value from
     * getDragScrollY does, so the threshold is not subtracted twice.
     */
    public final void applyDragOffset(float offset, boolean skipStyle) {
        int dragOffset;
        if (limitedScroll) {
            dragOffset = Math.round(scroller.decelerate(offset));
        } else {
            dragOffset = Math.round(offset * DRAG_RATIO);
        }

        if (isRefreshing && !skipStyle) {
            dragOffset -= getRefreshThreshold();
        }

        // Positive results clamp to 0, so a pull only opens the header above the content and never
        // scrolls the content itself.
        if (dragOffset <= 0) {
            scrollTargetTo(0, dragOffset);
        } else {
            scrollTargetTo(0, 0);
        }
        // State 1 reports exposure as a positive number. In the legacy mode it is not sent during
        // a refresh.
        if (useRefreshEvent || !isRefreshing) {
            dispatchRefreshEvent(1, -dragOffset);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // A fling is swallowed while the header is exposed so the child does not fling under it.
        View dragView = getDragView();
        if (dragView != null && getRefScrollY() < 0) {
            return true;
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes,
                                       int type) {
        if (!nestedEnabled) {
            return false;
        }
        // With refreshFixEnabled this view declines nested scrolls, so pulls arrive only through
        // touch interception.
        if (refreshFixEnabled) {
            return false;
        }
        // Only touch-driven vertical scrolls are taken. Fling-driven ones are never accepted here.
        boolean canScrollV =
                canRefresh() && type == ViewCompat.TYPE_TOUCH && ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0);

        return canScrollV;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes,
                                       int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
        // It also starts a nested scroll upward, so leftovers can be passed to this view's own
        // parent.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type);
        dragOffset = 0;
        nestedMoved = false;
        isNestedScrolling = true;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
        stopNestedScroll(type);
        isNestedScrolling = false;
        // Release logic runs only if this nested gesture actually moved the header. A plain
        // content scroll ends without events.
        if (nestedMoved) {
            onRelease();
            dragOffset = 0;
            nestedMoved = false;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed,
                               int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            // Negative unconsumed dy means the child is at its top and the finger still pulls
            // down, so the leftover opens the header.
            if (dyUnconsumed < 0 && !canTargetScrollUp()) {
                dragOffset += dyUnconsumed;
                nestedMoved = true;
                applyDragOffset(dragOffset, false);
            } else if (isRefreshing && dyUnconsumed > 0 && isDraggingDown()) {
                dragOffset += dyUnconsumed;
                nestedMoved = true;
                applyDragOffset(dragOffset, false);
            }
        } else {
            // Non-touch scrolls are not handled here and go straight to this view's own parent.
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed,
                                  int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            // 向上滑动正方向
            if (dy > 0 && dragOffset < 0) {
                // Before the child scrolls up, the header is retracted first. With dragOffset -50
                // and dy 20, dragOffset becomes -30 and all 20 are consumed.
                if (dy > -dragOffset) {
                    consumed[1] = dy + (int) dragOffset;
                    dragOffset = 0;
                } else {
                    dragOffset += dy;
                    consumed[1] = dy;
                }
                nestedMoved = true;
                applyDragOffset(dragOffset, false);
            } else if (dy < 0 && dragOffset > 0) {
                // 向下滑动负方向
                if (dy < -dragOffset) {
                    // Mirror of the branch above for a positive dragOffset and a downward scroll.
                    consumed[1] = dy + (int) dragOffset;
                    dragOffset = 0;
                } else {
                    dragOffset += dy;
                    consumed[1] = dy;
                }
                nestedMoved = true;
                applyDragOffset(dragOffset, false);
            } else if (dy > 0 && isRefreshing && isDraggingDown()) {
                // While refreshing with the header shown, the current scroll is converted to raw
                // distance so scrolling up can close it. In the unlimited mode, scroll -45 gives
                // -90. dy 30 makes that -60, consumes 30, and sets scroll to -30.
                int maxDrag = getDragScrollY();
                if (dy > -maxDrag) {
                    consumed[1] = dy + maxDrag;
                    maxDrag = 0;
                } else {
                    maxDrag = dy + maxDrag;
                    consumed[1] = dy;
                }
                nestedMoved = true;
                applyDragOffset(maxDrag, true);
            }

            int[] offset = nestedOffset;
            // Whatever this view left unconsumed is offered to its own parent. The helper writes
            // that parent's consumption into nestedOffset, which is added to the child's consumed
            // array.
            if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], nestedOffset, null,
                    type)) {
                consumed[0] += offset[0];
                consumed[1] += offset[1];
            }
        } else {
            dispatchNestedPreScroll(dx, dy, consumed, null, type);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return childHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        childHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed,
                                        @Nullable int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Each overload without a type routes to its TYPE_TOUCH variant, so both APIs share one
        // code path.
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void setRefresherEnable(boolean refresherEnable) {
        this.refresherEnabled = refresherEnable;
    }

    @Override
    public void setRefresherBackground(String color) {
        // A missing or unparseable color falls back to transparent. dispatchDraw then paints the
        // strip only if an indicator is active.
        this.backgroundColor = ColorUtil.parseColorOrDefault(color, Color.TRANSPARENT);
    }

    @Override
    public void setRefresherDefaultStyle(String style) {
        this.refresherStyle = style;
    }

    /**
     * Normalizes the style: null becomes black, and anything other than black or white becomes
     * none. The handler is created lazily, and only when refreshing is enabled and a drag view
     * exists.
     */
    @Override
    public void finishRefresh() {
        if (refresherEnabled && getDragView() != null) {
            if (refresherStyle == null) {
                refresherStyle = "black";
            } else if (!refresherStyle.equals("black") && !refresherStyle.equals("white")) {
                refresherStyle = "none";
            }
            if (refreshIndicator == null) {
                refreshIndicator = new RefreshStyleHandler();
            }
            refreshIndicator.setStyle(refresherStyle);
        }
    }

    public void setSupoortRefresh(boolean supportRefresh) {
        this.supportRefresh = supportRefresh;
    }

    @Override
    public void setRefresherTriggered(boolean enable) {
        // Host triggers are ignored until a drag view exists and refreshing is enabled.
        if (getDragView() != null && refresherEnabled) {
            setRefreshing(enable);
        }
    }

    @Override
    public void setRefresherThreshold(double threshold) {
        // The cast truncates, so 67.8 becomes 67 pixels.
        this.refreshThresholdPx = (int) threshold;
    }

    public void setEnableNested(boolean enabled) {
        // The flag gates accepting scrolls as a parent. The call sets the child role through the
        // helper.
        nestedEnabled = enabled;
        setNestedScrollingEnabled(enabled);
    }

    // 回弹动画：以回弹插值器把下拉视图滚动到目标位置
    public final class SettleAnimator implements Runnable {

        /**
         * Animates the header toward a target offset with an overshoot curve, reposting itself
         * every frame delay on the view's handler until it lands on the target or is stopped.
         */
        public static final float TENSION = 2f;
        public static final int DURATION_MS = 300;
        public static final int FRAME_DELAY_MS = 10;

        public int startOffset;
        public int targetOffset;
        public long startTime = -1;
        public int currentOffset = -1;
        /**
         * Cleared by stop, so a frame that is already running does not repost itself.
         */
        public boolean running = true;
        public Interpolator interpolator = new OvershootInterpolator(TENSION);

        public void setOffsets(int from, int to) {
            startOffset = from;
            targetOffset = to;
        }

        public void start() {
            startTime = System.currentTimeMillis();
            running = true;
            MPBaseRefreshViewGroup.this.postDelayed(this, FRAME_DELAY_MS);
        }

        /**
         * Both the flag and the callback removal are needed. The flag covers a frame already
         * running, and removeCallbacks covers one queued.
         */
        public void stop() {
            running = false;
            startTime = -1;
            currentOffset = -1;
            MPBaseRefreshViewGroup.this.removeCallbacks(this);
        }

        @Override
        public void run() {
            long duration = System.currentTimeMillis() - startTime;
            // Progress is kept in thousandths using integer division. 150ms gives 150000 / 300 =
            // 500, which is 0.5. The result is clamped to the range 0 to 1000.
            float progress = Math.min(duration * 1000 / DURATION_MS, 1000);
            progress = Math.max(progress, 0) / 1000f;
            // The overshoot curve can exceed 1, so the header briefly passes the target. At
            // progress 1 it returns 1, so from -100 toward -45 the offset becomes -100 - (-55) =
            // -45. Reposting then stops.
            int offset =
                    Math.round((startOffset - targetOffset) * interpolator.getInterpolation(progress));
            currentOffset = startOffset - offset;
            scrollTargetTo(0, currentOffset);
            if (running && targetOffset != currentOffset) {
                MPBaseRefreshViewGroup.this.postDelayed(this, FRAME_DELAY_MS);
            }
        }
    }
}
