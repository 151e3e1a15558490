// Stand-in for the pull-to-refresh library's shrunk loading layout (com.handmark.pulltorefresh.library.internal.d):
// the header shown while pulling. Its hooks, which a custom header overrides, do nothing here: `a` a
// pull by a share of the header's height, `b` back to pull-to-refresh, `c` refreshing, `d` release
// to refresh, `e` reset, `f` a loading drawable set; and the header's images.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class d extends FrameLayout {

    public d(Context context) {
        super(context);
    }

    public void a(float scaleOfLayout) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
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
