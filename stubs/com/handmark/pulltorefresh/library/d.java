// Stand-in for the pull-to-refresh library's shrunk base view (com.handmark.pulltorefresh.library.d, its
// PullToRefreshBase); only the members the app's subclasses use.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;


public abstract class d<T extends View> extends LinearLayout {

    private final T refreshableView;
    private final com.handmark.pulltorefresh.library.internal.LoadingLayout headerLayout;
    private boolean disableScrollingWhileRefreshing = true;

    /** The ends a pull may start from (the library's PullToRefreshBase.Mode). */
    public enum b {}

    public d(Context context) {
        this(context, (AttributeSet) null);
    }

    public d(Context context, b mode) {
        this(context, (AttributeSet) null);
    }

    public d(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLayout = new com.handmark.pulltorefresh.library.internal.LoadingLayout(context);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = g(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Creates the view that is pulled to refresh. */
    public abstract T g(Context context, AttributeSet attrs);

    /** Whether a pull from the start may begin. */
    public abstract boolean n();

    /** Whether a pull from the end may begin. */
    public abstract boolean o();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final com.handmark.pulltorefresh.library.internal.LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public final void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }
}
