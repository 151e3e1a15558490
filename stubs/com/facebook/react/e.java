// Stand-in for the React Native fork's shrunk view class com.facebook.react.e: the view that wraps a
// React root view in its container.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class e extends FrameLayout {

    public e(Context context) {
        super(context);
    }
}
