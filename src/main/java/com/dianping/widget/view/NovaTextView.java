package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the app's layouts inflate in place of the framework one.
 */
public class NovaTextView extends TextView {

    public NovaTextView(Context context) {
        super(context);
    }

    public NovaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
