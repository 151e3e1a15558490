package com.dianping.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that the app's layouts inflate in place of the framework one.
 */
public class NovaImageView extends ImageView {

    public NovaImageView(Context context) {
        super(context);
    }

    public NovaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
