// Stand-in for the React Native fork's view class (shrunk name com.facebook.react.e): the container's view
// around a root view.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container's view around a React root view: the page's views are shown, hidden and faded on
 * it, and views beside the root go in its parent.
 */
public class ReactViewWrapper extends FrameLayout {

    public ReactViewWrapper(Context context) {
        super(context);
    }
}
