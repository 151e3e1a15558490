package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The CheckBox that the app's layouts inflate in place of the framework one.
 */
public class NovaCheckBox extends CheckBox {

    public NovaCheckBox(Context context) {
        super(context);
    }

    public NovaCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
