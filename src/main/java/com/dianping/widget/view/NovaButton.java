package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Button that the app's layouts inflate in place of the framework one.
 */
public class NovaButton extends Button {

    public NovaButton(Context context) {
        super(context);
    }

    public NovaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
