package com.sankuai.xm.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The round record button of the record screen: a text view that takes the touches given to it.
 */
public class SimpleTextView extends TextView {

    public SimpleTextView(Context context) {
        super(context);
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
