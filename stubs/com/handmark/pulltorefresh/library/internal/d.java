// Stand-in for the pull-to-refresh library's shrunk loading layout (com.handmark.pulltorefresh.library.internal.d):
// the header shown while pulling.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.widget.FrameLayout;

public class d extends FrameLayout {

    public d(Context context) {
        super(context);
    }
}
