package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The GridView that the app's layouts inflate in place of the framework one.
 */
public class NovaGridView extends GridView {

    public NovaGridView(Context context) {
        super(context);
    }

    public NovaGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
