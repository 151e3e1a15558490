package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The FrameLayout that the app's layouts inflate in place of the framework one.
 */
public class NovaFrameLayout extends FrameLayout {

    public NovaFrameLayout(Context context) {
        super(context);
    }

    public NovaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
