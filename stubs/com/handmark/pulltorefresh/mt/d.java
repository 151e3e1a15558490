// Stand-in for the app's shrunk pull-to-refresh base view (com.handmark.pulltorefresh.mt.d, the
// PullToRefreshBase of its pull-to-refresh fork); only the members the app's subclasses use.
package com.handmark.pulltorefresh.mt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** Vertical container holding the refreshable view that the subclass creates. */
public abstract class d extends LinearLayout {

    /** Which ends the list can be pulled from. */
    public enum a {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    private a mode = a.PULL_FROM_START;
    private View refreshableView;

    public d(Context context) {
        super(context);
        init(context, null);
    }

    public d(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public d(Context context, a mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        refreshableView = a(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Creates the view that is pulled to refresh. */
    public abstract View a(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its start, so a pull there refreshes. */
    public abstract boolean a();

    /** Whether the refreshable view is scrolled to its end, so a pull there loads more. */
    public abstract boolean b();
}
