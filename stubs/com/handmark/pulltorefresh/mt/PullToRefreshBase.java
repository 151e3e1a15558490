// Stand-in for the pull-to-refresh base view of the app's pull-to-refresh fork
// (com.handmark.pulltorefresh.mt.PullToRefreshBase); only the members the app uses.
package com.handmark.pulltorefresh.mt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.mt.internal.LoadingLayout;

/**
 * Vertical container: header, the refreshable view, footer. Pulling down at the start or up at
 * the end past a threshold, or setRefreshing(), starts a refresh and calls the listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

        boolean canPullDown() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        boolean canPullUp() {
            return this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private OnRefreshListener onRefreshListener;
    private OnRefreshListener2 onRefreshListener2;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private float lastY;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        this.mode = mode;
    }

    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract boolean isReadyForPullStart();

    public abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        this.onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        this.onRefreshListener2 = listener;
        this.onRefreshListener = null;
    }

    public final void setHeaderLayout(LoadingLayout header) {
        if (headerLayout != null) {
            removeView(headerLayout);
        }
        headerLayout = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void setFooterLayout(LoadingLayout footer) {
        if (footerLayout != null) {
            removeView(footerLayout);
        }
        footerLayout = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Refreshes from the start end, as a pull down would. */
    public final void setRefreshing() {
        startRefresh(true);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        if (headerLayout != null) {
            headerLayout.reset();
            headerLayout.setVisibility(GONE);
        }
        if (footerLayout != null) {
            footerLayout.reset();
            footerLayout.setVisibility(GONE);
        }
    }

    private void startRefresh(boolean fromStart) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        LoadingLayout layout = fromStart ? headerLayout : footerLayout;
        if (layout != null) {
            layout.setVisibility(VISIBLE);
            layout.refreshing();
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (Math.abs(dy) > touchSlop
                        && ((dy > 0 && mode.canPullDown() && isReadyForPullStart())
                        || (dy < 0 && mode.canPullUp() && isReadyForPullEnd()))) {
                    beingDragged = true;
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return super.onTouchEvent(event);
        }
        float dy = event.getY() - initialY;
        LoadingLayout layout = dy > 0 ? headerLayout : footerLayout;
        boolean pastThreshold = Math.abs(dy) > touchSlop * 4;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (layout != null) {
                    layout.setVisibility(VISIBLE);
                    layout.b(Math.abs(dy), Math.abs(lastY - initialY));
                    if (pastThreshold) {
                        layout.releaseToRefresh();
                    } else {
                        layout.pullToRefresh();
                    }
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (pastThreshold && event.getAction() == MotionEvent.ACTION_UP) {
                    startRefresh(dy > 0);
                } else if (layout != null) {
                    layout.reset();
                    layout.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }
}
