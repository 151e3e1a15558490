package com.meituan.android.qcsc.widget.drawable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The styling of an image view (from its attributes and default style), kept beside the view.
 */
public class StyledImageDrawable {

    public final ImageView view;
    public final int defStyleAttr;
    public final int defStyleRes;

    public StyledImageDrawable(Context context, AttributeSet attrs, ImageView view, int defStyleAttr, int defStyleRes) {
        this.view = view;
        this.defStyleAttr = defStyleAttr;
        this.defStyleRes = defStyleRes;
    }
}
