package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView that the app's layouts inflate in place of the framework one.
 */
public class NovaScrollView extends ScrollView {

    public NovaScrollView(Context context) {
        super(context);
    }

    public NovaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
