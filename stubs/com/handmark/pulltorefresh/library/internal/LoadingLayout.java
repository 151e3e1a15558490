// Stand-in for the pull-to-refresh library's loading layout (com.handmark.pulltorefresh.library.internal.LoadingLayout):
// the header shown while pulling. Its hooks, which a custom header overrides, do nothing here:
// onPullImpl a pull by a share of the header's height, pullToRefreshImpl back to pull-to-refresh,
// refreshingImpl refreshing, releaseToRefreshImpl release to refresh, resetImpl reset, `f` (still
// shrunk) a loading drawable set; and the header's images.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    public void onPullImpl(float scaleOfLayout) {
    }

    public void pullToRefreshImpl() {
    }

    public void refreshingImpl() {
    }

    public void releaseToRefreshImpl() {
    }

    public void resetImpl() {
    }

    public void f(Drawable imageDrawable, boolean custom) {
    }

    public void setPullImageVisibility(int visibility) {
    }

    public void setFrameImageVisibility(int visibility) {
    }

    public void setPullImageDrawable(Drawable drawable) {
    }

    public void setFrameImageBackground(Drawable drawable) {
    }
}
