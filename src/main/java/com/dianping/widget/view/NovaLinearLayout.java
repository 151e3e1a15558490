package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The LinearLayout that the app's layouts inflate in place of the framework one.
 */
public class NovaLinearLayout extends LinearLayout {

    public NovaLinearLayout(Context context) {
        super(context);
    }

    public NovaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
