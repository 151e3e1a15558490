package com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.qcsc.widget.BottomSwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's bottom sheet over the map: it rests at its first height (the peek), is dragged up
 * to the top or back, and slides down out of sight (its foot) while another panel takes the map.
 * Its listener hears the drag's progress, the sheet's top, and where a slide settled.
 */
public class HomeBottomSwipeLayout extends BottomSwipeLayout implements BottomSwipeLayout.OnScrollListener {

    public enum State {
        TOP, INIT, FOOT
    }

    public interface OnSwipeListener {
        /** progress: 0 at the first height, 1 at the top; offset: the sheet's top in this layout. */
        void onSwipe(float progress, int offset);

        void onOffsetChanged(int offset);

        /** height: how much of the sheet shows once it settled. */
        void onSwipeSettled(int height, boolean atTop);

        /** Whether a sheet at the top may be dragged down now (its content is scrolled to its start). */
        boolean canSwipeDown();

        void onStateChanged(State state);
    }

    public OnSwipeListener onSwipeListener;
    public State state = State.INIT;
    public final List<View> scrollableChildren = new ArrayList<>();

    public HomeBottomSwipeLayout(Context context) {
        this(context, null);
    }

    public HomeBottomSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener((OnScrollListener) this);
        setOnResetLayoutLister(() -> {
            if (onSwipeListener != null && contentView != null) {
                onSwipeListener.onOffsetChanged(contentView.getTop());
            }
        });
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /** Touches on these children (lists that scroll sideways) stay with them. */
    public void addScrollableChild(View child) {
        if (child != null) {
            scrollableChildren.add(child);
        }
    }

    public boolean isExpanded() {
        return state == State.TOP;
    }

    public boolean isAtInitPosition() {
        return state == State.INIT;
    }

    public int getInitShowHeight() {
        return peekHeight;
    }

    public void collapse() {
        slideTo(collapsedTop);
    }

    public void slideToFoot() {
        slideTo(getMeasuredHeight());
    }

    public void slideBackFromFoot() {
        slideTo(collapsedTop);
    }

    public void cancelAnimations() {
        dragHelper.abort();
    }

    private void slideTo(int top) {
        if (contentView != null && dragHelper.smoothSlideViewTo(contentView, contentView.getLeft(), top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if ((state == State.TOP && onSwipeListener != null && !onSwipeListener.canSwipeDown())
                || isOnScrollableChild(event)) {
            touchEnabled = false;
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    private boolean isOnScrollableChild(MotionEvent event) {
        Rect rect = new Rect();
        for (View child : scrollableChildren) {
            if (child.isShown() && child.getGlobalVisibleRect(rect)
                    && rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStateChanged(int dragState) {
    }

    @Override
    public void onScrolled(int top, int maxTop) {
        if (onSwipeListener != null && contentView != null) {
            float progress = maxTop > 0 ? Math.min(1.0F, Math.max(0, -top) / (float) maxTop) : 0.0F;
            onSwipeListener.onSwipe(progress, contentView.getTop());
        }
    }

    @Override
    public void onScrollEnd(int endState, int offset) {
        State newState;
        if (contentView.getTop() > collapsedTop) {
            newState = State.FOOT;
        } else if (endState == SCROLL_END_TOP) {
            newState = State.TOP;
        } else {
            newState = State.INIT;
        }
        expanded = newState == State.TOP;
        boolean changed = newState != state;
        state = newState;
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeSettled(getMeasuredHeight() - contentView.getTop(), newState == State.TOP);
            if (changed) {
                onSwipeListener.onStateChanged(newState);
            }
        }
    }
}
