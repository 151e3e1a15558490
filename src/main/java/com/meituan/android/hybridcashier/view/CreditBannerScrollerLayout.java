package com.meituan.android.hybridcashier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the credit banner; an upward drag longer than the touch slop scrolls the banner away.
 */
public class CreditBannerScrollerLayout extends FrameLayout {

    /**
     * Told when the user has pushed the banner up and away.
     */
    public interface OnScrollListener {
        void onScrolledAway();
    }

    private OnScrollListener onScrollListener;
    private final int touchSlop;
    private float downY;

    public CreditBannerScrollerLayout(Context context) {
        this(context, null);
    }

    public CreditBannerScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag upwards is taken from the children, so a tap still reaches the card.
                return downY - ev.getY() > touchSlop;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (downY - ev.getY() > touchSlop && onScrollListener != null) {
                    onScrollListener.onScrolledAway();
                }
                return true;
            default:
                return true;
        }
    }
}
