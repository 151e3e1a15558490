package com.meituan.android.qcsc.business.lockscreen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lock screen container that the user swipes up to unlock. A swipe over a third of the height
 * succeeds; a shorter one fails and the content slides back.
 */
public class LockScreenSwipeLayout extends FrameLayout {
    public static final float SUCCESS_RATIO = 1 / 3f;

    /**
     * Told whether a finished swipe unlocked the screen.
     */
    public interface SwipeResultListener {
        void onSwipeSuccess();

        void onSwipeFailure();
    }

    /**
     * Told when a swipe ends (onSwipeLeft, the content is back in place) and when one starts
     * (onSwipeRight).
     */
    public interface OnSwipeListener {
        void onSwipeLeft();

        void onSwipeRight();
    }

    public SwipeResultListener resultListener;
    public OnSwipeListener stateListener;
    public float downY;
    public boolean swiping;
    public int touchSlop;

    public LockScreenSwipeLayout(Context context) {
        this(context, null);
    }

    public LockScreenSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(SwipeResultListener listener) {
        this.resultListener = listener;
    }

    public void setOnSwipeStateListener(OnSwipeListener listener) {
        this.stateListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY - ev.getY() > touchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float distance = Math.max(0, downY - event.getY());
                if (!swiping && distance > 0) {
                    swiping = true;
                    if (stateListener != null) {
                        stateListener.onSwipeRight();
                    }
                }
                moveContent(-distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishSwipe(Math.max(0, downY - event.getY()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public final void finishSwipe(float distance) {
        boolean success = getHeight() > 0 && distance >= getHeight() * SUCCESS_RATIO;
        if (resultListener != null) {
            if (success) {
                resultListener.onSwipeSuccess();
            } else {
                resultListener.onSwipeFailure();
            }
        }
        if (!success) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).animate().translationY(0).setDuration(200).start();
            }
        }
        if (swiping) {
            swiping = false;
            if (stateListener != null) {
                stateListener.onSwipeLeft();
            }
        }
    }

    public final void moveContent(float translationY) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(translationY);
        }
    }
}
