package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The ImageButton that the app's layouts inflate in place of the framework one.
 */
public class NovaImageButton extends ImageButton {

    public NovaImageButton(Context context) {
        super(context);
    }

    public NovaImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
