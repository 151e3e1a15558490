// Stand-in for the React Native fork's root view (shrunk name com.facebook.react.m): 0.20.1's root view
// with the script module name it runs made public, as the fork has it, and its root tag.
package com.facebook.react;

import android.content.Context;
import android.util.AttributeSet;

public class ForkReactRootView extends ReactRootView {

    public ForkReactRootView(Context context) {
        super(context);
    }

    public ForkReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForkReactRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The name of the script component this root view was started with (null before). */
    @Override
    public String getJSModuleName() {
        return super.getJSModuleName();
    }

    /** The tag of this root view: 0.20.1's UI manager gives it as the view's id. */
    public int getRootViewTag() {
        return getId();
    }
}
