package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout that the app's layouts inflate in place of the framework one.
 */
public class NovaRelativeLayout extends RelativeLayout {

    public NovaRelativeLayout(Context context) {
        super(context);
    }

    public NovaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
