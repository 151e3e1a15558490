package com.dianping.picasso;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the view that the Picasso dynamic-layout engine renders its templates into; the
 * engine is not in the tree, so the view stays empty.
 */
public class PicassoView extends FrameLayout {

    public PicassoView(Context context) {
        super(context);
    }

    public PicassoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
