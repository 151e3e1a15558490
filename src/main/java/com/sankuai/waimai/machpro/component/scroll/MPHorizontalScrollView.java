/*
 * Extends the platform horizontal scroll view with page snapping, damped overscroll and
 * scroll-state callbacks. Touches pass through dispatchTouchEvent, which can ask a named
 * component's view not to intercept and swallows input during an automatic scroll unless
 * continuous scrolling is on. They then reach onTouchEvent, which feeds the velocity tracker,
 * updates the touch flags and on release either snaps to a page or checks whether scrolling ended.
 * fling and snapToPage both use calculateFlingX to predict where a fling would stop.
 * checkScrollFinished clears the shared flags, and it only works once initScroller has set the
 * scroller field.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ScreenUtils;
import com.sankuai.waimai.machpro.util.LogUtil;

import java.lang.reflect.Field;

public class MPHorizontalScrollView extends HorizontalScrollView {

    // 分页吸附滚动是否已触发，ACTION_DOWN和ACTION_MOVE时重置为false
    public boolean isSnapPending;

    // 标记是否拖拽，在onTouchEvent中ACTION_DOWN时设置为True，ACTION_UP和ACTION_CANCEL设置为False
    public boolean isTouching = false;

    // 是否在真正滚动中。onScrollChanged设置为True，滚动停止时的checkScrollFinished方法设置为False
    public boolean isScrolling = false;

    // 标记是否是自动滚动
    public boolean isAutoScrolling;

    // 是否允许越界回弹。默认为false。
    public boolean bouncesEnabled = false;

    /**
     * When false, onTouchEvent returns false before it notifies the listener or feeds the tracker,
     * so dragging does not scroll the view.
     */
    public boolean scrollEnabled = true;

    // 内容view，在getMaxScrollX中用于获取width
    public View contentView;

    // 需要禁止拦截触摸事件的组件标识
    public String disallowInterceptTouch;

    // 滚动事件回调
    public ScrollListener scrollListener;

    /**
     * Supplies the Android context to the superclass and the instance that dispatchTouchEvent uses
     * to look up components by id.
     */
    public MPContext mpContext;

    // 越界滚动的最大距离
    public static final int OVER_SCROLL_DISTANCE = ScreenUtils.getRealWidth();

    /**
     * Makes fling go to snapToPage, and makes onTouchEvent snap on release when no snap is pending
     * yet.
     */
    public boolean pagingEnabled = false;

    /**
     * Fed every touch event in onTouchEvent; its X velocity drives the release snap and the
     * end-of-drag callback.
     */
    public SnapVelocityTracker velocityTracker = new SnapVelocityTracker();

    // 通过反射获取的HorizontalScrollView内部scroller
    public OverScroller scroller;

    // 自动滚动时是否继续分发触摸事件
    public boolean continuousScroll = false;

    // 是否开启拖拽结束回调事件
    public boolean listenerScrollEndDrag = false;

    /**
     * Damping for overscroll deltas: a 10px drag with bounces on becomes (int)(10 * 0.8) = 8px.
     */
    public static final float BOUNCE_SCALE = 0.8f;
    public MPHorizontalScrollView(MPContext mpContext) {
        super(mpContext.getContext());
        this.mpContext = mpContext;
    }

    /**
     * Content width minus the padded inner width, never below 0: 1500 content in a 360-wide view
     * with no padding gives 1140. Needs contentView set through setContentView first.
     */
    private int getMaxScrollX() {
        int contentWidth = contentView.getWidth();
        int scrollViewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, contentWidth - scrollViewWidth);
    }

    /**
     * Fires onScrollFinished at most once per scroll because it clears isScrolling. It waits while
     * a finger is down and stays silent while scroller is null.
     */
    public final void checkScrollFinished() {
        if(!isTouching && isScrolling && scroller != null && scroller.isFinished()) {
            isScrolling = false;
            isAutoScrolling = false;
            if(scrollListener != null) {
                scrollListener.onScrollFinished();
            }
        }
    }

    public void initScroller() {
        try {
            // Repeat calls return early and keep the scroller that is already set.
            if(scroller != null) {
                return;
            }
            // The platform keeps its scroller in a private field. If the lookup fails the error is
            // logged and scroller stays null.
            Field field = HorizontalScrollView.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            this.scroller = (OverScroller) field.get(this);
        } catch (Exception e) {
            LogUtil.error("MPHorizontalScrollView call initScroller failed！ | " + e.getMessage());
        }
    }

    /**
     * 计算Fling后的最终滚动位置
     */
    public final int calculateFlingX(int velocityX) {
        // A throwaway scroller predicts the fling without disturbing the live one; half the inner
        // width is passed as the horizontal overshoot.
        OverScroller tempScroller = new OverScroller(getContext());
        int maxScrollX = getMaxScrollX();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        tempScroller.fling(
            getScrollX(), getScrollY(), velocityX, 0, 0, maxScrollX, 0, 0, viewWidth / 2,
            0
        );

        return tempScroller.getFinalX();
    };

    @Override
    public void computeScroll() {
        // Runs on each animation frame of the scroller, so this check catches the frame where a
        // fling or smooth scroll ends.
        super.computeScroll();
        // 判断上次滚动是否已经结束
        checkScrollFinished();
    }

    /**
     * With a 1000px page at scrollX 2300: left 2, right 3, nearest 2. A positive fling predicted
     * to end at 2800 rounds to page 3, which is above left, so the target becomes 3000.
     */
    public final void snapToPage(int velocityX) {
        double currentX = getScrollX();
        // 分页间隔
        double snapinterval = getSnapInterval();
        double velocityXDouble = calculateFlingX(velocityX);
        double target;
        int leftPos = (int) Math.floor(currentX / snapinterval);
        int rightPos = (int) Math.ceil(currentX / snapinterval);
        int centerPos = (int) Math.round(currentX / snapinterval);
        int eightPos = (int) Math.round(velocityXDouble / snapinterval);
        // Exactly on a page boundary, floor equals ceil; the neighbour in the fling direction is
        // used so a fling can still move one page.
        if(velocityX > 0 && rightPos == leftPos) {
            rightPos++;
        } else if(velocityX < 0 && leftPos == rightPos) {
            leftPos--;
        }
        if(velocityX > 0 && (centerPos < rightPos && eightPos > leftPos)) {
            centerPos =  rightPos;
        } else if(velocityX < 0 && (centerPos > leftPos && eightPos < rightPos)) {
            centerPos = leftPos;
        }
        target = centerPos * snapinterval;
        // Forward moves are dropped once scrollX is at or past the first child's width minus the
        // view width.
        boolean forward = target >= currentX;
        boolean forward_to_end = true;
        if(forward) {
            View child = getChildAt(0);
            if(getScrollX() >= child.getMeasuredWidth() - getWidth()){
                forward_to_end = false;
            }
        }
        if(target != currentX && forward_to_end) {
            // Setting isSnapPending here stops the ACTION_UP branch from snapping again, because
            // the platform's onTouchEvent can call fling during ACTION_UP before the switch below
            // runs.
            isSnapPending = true;
            isAutoScrolling = true;
            smoothScrollTo((int)target, getScrollY());
        }

        // Reported even when no scroll starts; the target may then equal the current position.
        if(scrollListener != null && listenerScrollEndDrag) {
            scrollListener.onScrollEndDrag(velocityX, 0, (int)target, 0);
        }
    }

    public void setContinuousScroll(boolean continuousScroll) {
        this.continuousScroll = continuousScroll;
    }

    public void setListenerScrollEndDrag(boolean listenerScrollEndDrag) {
        this.listenerScrollEndDrag = listenerScrollEndDrag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every event, the named component's scroll view, or its own view if it is a ViewGroup,
        // is asked not to intercept, which the platform passes up to its parents.
        if(!TextUtils.isEmpty(disallowInterceptTouch)) {
            MPComponent component = mpContext.getInstance().findComponent(disallowInterceptTouch);
            ViewGroup viewGroup = null;
            if(component instanceof MPScrollComponent) {
                viewGroup = ((MPScrollComponent)component).getScrollView();
            } else if(component != null && component.getView() instanceof ViewGroup) {
                viewGroup = (ViewGroup) component.getView();
            }
            if(viewGroup != null) {
                viewGroup.requestDisallowInterceptTouchEvent(true);
            }
        }
        if(isAutoScrolling) {
            // 自动滚动中且未开启连续滚动时直接消费事件
            if(!continuousScroll) {
                // Returning true without calling super keeps touches from reaching onTouchEvent
                // while the snap animation runs.
                return true;
            }
        }
        boolean ret = super.dispatchTouchEvent(ev);
        return ret;
    }

    @Override
    public void fling(int velocityX) {
        if (pagingEnabled) {
            snapToPage(velocityX);
        } else {
            super.fling(velocityX);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any position change, including smooth-scroll frames, marks scrolling so
        // checkScrollFinished has a state to clear.
        if (!isScrolling) {
            isScrolling = true;
        }
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        if (scrollListener != null) {
            // Sent for every event, including the up or cancel that later reports false.
            scrollListener.onTouchStateChanged(true);
        }
        velocityTracker.addMovement(ev);
        // The superclass runs first, so any fling or snap it starts happens before the flags below
        // change.
        boolean result = super.onTouchEvent(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                isSnapPending = false;
                break;
            case MotionEvent.ACTION_MOVE:
                isSnapPending = false;
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(scrollListener != null) {
                    scrollListener.onTouchStateChanged(false);
                    // Without paging the end-of-drag velocity comes from the gesture's tracker,
                    // negated to the scroll direction as the platform fling does, and the target
                    // is the predicted fling end; with paging snapToPage reports them.
                    if(!pagingEnabled && listenerScrollEndDrag && scroller != null) {
                        int endVelocityX = -(int)velocityTracker.getXVelocity();
                        scrollListener.onScrollEndDrag(endVelocityX, 0, calculateFlingX(endVelocityX), 0);
                    }
                }
                isTouching = false;
                if(!isSnapPending && pagingEnabled) {
                    snapToPage((int)velocityTracker.getXVelocity());
                } else {
                    checkScrollFinished();
                }
                break;
        }

        return result;
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Damped unless the move lands exactly on 0 or on scrollRangeX; in-range moves are damped
        // too. From scrollX 0, delta -10 becomes -8.
        deltaX = bouncesEnabled && (scrollX + deltaX != 0) &&  (scrollX - scrollRangeX + deltaX != 0) ? (int)(deltaX * BOUNCE_SCALE) :  deltaX;
        // With bounces on, the platform may overscroll up to one screen width.
        boolean ret = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, bouncesEnabled ? OVER_SCROLL_DISTANCE : maxOverScrollX, maxOverScrollY, isTouchEvent);
        return ret;
    }

    // 计算scrollview滑动一次的距离，目前为一页滑动距离
    private int getSnapInterval() {
        // One page is the full view width, padding included, whereas getMaxScrollX subtracts
        // padding.
        return  getWidth();
    }

    public void setBouncesEnabled(boolean bouncesEnabled) {
        this.bouncesEnabled = bouncesEnabled;
    }

    public void setDisallowInterceptTouch(String disallowInterceptTouch) {
        this.disallowInterceptTouch = disallowInterceptTouch;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setScrollEnbaled(boolean scrollEnbaled) {
        this.scrollEnabled = scrollEnbaled;
    }
}
