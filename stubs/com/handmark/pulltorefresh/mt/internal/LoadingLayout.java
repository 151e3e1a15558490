// Stand-in for the loading layout of the app's pull-to-refresh fork
// (com.handmark.pulltorefresh.mt.internal.LoadingLayout); only the members the app's headers and
// footers override.
package com.handmark.pulltorefresh.mt.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/** Header or footer shown at an end of the list while it is pulled or refreshing. */
public abstract class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    /** The list is being pulled; offsets in pixels (the fork's name for it is not known, so it stays shrunk). */
    public abstract void b(float pullOffset, float lastPullOffset);

    /** Pulled, not yet far enough to refresh. */
    public abstract void pullToRefresh();

    /** Refreshing. */
    public abstract void refreshing();

    /** Pulled far enough: releasing refreshes. */
    public abstract void releaseToRefresh();

    /** Back to rest. */
    public abstract void reset();

    public abstract void setTextColor(int color);

    public abstract void setTextColor(ColorStateList color);

    public abstract void setSubTextColor(int color);

    public abstract void setSubTextColor(ColorStateList color);

    public abstract void setLoadingVisibility(int visibility);

    public abstract void setHeaderTextVisibility(int visibility);

    public abstract void setFrameImageVisibility(int visibility);

    public abstract void setLoadingDrawable(Drawable drawable);

    public abstract void setPullImageDrawable(Drawable drawable);

    public abstract void setPullLabel(String pullLabel);

    public abstract void setRefreshingDrawable(Drawable drawable);

    public abstract void setRefreshingLabel(String refreshingLabel);

    public abstract void setReleaseLabel(String releaseLabel);

    public abstract void setSubHeaderText(CharSequence label);
}
