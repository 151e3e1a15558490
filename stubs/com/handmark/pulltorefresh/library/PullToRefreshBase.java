// Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh.library.PullToRefreshBase);
// only the members the app's subclasses use.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;


public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private boolean disableScrollingWhileRefreshing = true;

    /** The ends a pull may start from (the library's PullToRefreshBase.Mode). */
    public enum Mode {}

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLayout = new LoadingLayout(context);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Creates the view that is pulled to refresh. */
    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether a pull from the start may begin. */
    public abstract boolean isReadyForPullStart();

    /** Whether a pull from the end may begin. */
    public abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public final void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }
}
