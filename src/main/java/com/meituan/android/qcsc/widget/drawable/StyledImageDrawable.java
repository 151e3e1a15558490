package com.meituan.android.qcsc.widget.drawable;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.qcsc.widget.shape.ShapeHelper;

/**
 * The shape styling of an image view: reads the shape attributes of the view the way ShapeHelper
 * does for the layouts.
 */
public class StyledImageDrawable extends ShapeHelper {

    public StyledImageDrawable(@NonNull Context context, AttributeSet attrs, @NonNull View v,
            @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, v, defStyleAttr, defStyleRes);
    }
}
