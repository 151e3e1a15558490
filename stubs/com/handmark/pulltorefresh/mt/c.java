// Stand-in for the shrunk pull-to-refresh view of the app's pull-to-refresh fork
// (com.handmark.pulltorefresh.mt.c); only the members the app's subclasses and screens use.
package com.handmark.pulltorefresh.mt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** PullToRefreshBase under its shrunk names. */
public abstract class c<T extends View> extends PullToRefreshBase<T> {

    /** The shrunk mode. */
    public enum c_2 {
        DISABLED(Mode.DISABLED), PULL_FROM_START(Mode.PULL_DOWN_TO_REFRESH),
        PULL_FROM_END(Mode.PULL_UP_TO_REFRESH), BOTH(Mode.BOTH);

        final Mode mode;

        c_2(Mode mode) {
            this.mode = mode;
        }
    }

    public c(Context context) {
        super(context);
    }

    public c(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public c(Context context, c_2 mode) {
        super(context, mode.mode);
    }

    /** Creates the view that is pulled to refresh. */
    public abstract T j(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its start. */
    public abstract boolean u();

    /** Whether the refreshable view is scrolled to its end. */
    public abstract boolean v();

    @Override
    public final T createRefreshableView(Context context, AttributeSet attrs) {
        return j(context, attrs);
    }

    @Override
    public final boolean isReadyForPullStart() {
        return u();
    }

    @Override
    public final boolean isReadyForPullEnd() {
        return v();
    }

    /** setRefreshing(). */
    public final void J() {
        setRefreshing();
    }

    /** isRefreshing(). */
    public final boolean w() {
        return isRefreshing();
    }

    /** onRefreshComplete(). */
    public final void z() {
        onRefreshComplete();
    }

    /** setHeaderLayout(). */
    public final void e(com.handmark.pulltorefresh.mt.internal.c header) {
        setHeaderLayout(header);
    }

    /** setFooterLayout(). */
    public final void d(com.handmark.pulltorefresh.mt.internal.c footer) {
        setFooterLayout(footer);
    }
}
