// Stand-in for the React Native fork's shrunk view class com.facebook.react.views.view.f: a React view
// group that a native container can hold.
package com.facebook.react.views.view;

import android.content.Context;

public class f extends ReactViewGroup {

    public f(Context context) {
        super(context);
    }
}
